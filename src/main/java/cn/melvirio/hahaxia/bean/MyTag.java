/*
 * Holds a tag record with string fields and a list of Children that repeat the same fields one
 * level down. Below that level, children is only a list of strings.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class MyTag implements Serializable {

    public String t_Recommend;
    public String Id;
    public String t_AddDate;
    public String t_DelState;
    public String t_Sort;
    public String t_TipName;
    public String t_fId;
    public String t_Remark;

    public List<Children> children;

    /**
     * Non-static inner class: each instance holds a reference to an enclosing MyTag and is
     * serialized along with it.
     */
    public class Children implements Serializable {
        private static final long serialVersionUID = 1L;

        public String t_Recommend;
        public String Id;
        public String t_AddDate;
        public String t_DelState;
        public String t_Sort;
        public String t_TipName;
        public String t_fId;
        public String t_Remark;

        /**
         * Starts false, since nothing here assigns it.
         */
        public boolean type;// false 不是全部相同 true 相同 默认 false

        public List<String> children;
    }

    private static final long serialVersionUID = 1L;
}
