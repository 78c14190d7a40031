/*
 * District record under a city with ids, name, timestamps and an isSelected flag; the two-argument
 * constructor sets only id and name.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class DistrictList implements Serializable {

	private static final long serialVersionUID = 1L;

	public String DistrictID;
	public String CityID;
	public String DistrictName;
	public String DateCreated;
	public String DateUpdated;

	public boolean isSelected;// 区县是否选中

	public DistrictList() {
	}

	public DistrictList(String DistrictID,String DistrictName) {
		this.DistrictID = DistrictID;
		this.DistrictName = DistrictName;
	}

}
