/*
 * City record with ids, names, zip code, timestamps, an optional list of districts and two flags.
 * The shorter constructors fill only id, name and, in the three-argument one, districts; every
 * other field stays null or false.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class CityList implements Serializable {

	private static final long serialVersionUID = 1L;

	public String CityID;
	public String ProvinceID;
	public String ProvinceName;
	public String CityName;
	public String ZipCode;
	public String DateCreated;
	public String DateUpdated;

	public List<DistrictList> district;
	
	public boolean isSelected;// 区县是否选中
	public boolean type;

	public CityList() {
	}

	public CityList(String CityID,String CityName) {
		this.CityID = CityID;
		this.CityName = CityName;
	}

	public CityList(String CityID,String CityName, List<DistrictList> district) {
		this.CityID = CityID;
		this.CityName = CityName;
		this.district = district;
	}

}
