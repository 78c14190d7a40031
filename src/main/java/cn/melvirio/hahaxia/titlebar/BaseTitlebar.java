package cn.melvirio.hahaxia.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the title bars that ZmActivity stacks above its content (initTitlebar).
 */
public abstract class BaseTitlebar extends RelativeLayout {

	public BaseTitlebar(Context context) {
		super(context);
	}

	/** 右侧菜单点击事件 */
	public interface OnClickMenuListener {
		void onClickMenu(View v);
	}
}
