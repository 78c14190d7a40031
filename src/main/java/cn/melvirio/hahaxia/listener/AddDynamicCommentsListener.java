/*
 * Callback that receives a comment's text once DynamicCommentsPop accepts it.
 */
package cn.melvirio.hahaxia.listener;

public interface AddDynamicCommentsListener {

	void addDynamicComments(String text);
}
