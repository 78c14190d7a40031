/*
 * Exhibition category option with a code, a name and an isSelected flag that both constructors
 * leave false.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class ExhibitionType implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//code
	public String Guid;
	//名称
	public String t_Name;
	
	//选中状态
	public boolean isSelected;
	
	public ExhibitionType() {
		super();
	}
	
	public ExhibitionType(String Guid, String t_Name) {
		super();
		this.Guid = Guid;
		this.t_Name = t_Name;
	}

}
