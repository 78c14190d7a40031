package cn.melvirio.hahaxia.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LocalVideo implements Serializable {
    private static final long serialVersionUID = 1L;

    public transient Bitmap bitmap;
    /**
     * duration and time describe the same length. Nothing here keeps them consistent.
     */
    public long duration;// 视频时长 long
    public String time;// 视频时长 「时：分」「分：秒」;超过一个小时，显示格式为 00：00：00
    public String title;// 视频标题
    public String mimeType;// 文件类型（从源为video/mp4，从手机获得为 3GP）
    public String filePath;// 文件本地地址
    public String size;// 文件大小  （单位M）
}
