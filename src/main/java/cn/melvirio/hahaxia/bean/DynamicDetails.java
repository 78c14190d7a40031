package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail view of a post. Counts and like state are Strings.
 */
public class DynamicDetails implements Serializable{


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
	public String t_UserGuid;
	//单个热门图片/展会缩略图,视频封面
	public String videopic;
	//视频播放时长
	public String videolength;
	//是否已点赞
	public String ispraise;
	//热门话题点赞数
	public String parisecount;
	//热门话题评论次数
	public String talkcount;
	//发布者用户号码
	public String t_UserMobile;
	//视频路径
	public String t_Vedio;
	
	//店铺封面
	public String shopPic;
	//店铺名称
	public String shopName;
	
	public String t_IsTop;
	//热门话题图片
	public List<PicBean> pic;
	
	//分享显示图片
	public List<PicBean> thum_pic;
	
	//是否是关注（ false未关注，true已经关注 如果登入用户是他自己时，默认为true）
	public String IsAttention;

}
