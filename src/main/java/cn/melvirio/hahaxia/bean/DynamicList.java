/*
 * Feed item with author, content, media, like and comment counts, follow state and view count, all
 * as strings. Pictures come in two PicBean lists, pic and thum_pic, and comments as UsertalkBean
 * items.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicList implements Serializable {

    private static final long serialVersionUID = 1L;

    public String Guid;
    public String t_UserPic;
    /**
     * 姓名
     */
    public String t_NickName;
    /**
     * 是否已点赞
     */
    public String ispraise;
    /**
     * 门店
     */
    public String shopPic;

    public String talkcount;
    /**
     * 关注    为空   为粉丝
     */
    public String IsAttention;
    /**
     * 展览动态内容
     */
    public String t_Contents;
    /**
     * 点赞数量
     */
    public String parisecount;
    /**
     * 时间
     */
    public String t_AddDate;
    /**
     * 动态状态
     */
    public String t_IsTop;
    /**
     * 门店名称
     */
    public String shopName;
    /**
     * 视频
     */
    public String t_Vedio;
    /**
     * 视频封面
     */
    public String videopic;
    /**
     * 视频时长
     */
    public String videolength;

    /**
     * 图片
     */
    public List<PicBean> pic;
    /**
     * A second PicBean list kept apart from pic, read by whatever code chooses the smaller images.
     */
    public List<PicBean> thum_pic;
    /**
     * 评论
     */
    public List<UsertalkBean> usertalk;
    /**
     * 手机号
     */
    public String t_UserMobile;

    /**
     * View count, delivered as a string like the other counters.
     */
    public String t_ScanCount;

    public String t_UserGuid;

    /**
     * Static, so it can be created and serialized without a DynamicList instance.
     */
    public static class UsertalkBean implements Serializable {

        private static final long serialVersionUID = 1L;

        public String t_NickName;

        public String t_Contents;

        public String t_Date;

        public UsertalkBean() {
        }

        /**
         * Sets only nickname and text; t_Date stays null.
         */
        public UsertalkBean(String t_NickName, String t_Contents) {
            this.t_NickName = t_NickName;
            this.t_Contents = t_Contents;
        }
    }
}
