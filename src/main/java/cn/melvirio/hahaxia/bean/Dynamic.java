/*
 * Feed post with author details, text, an optional video with cover and length, like and comment
 * counts, shop name and picture, a top flag, comment strings and Pic entries. Counts and flags are
 * strings.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class Dynamic implements Serializable{


	private static final long serialVersionUID = 1L;

	//热门话题列表主键
	public String Guid;
	//动态内容
	public String t_Contents;
	//发表人头像
	public String t_UserPic;
	//热门话题发布时间
	public String t_AddDate;
	//热门话题发布人
	public String t_NickName;
	
	//是否已点赞
	public String ispraise;
	//单个热门图片/展会缩略图,视频封面
	public String videopic;
	//视频播放时长
	public String videolength;
	//热门话题点赞数
	public String parisecount;
	//热门话题评论次数
	public String talkcount;
	//发布者用户号码
	public String t_UserMobile;
	//视频路径
	public String t_Vedio;

	public String shopPic;

	public String shopName;
	public String t_IsTop ;
	public String t_UserGuid;
	
	
	//热门话题评论内容
	public List<String> usertalk;
	//热门话题图片
	public List<Pic> pic;
	

	/**
	 * Not static, so creating a Pic needs an enclosing Dynamic, and serializing a Pic also writes
	 * that Dynamic.
	 */
	public class Pic implements Serializable {

		private static final long serialVersionUID = 1L;
		//图片地址
		public String t_PicUrl;
		//图片备注说明
		public String t_Remark;
		
	}
	
}
