/*
 * Holds a named tag category with a single- or multi-select mode and its list of NewTagBean
 * entries. Each entry has two separate selection fields, the isSelected boolean and the int Type.
 * The constructors fill only what they are given.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class NewTag implements Serializable {

    public boolean isSingle;// true单选 false 多选

    public String Name;// 类别名称

    public List<NewTagBean> Tags;

    public NewTag() {
    }

    /**
     * Leaves isSingle false and Tags null, so callers must assign the list before iterating it.
     */
    public NewTag(String name) {
        this.Name = name;
    }

    public NewTag(String name, boolean isSingle) {
        this.Name = name;
        this.isSingle = isSingle;
    }

    public static class NewTagBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public boolean isSelected;// 子标签是否选中

        public int Type;// 0 是未选中 1 选中
        public String Name;// 名称

        public NewTagBean() {
        }

        /**
         * Sets only Type and Name; isSelected stays false even when type is 1, so code that reads
         * isSelected must set it separately.
         */
        public NewTagBean(int type, String name) {
            super();
            this.Type = type;
            this.Name = name;
        }

    }

    private static final long serialVersionUID = 1L;
}
