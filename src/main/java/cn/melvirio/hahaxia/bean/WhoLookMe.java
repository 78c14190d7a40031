package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * 谁看过我
 *
 */
public class WhoLookMe implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Guid;
	public String t_UserGuid;// {String:用户Guid}
	public String UserPic;// {String:用户头像}
	public String NickName;// {String:用户昵称}
	public String UserStyle;// {String:用户类型}
	public String UserMobile;// {String:用户账号}
	public String goodcount;// {String:商品数量}
	public String isfuns;// {String:是否是粉丝，2 满足条件 1 不满足条件}
	public String VIPLevel;// {String:会员等级:0 普通会员,1黄金会员, 2钻石会员}
	public String t_AddDate;// {String:添加时间}
	public String t_IsClear;// {String:是否已清空}("0", "未清空"),("1", "已清空");

	public WhoLookMe() {
		super();
	}
}
