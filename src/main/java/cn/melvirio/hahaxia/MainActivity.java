/*
 * Hosts five tab fragments in one container and switches between them from a radio group.
 * checkTab, called with the launching intent's tab or a new intent's tab, checks a button, which
 * fires onCheckedChanged. That method turns the button id into an index for showFragment.
 * showFragment makes a tab's fragment on first use, keeps it in the fragments array under tag
 * "tab" plus the index, and hides the other tabs instead of removing them, so each tab keeps its
 * state. The first location fix reloads the second tab if it is already on screen.
 */
package cn.melvirio.hahaxia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.hahaxia.activity.AMapLocActivity;
import cn.melvirio.hahaxia.chat.MyChatService;
import cn.melvirio.hahaxia.ui.fifth.FifthFragment;
import cn.melvirio.hahaxia.ui.first.FirstFragment;
import cn.melvirio.hahaxia.ui.fourth.FourthFragment;
import cn.melvirio.hahaxia.ui.second.SecondFragment;
import cn.melvirio.hahaxia.ui.third.ThirdFragment;

import com.amap.api.location.AMapLocation;

/**
 * Main screen: five radio tabs over fl_main_fragment. The "position" extra (0 to 4) picks the tab.
 * It takes the device's fix, which the nearby list and the home feed are asked with.
 */
public class MainActivity extends AMapLocActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg_main_tab;
	private RadioButton btn_main_tab1, btn_main_tab2, btn_main_tab3, btn_main_tab5;
	public RadioButton btn_main_tab4;
	/**
	 * Slot i holds tab i's fragment once it has been found or made; it is null until then.
	 */
	private Fragment[] fragments = new Fragment[5];
	/**
	 * Read in initIntent and applied to the radio group in initData.
	 */
	private int position;
	/**
	 * Becomes true at the first fix and stays true, so only that first fix triggers the reload.
	 */
	private boolean located;

	@Override
	public void initIntent(Intent intent) {
		position = intent.getIntExtra("position", 0);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_main);
	}

	@Override
	public void initView() {
		rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
		btn_main_tab1 = (RadioButton) findViewById(R.id.btn_main_tab1);
		btn_main_tab2 = (RadioButton) findViewById(R.id.btn_main_tab2);
		btn_main_tab3 = (RadioButton) findViewById(R.id.btn_main_tab3);
		btn_main_tab4 = (RadioButton) findViewById(R.id.btn_main_tab4);
		btn_main_tab5 = (RadioButton) findViewById(R.id.btn_main_tab5);
		rg_main_tab.setOnCheckedChangeListener(this);
	}

	@Override
	public void initData() {
		// 监听聊天消息
		startService(new Intent(this, MyChatService.class));
		checkTab(position);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Asking again for the tab already shown changes nothing, because setChecked leads to no
		// listener call when the state is unchanged.
		checkTab(intent.getIntExtra("position", 0));
	}

	private void checkTab(int position) {
		RadioButton[] tabs = { btn_main_tab1, btn_main_tab2, btn_main_tab3, btn_main_tab4, btn_main_tab5 };
		// A position outside 0 to 4 falls back to the first tab; for example, 7 or -1 both check
		// btn_main_tab1.
		tabs[position >= 0 && position < tabs.length ? position : 0].setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stays 0 for btn_main_tab1, the only id not listed.
		int index = 0;
		switch (checkedId) {
		case R.id.btn_main_tab2:
			index = 1;
			break;
		case R.id.btn_main_tab3:
			index = 2;
			break;
		case R.id.btn_main_tab4:
			index = 3;
			break;
		case R.id.btn_main_tab5:
			index = 4;
			break;
		}
		showFragment(index);
	}

	private void showFragment(int index) {
		// After the system rebuilds the activity, the manager still holds the fragments added
		// before while this array starts empty. Looking them up by tag keeps a second copy from
		// being added.
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] == null) {
				fragments[i] = mFragmentManager.findFragmentByTag("tab" + i);
			}
		}
		if (fragments[index] == null) {
			switch (index) {
			case 0:
				fragments[index] = new FirstFragment();
				break;
			case 1:
				fragments[index] = new SecondFragment();
				break;
			case 2:
				fragments[index] = new ThirdFragment();
				break;
			case 3:
				fragments[index] = new FourthFragment();
				break;
			default:
				fragments[index] = new FifthFragment();
				break;
			}
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		for (Fragment f : fragments) {
			// Only added fragments go into the transaction; a fragment that was made but never
			// added is skipped.
			if (f != null && f != fragments[index] && f.isAdded()) {
				ft.hide(f);
			}
		}
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			// The tag must match the lookup above, or restored fragments would not be found.
			ft.add(R.id.fl_main_fragment, fragments[index], "tab" + index);
		}
		// Lets the switch go through even after the state has been saved, for example when a new
		// intent arrives while the screen is in the background; the change may then be lost on
		// restore.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onLocationSuccess(AMapLocation location) {
		// a nearby list shown before the first fix loads again with it
		if (!located && fragments[1] != null && fragments[1].isAdded()) {
			((SecondFragment) fragments[1]).onRefresh();
		}
		located = true;
	}

	@Override
	public void onBackPressed() {
		doubleClickExit(2000, "再按一次退出");
	}

	@Override
	public boolean enableSliding() {
		return false;
	}
}
