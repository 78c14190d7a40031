/*
 * Holds one province's id, dates and name, a selection flag that starts false, and its list of
 * CityList entries.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class ProviceList implements Serializable {

    public String ProvinceID;
    public String DateCreated;
    public String DateUpdated;
    public String ProvinceName;
    public boolean isSelected;

    public List<CityList> city;

    private static final long serialVersionUID = 1L;
}
