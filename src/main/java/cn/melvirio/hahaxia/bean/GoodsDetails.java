package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Product detail. Status codes, iscollection ("true" or "false") and counts are Strings.
 */
public class GoodsDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//商品ID
	public String Guid;
	//封面图片
	public String t_ConverPic;
	//商品名称
	public String t_Name;
	//品牌
	public String t_Brand;
	//规格型号
	public String t_Standard;
	//含量
	public String t_Net;
	//生产日期（首次日期）
	public String t_ProduceDate;
	//商品详情
	public String t_Detail;
	//联系人
	public String t_LinkMan;
	//联系人电话
	public String t_LinkPhone;
	//状态（0,1,2）0为下架，2商品待审核，1为审核通过
	public String t_SelectStyle;
	//仓库Guid(得到商品所属仓库)
	public String t_ShopGuid;
	//商品知识点
	public String t_TipIds;
	//商品状态（下架，待审核，以通过）
	public String selectStyle;
	//产地
	public String produceArea;
	
	
	//品牌名称
	public String t_StyleName;
	//品牌id
	public String t_StyleId;
	//商品人的id
	public String t_UserGuid;
	//商品人的电话
	public String t_UserMobile;
	//商品图片集合
	public List<PicBean> pics;
	
	
	//店铺封面
	public String shopPic;
	//店铺名称
	public String shopName;
	
	//是否收藏 false:未收藏，true：已收藏
	public String iscollection;
	
	//总赞数
	public String goodcounts;
	//粉丝数量
	public String funscounts;
	
	/**
	 * Province, city and district IDs; their names are in ProvinceName, CityName and DistrictName
	 * below.
	 */
	public String t_ProvinceId;
	
	public String t_CityId;
	
	public String t_DistrictId;    //产地ID
	
	/**
	 * Separate from produceArea, which holds the origin as text.
	 */
	public String t_ProduceAreaId;

	//产地名称
	public String ProvinceName;
	//个市名称
	public String CityName;
	//区县名称
	public String DistrictName;
	
	
}
