/*
 * Adds no fields to ProviceList, only its own serialVersionUID.
 */
package cn.melvirio.hahaxia.bean;

/**
 * 展会列表地址区域选择
 * 
 * */
public class ExhibitionAddress extends ProviceList {

	private static final long serialVersionUID = 1L;
	
}
