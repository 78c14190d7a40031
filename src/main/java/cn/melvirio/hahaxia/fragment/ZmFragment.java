package cn.melvirio.hahaxia.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.runtimepermissions.PermissionsResultAction;
import cn.melvirio.hahaxia.utils.AtyUtils;

/**
 * Base fragment: builds its view in initFragment, then runs initView and initData once the view
 * exists. It is registered with the event bus while it lives. Pages inside it use
 * mFragmentManager, its child fragment manager.
 */
public abstract class ZmFragment extends Fragment {

	protected Activity mActivity = null;
	protected FragmentManager mFragmentManager = null;

	/** 视图是否已创建 */
	private boolean isViewCreated = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		BusProvider.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mActivity = getActivity();
		mFragmentManager = getChildFragmentManager();
		return initFragment(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
		isViewCreated = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isViewCreated = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * In a ViewPager, a page that becomes the visible one gets visibleData and the page that is
	 * left gets inVisibleData, once its view exists.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isViewCreated) {
			if (isVisibleToUser) {
				visibleData();
			} else {
				inVisibleData();
			}
		}
	}

	/** 初始化界面 */
	public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** 实例化视图元素 */
	public abstract void initView(View view);

	/** 初始化数据 */
	public abstract void initData();

	/** 再次显示时刷新数据（已创建的fragment被重新显示时由宿主调用） */
	public void notifyData() {

	}

	/** 页面可见 */
	public void visibleData() {

	}

	/** 页面不可见 */
	public void inVisibleData() {

	}

	/** 沉浸式状态栏：状态栏的高度加到mStatusBar上 */
	public void setTranslucentStatusBar(View view) {
		try {
			if (Build.VERSION.SDK_INT >= ZmActivity.TRANSLUCENT_STATUA_BAR_MIN_VERSION) {
				View mStatusBar = view.findViewById(R.id.mStatusBar);
				ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
				lp.height += AtyUtils.getStatusHeight(mActivity);
				mStatusBar.setLayoutParams(lp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The loading dialog, keyboard and permission requests are the host ZmActivity's. */
	public void showLoading(CharSequence msg) {
		if (mActivity instanceof ZmActivity) {
			((ZmActivity) mActivity).showLoading(msg);
		}
	}

	public void dismissLoading() {
		if (mActivity instanceof ZmActivity) {
			((ZmActivity) mActivity).dismissLoading();
		}
	}

	public void hideSoftKeyboard() {
		if (mActivity instanceof ZmActivity) {
			((ZmActivity) mActivity).hideSoftKeyboard();
		}
	}

	public void requestPermissions(String[] permissions, PermissionsResultAction action) {
		if (mActivity instanceof ZmActivity) {
			((ZmActivity) mActivity).requestPermissions(permissions, action);
		}
	}
}
