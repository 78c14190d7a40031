package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class Version implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Id;
	public String t_Title;// {String:标题}
	public String t_Content;// {String:内容}
	public String t_VersionNumber;// {String:版本号}
	public String t_IOSPath;// {String:苹果下载路径}
	public String t_AndroidPath;// {String:安卓下载路径}
	public String t_IOSUpdate;// {String:是否强制更新：1 不强制、 2 强制更新}
	public String t_AndroidUpdate;// {String:是否强制更新：1 不强制、 2 强制更新}

	public Version() {
		super();
	}
}
