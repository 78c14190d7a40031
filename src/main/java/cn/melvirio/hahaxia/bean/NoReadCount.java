/*
 * Holds an unread count as a string and a message string in a serializable bean.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class NoReadCount implements Serializable {

    public String count;
    public String mess;

    private static final long serialVersionUID = 1L;
}
