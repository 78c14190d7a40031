/*
 * Friend entry pairing the friend's nickname, number, picture, identity and VIP level with this
 * user's remark name, the friend id, the entry code and its added date.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class ContactList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//昵称
	public String FriendNickName;
	//号码
	public String FriendUserMobile;
	//头像
	public String FriendUserPic;
	//用户身份：0为普通，Guid为1代理Guid为2经纪人
	public String FriendUserStyle;
	//会员级别
	public String FriendVIPLevel;
	
	
	//备注
	public String t_RemarkName;
	//朋友ID
	public String t_FriendGuid;
	//Code值
	public String Guid;
	//添加时间
	public String t_AddDate;
	
	
}
