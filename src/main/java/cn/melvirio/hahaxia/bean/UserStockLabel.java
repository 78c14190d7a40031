/*
 * Holds one label entry: the date added, the owning user's Guid, its content text and its own
 * Guid, all as public strings.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class UserStockLabel implements Serializable {

    public String t_AddDate;
    public String t_UserGuid;
    public String t_Content;
    public String Guid;

    private static final long serialVersionUID = 1L;
}
