/*
 * Serializable bean for one ad entry: type, id, picture, sort key and associated id, all held as
 * strings.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class LoadAdList implements Serializable {

    public String t_Type;
    public String Guid;
    public String t_Pic;
    /**
     * Because t_Sort is text, ordering by it puts "10" before "9".
     */
    public String t_Sort;
    public String t_AssociateGuid;

    private static final long serialVersionUID = 1L;
}
