/*
 * Callback to delete a collected item, given its list position and id.
 */
package cn.melvirio.hahaxia.listener;

public interface OnDeleteCollectListener {

	void deleteCollect(int postion, String id);
}
