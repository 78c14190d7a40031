/*
 * Holds a tag with an Id, a name and a list of child tags, each level having its own isSelected
 * flag for selection state. The flag is never set by any constructor, so it starts false until a
 * caller changes it.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class InterestTag implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Id;
    public String t_TagName;
    public List<InterestTagChildren> children;

    public boolean isSelected;// 类别新增属性 是否点击 默认false

    public InterestTag() {
    }

    /**
     * Stores the given children list itself rather than a copy, so later changes to that list are
     * visible through this tag.
     */
    public InterestTag(String id, String t_TagName, List<InterestTagChildren> children) {
        super();
        this.Id = id;
        this.t_TagName = t_TagName;
        this.children = children;
    }

    /**
     * Static nested class, so it needs no enclosing InterestTag and is serialized on its own.
     */
    public static class InterestTagChildren implements Serializable {
        private static final long serialVersionUID = 1L;

        public String Id;
        public String t_TagName;

        public boolean isSelected;// 类别新增属性 是否点击 默认false

        public InterestTagChildren() {
        }

        public InterestTagChildren(String id, String t_TagName) {
            super();
            this.Id = id;
            this.t_TagName = t_TagName;
        }
    }
}
