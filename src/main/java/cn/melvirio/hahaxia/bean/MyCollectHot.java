/*
 * Groups MyCollectHotBean entries under one AddDate string in a serializable bean.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class MyCollectHot implements Serializable {

    public String AddDate;
    public List<MyCollectHotBean> Collection;

    private static final long serialVersionUID = 1L;

}
