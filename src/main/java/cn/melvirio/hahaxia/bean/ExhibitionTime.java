/*
 * Two-level time choice for exhibitions. Each ExhibitionTime has a code, a name and an optional
 * month list of ExhibitionTime2 children with the same two fields. The argument constructors build
 * entries locally, and the no-argument ones leave every field null.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class ExhibitionTime implements Serializable {

	private static final long serialVersionUID = 1L;

	//Code值
	public String Guid;
	//名称
	public String t_Name;
	
	public List<ExhibitionTime2> month;
	
	public ExhibitionTime() {
		super();
	}
	
	public ExhibitionTime(String Guid, String t_Name) {
		super();
		this.Guid = Guid;
		this.t_Name = t_Name;
	}

	/**
	 * Stores the caller's list reference directly, so later changes to that list show through
	 * month.
	 */
	public ExhibitionTime(String Guid, String t_Name, List<ExhibitionTime2> month) {
		super();
		this.Guid = Guid;
		this.t_Name = t_Name;
		this.month = month;
	}
	
	/**
	 * Static nested type, so children can be built without a parent instance.
	 */
	public static class ExhibitionTime2 implements Serializable {

		private static final long serialVersionUID = 1L;

		//Code值
		public String Guid;
		//名称
		public String t_Name;
		
		public ExhibitionTime2() {
			super();
		}
		
		public ExhibitionTime2(String Guid, String t_Name) {
			super();
			this.Guid = Guid;
			this.t_Name = t_Name;
		}
		
	}

}
