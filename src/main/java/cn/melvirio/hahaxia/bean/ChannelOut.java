/*
 * Serializable category directory entry with name, remark, picture, sort number and delete state;
 * t_fId links to a parent directory.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class ChannelOut implements Serializable {

	private static final long serialVersionUID = 1L;

	//添加时间
	public String t_AddDate;
	//父级目录(为空则是主目录)
	public String t_fId;
	//删除状态
	public String t_DelState;
	//排序号
	public String t_Sort;
	//目录名称
	public String t_StyleName;
	//目录备注
	public String t_StyleRemark;
	//分类图片
	public String t_StylePic;
	//Code值
	public String Id;
	
}
