/*
 * A NoScrollGridView with only the two standard constructors, both passing straight through to
 * NoScrollGridView.
 */
package cn.melvirio.hahaxia.widget.drag;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvirio.hahaxia.widget.noscroll.NoScrollGridView;

/**
 * 频道管理中其他频道的GridView，在ScrollView中显示全部频道
 */
public class OtherGridView extends NoScrollGridView {

	public OtherGridView(Context context) {
		super(context);
	}

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
