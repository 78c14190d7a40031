/*
 * Browsing history group: t_AddDate labels the group, and userfoot lists the goods viewed, each
 * with guid, name, type, cover, spec, content, production date and brand.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class FootPrint implements Serializable {

	private static final long serialVersionUID = 1L;

	//添加日期
	public String t_AddDate;
	//足迹数据
	public List<Userfoot> userfoot;

	
	/**
	 * Not static, so every Userfoot holds its enclosing FootPrint, and serializing one writes that
	 * FootPrint too.
	 */
	public class Userfoot implements Serializable {

		private static final long serialVersionUID = 1L;

		//Guid数据
		public String Guid;
		//返回商品bid
		public String t_GoodGuid;
		//商品名称
		public String t_Name;
		//类型名称
		public String t_StyleName;
		//添加时间
		public String t_AddDate;
		//展览首页封面但时图
		public String t_ConverPic;
		//用户guid
		public String t_UserGuid;
		//规格型号
		public String t_Standard;
		//含量
		public String t_Net;
		//生产日期（首次日期）
		public String t_ProduceDate;
		//品牌
		public String t_Brand;
		
		
	}
	
	
	
	
}
