package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * Follower entry. auth uses 0 for none, 1 for company and 2 for personal, held as a String, as is
 * isfriend.
 */
public class Fans implements Serializable {

	private static final long serialVersionUID = 1L;

	//Code值
	public String Guid;
	
	//发布时间
	public String t_AddDate;
	
	//号码
	public String t_UserMobile;
	
	//好评数量
	public String goodcounts;
	
	//是否关注
	public String isfriend;
	
	//头像
	public String t_UserPic;
	
	//昵称
	public String t_NickName;
	
	//备注名
	public String t_RemarkName;
	
	//用户身份：0为普通，Guid为1代理Guid为2经纪人
	public String t_UserStyle;
	
	//会员级别
	public String t_VIPLevel;
	
	//认证类型  0，未认证 1，企业认证 2，个人认证
	public String auth;
	
	//用户主键
	public String t_UserGuid;
	
}
