/*
 * Rating summary for an exhibition: total stars and total raters, then for each star level from
 * one to five both the star total and the rater count. Every value is a string and must be parsed
 * before any arithmetic.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class ExhibitionEvaluateStar implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//评论总星级
	public String sumuserstars;
	//评论总人数
	public String sumusercounts;
	
	//1星评论总数量
	public String sumonestars;
	//2星评论总数量
    public String sumtwostars;
     //3星评论总数量
    public String sumthreestars;
     //4星评论总数量
    public String sumfourstars;
    //5星评论总数量
    public String sumfivestars;
    

	//1星评论总人
	public String sumoneusercounts;
	//2星评论总人
    public String sumtwousercounts;
    //3星评论总人
    public String sumthreeusercounts;
    //4星评论总人
    public String sumfourusercounts;
    //5星评论总人
    public String sumfiveusercounts;
	
	
}
