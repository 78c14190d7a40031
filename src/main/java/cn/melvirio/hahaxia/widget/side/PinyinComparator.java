/*
 * Orders contacts by letter, with "#" after every letter; equal letters compare as 0, so a stable
 * sort keeps their order.
 */
package cn.melvirio.hahaxia.widget.side;

import java.util.Comparator;

/**
 * 按首字母排序联系人，"#"排在最后
 */
public class PinyinComparator implements Comparator<Sort> {

	@Override
	public int compare(Sort o1, Sort o2) {
		if (o1.letter.equals(o2.letter)) {
			return 0;
		} else if ("#".equals(o1.letter)) {
			return 1;
		} else if ("#".equals(o2.letter)) {
			return -1;
		}
		return o1.letter.compareTo(o2.letter);
	}
}
