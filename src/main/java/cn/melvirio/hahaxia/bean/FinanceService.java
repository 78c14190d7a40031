/*
 * Finance service entry with a guid, name, cover picture, link address and remark, all strings.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

//金融服务
public class FinanceService implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String Guid;
	
	//服务名称
	public String t_name;
	//服务图片
	public String t_ConverPic;
	//链接地址
	public String t_LinkSrc;
	//备注
	public String t_Remark;
	
	
}
