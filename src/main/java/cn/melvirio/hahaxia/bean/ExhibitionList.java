package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Same fields as ExhibitionDetails. Longitude, latitude and star values are Strings.
 */
public class ExhibitionList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//展会ID
	public String Guid;
	//展会封面
	public String t_ConverPic;
	//展会名称
	public String t_Title;
	//展会街区
	public String t_Street;
	//展会地址省份ID
	public String t_ProvinceId;
	//展会地址城市ID
	public String t_CityId;
	//展会地址区县ID
	public String t_DistrictId;
	//展会时间
	public String t_Date;
	//展会简介
	public String t_Profile;
	//展会分类
	public String t_Style;
	//经度
	public String t_Longitude;
	//纬度
	public String t_Latitude;
	//展会评论星级
	public String sumstar;
	
	//参展商图片集合
	public List<PicBean> pic;
	
	//自己给展览评分星级
	public String mystar;
	//展会评论数量
	public String starcount;
	
	//历史展会图片
	public List<PicBean> historypic;
	
}
