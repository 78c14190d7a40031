/*
 * Serializable bean for one topic entry. Text, author fields and counts are public strings, so
 * parisecount and talkcount must be parsed before use. Pictures, thumbnails and talk items are
 * lists of inner-class objects.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class IndexTopicList implements Serializable {

    public List<Pic> pic;

    public List<UserTalk> usertalk;

    public List<ThumPic> thum_pic;

    public String shopPic;

    public String t_UserGuid;

    public String t_AddDate;

    public String t_Contents;

    public String Guid;

    public String ispraise;

    public String parisecount;

    public String t_IsTop;

    public String talkcount;

    public String t_UserMobile;

    public String t_NickName;

    public String t_UserPic;

    public String shopName;
    public String t_Vedio;
    public String videopic;
    public String videolength;

    /**
     * This is a non-static inner class, so each instance holds a hidden reference to its enclosing
     * IndexTopicList. It can only be created through an outer instance, and serializing it also
     * writes that outer object.
     */
    public class Pic implements Serializable {

        public String t_PicUrl;

        private static final long serialVersionUID = 1L;
    }

    /**
     * Declares no data fields, so entries in usertalk carry nothing of their own.
     */
    public class UserTalk implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    public class ThumPic implements Serializable {
        private static final long serialVersionUID = 1L;

        public String t_PicUrl;
    }
}
