/*
 * Keeps three view counters as strings, with no parsing or logic.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class LookCount implements Serializable {

    public String todaycounts;
    public String lookcounts;
    public String beforecounts;

    private static final long serialVersionUID = 1L;
}
