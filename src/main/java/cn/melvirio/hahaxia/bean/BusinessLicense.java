package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Verification record. Credit totals, used and remaining amounts are Strings, and so is
 * t_AuthState, whose codes are not in workflow order.
 */
public class BusinessLicense implements Serializable {

	private static final long serialVersionUID = 1L;

	//Guid
	public String Guid;
	//姓名
	public String t_YourName;
	//身份证图片(正面)
	public String t_YourPhoto;
	//图片(反面)
	public String t_ReversePhoto;
	//身份证号
	public String t_IdCardNo;
	//营业执照注册号
	public String t_BusinessLlicense;
	//法人代表
	public String t_LegalPerson;
	//现住址
	public String t_ResidentialAddress;
	//固定电话
	public String t_CorprorateTel;
	//行业
	public String t_Industry;
	//企业名称
	public String t_CorporateName;
	//营业执照图片(正面)
	public String t_PositivePhoto;
	//营业执照注册地址
	public String t_CorporateAddress;
	//营业执照注册省份ID
	public String t_CorporateProvince;
	//营业执照注册城市ID
	public String t_CorporateCity;
	//营业执照注册街区ID
	public String t_CorporateDistrict;
	//现住址省份ID
	public String t_ResidentialProvince;
	//现住址城市ID
	public String t_ResidentialCity;
	//现住址街区ID
	public String t_ResindentialDistrict;
	//拒绝理由
	public String t_AuthRmark;
	//授权状态 待审核 2，审核通过3，重新审核1
	public String t_AuthState;
	//总额度
	public String t_TotalAmount;
	//已使用额度
	public String t_AmountUsed;
	//剩余额度
	public String t_SurplusAmount;
	//添加时间
	public String t_AddDate;
	//用户id
	public String t_UserGuid;
	//用户电话
	public String t_UserTel;
	//营业执照注册省份
	public String CorporateProvinceName;
	//营业执照注册市
	public String CorporateCityName;
	//营业执照注册区
	public String CorporateDistrictName;
	//现住址省份
	public String ResidentialProvinceName;
	//现住址城市
	public String ResidentialCityName;
	//现住址街区
	public String ResidentialDistrictName;
	//芝麻授权身份
	public String t_ZhiMaAuth;
	
	/**
	 * Contacts attached to this record. Null when the source has none.
	 */
	public List<Relationship> Relationship;

	/**
	 * Non-static inner class. Each Relationship holds its enclosing BusinessLicense, so
	 * serializing one also writes the outer record.
	 */
	public class Relationship implements Serializable {
		
		private static final long serialVersionUID = 1L;
		//Guid
		public String Guid;
		//联系人姓名
		public String t_Name;
		//联系人关系
		public String t_RelationShip;
		//联系人电话
		public String t_Tel;
		//添加时间
		public String t_AddDate;
		//用户id
		public String t_UserGuid;
		
	}

}
