package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comment on a post. replycount is a String, and Reply nests one level of replies.
 */
public class DynamicComments implements Serializable{


	private static final long serialVersionUID = 1L;

	//热门话题评论主键
	public String Guid;
	//关联主键
	public String t_AssociateGuid;
	//评论人Code值
	public String t_FromUserGuid;
	//回复的例Code值
	public String t_ToUserGuid;
	//评论内容
	public String t_Contents;
	//评论人头像
	public String t_UserPic;
	//评论时间
	public String t_Date;
	//删除状态
	public String t_DelState;
	//评论人账号
	public String t_UserMobile;
	//评论人昵称
	public String t_NickName;
	//评论数量
	public String replycount;
	//评论人添加图片
	public List<PicBean> pics;
	//回复列表
	public List<ReplyBean> Reply;
	
	
	/**
	 * Same fields as the outer comment but with no Reply list, so replies never nest further.
	 */
	public static class ReplyBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		//热门话题评论主键
		public String Guid;
		//关联主键
		public String t_AssociateGuid;
		//评论人Code值
		public String t_FromUserGuid;
		//回复的例Code值
		public String t_ToUserGuid;
		//评论内容
		public String t_Contents;
		//评论人头像
		public String t_UserPic;
		//评论时间
		public String t_Date;
		//删除状态
		public String t_DelState;
		//评论人账号
		public String t_UserMobile;
		//评论人昵称
		public String t_NickName;
		//回复图片
		public List<PicBean> pics;
		
	}

}
