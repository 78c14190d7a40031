package cn.melvirio.hahaxia.widget.side;

import java.nio.charset.Charset;

/**
 * 通讯录中的一个联系人，letter为其名字拼音的首字母
 */
public class Sort {

	public String username;// 聊天账号
	public String id;
	public String avatar;// 头像地址
	public String name;// 显示的名字
	public String remark;// 备注名
	/** A to Z, or "#" for a name that starts with anything else. */
	public String letter;

	public Sort(String username, String id, String avatar, String name, String remark) {
		this.username = username;
		this.id = id;
		this.avatar = avatar;
		this.name = name;
		this.remark = remark;
		this.letter = getLetter(name);
	}

	/** GB2312 codes where the common hanzi of each initial begin; those codes run in pinyin order. */
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA };
	private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	/** 名字首字的拼音首字母：英文字母取其大写，常用汉字取拼音首字母，其他为"#" */
	private static String getLetter(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		char c = name.charAt(0);
		if (c < 128) {
			c = Character.toUpperCase(c);
			return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
		}
		byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
		if (bytes.length == 2) {
			int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
			for (int i = 0; i < INITIALS.length(); i++) {
				if (code >= CODES[i] && code < CODES[i + 1]) {
					return String.valueOf(INITIALS.charAt(i));
				}
			}
		}
		return "#";
	}
}
