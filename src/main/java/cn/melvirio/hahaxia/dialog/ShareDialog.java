/*
 * Shows a bottom-anchored share sheet and sends stored content to one of four platforms through
 * ShareSdkUtils. The four content fields are shared state: the constructor fills defaults, each
 * share* method overwrites some of them and then shows the dialog, and onClick later reads
 * whatever they hold. A click on a platform view starts that share with a new
 * MyPlatformActionListener and then dismisses the dialog; the cancel view only dismisses.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.share.MyPlatformActionListener;
import cn.melvirio.hahaxia.share.ShareSdkUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Bottom sheet with four share targets and a cancel button. The fields hold the content of the
 * most recent share* call. MyPlatformActionListener reports each share's result.
 */
public class ShareDialog extends BaseDialog implements PlatformActionListener {

	private TextView tv_share_qq, tv_share_qzone, tv_share_wx, tv_share_wzone, tv_share_cancel;

	/**
	 * Content read by onClick; any field a share* method does not set keeps its value from the
	 * constructor or an earlier call.
	 */
	private String title, text, imageUrl, url;

	private String defaultImg = "http://p17.qhimg.com/t015b2a55c24aa93bfd.png";

	public ShareDialog(Context context) {
		super(context);
		this.title = "中国糖酒食品行业B2B智能招商平台";
		this.text = "通过智能推荐算法实现人与产品之间的精准匹配。";
		this.imageUrl = defaultImg;
		this.url = "http://share.example/share/download.html";
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_share, null);
		tv_share_qq = (TextView) view.findViewById(R.id.tv_share_qq);
		tv_share_qzone = (TextView) view.findViewById(R.id.tv_share_qzone);
		tv_share_wx = (TextView) view.findViewById(R.id.tv_share_wx);
		tv_share_wzone = (TextView) view.findViewById(R.id.tv_share_wzone);
		tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
		// All five views route clicks to onClick below, which picks the action by view id.
		tv_share_qq.setOnClickListener(this);
		tv_share_qzone.setOnClickListener(this);
		tv_share_wx.setOnClickListener(this);
		tv_share_wzone.setOnClickListener(this);
		tv_share_cancel.setOnClickListener(this);
		return initMatchDialog(view,context,Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share_qq:
			// The listener cast needs the dialog's context to be an Activity, otherwise a
			// ClassCastException is thrown here.
			ShareSdkUtils.shareToQQ(title, url, text, imageUrl, null, new MyPlatformActionListener((Activity) context));
			break;
		case R.id.tv_share_qzone:
			ShareSdkUtils.shareToQzone(title, url, text, imageUrl, null, title, imageUrl, new MyPlatformActionListener((Activity) context));
			break;
		case R.id.tv_share_wx:
			ShareSdkUtils.shareToWx(title, text, imageUrl, null, null, url, new MyPlatformActionListener((Activity) context));
			break;
		case R.id.tv_share_wzone:
			ShareSdkUtils.shareToWzone(title, imageUrl, null, null, url, new MyPlatformActionListener((Activity) context));
			break;
		}
		// Runs for every click, including cancel, which matches no case and so only closes the
		// sheet.
		dismissDialog();
	}

	/**
	 * Only title, text and image change; url stays as it was, so the link is the constructor's
	 * default or the one an earlier shareShop or shareMessage set.
	 */
	public void shareGoods(String goods_id, String goodsName, String goodsSpec, String goodsImg) {
		this.title = goodsName;
		this.text = goodsSpec;
		this.imageUrl = goodsImg;
		showDialog();
	}

	/**
	 * Resets the image to the default and builds a per-shop link from shop_id before showing.
	 */
	public void shareShop(String shop_id, String shopName, String contacts, String shopImg) {
		this.title = shopName;
		this.text = contacts;
		this.imageUrl = defaultImg;
		this.url = "http://share.example/share/shop.aspx?id=" + shop_id;
		showDialog();
	}

	public void shareMessage(String message_id, String compName, String sendTime, String messageImg) {
		this.title = compName;
		this.text = sendTime;
		this.imageUrl = defaultImg;
		this.url = "http://share.example/share/message.aspx?id=" + message_id;
		showDialog();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		
	}
}
