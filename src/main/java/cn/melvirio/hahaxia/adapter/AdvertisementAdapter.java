/*
 * Binds advertisement records to rows showing the cover image, location, how many refreshes remain
 * for the record's VIP level, and whether the ad is listed. The refresh and list buttons change no
 * data here. They pass the row's record to listeners registered through the two setters. Those
 * listeners are read when the click happens, so they can be set after rows are bound. Setting a
 * new list rebinds every row.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.AdvertisementCenter;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import java.util.List;

public class AdvertisementAdapter extends ZmAdapter<AdvertisementCenter> {

	public AdvertisementAdapter(Context mContext, List<AdvertisementCenter> itemList) {
		super(mContext, itemList);
	}
	
	@Override
	public void setList(List<AdvertisementCenter> itemList) {
		super.setList(itemList);
		// Redraw the rows after the base class receives the new list; without this the screen
		// keeps showing the old data.
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.adapter_adveisement_item;
	}

	@Override
	public void init(ZmHolder zmHolder, final AdvertisementCenter t, final int position) {
		SuperImageView iv_adveisement = zmHolder.getView(R.id.iv_adveisement);
		iv_adveisement.setShapeType(2);
		final TextView tv_advertisement_refresh = zmHolder.getView(R.id.tv_advertisement_refresh);
		final TextView tv_refesh_counts = zmHolder.getView(R.id.tv_refesh_counts);
		final TextView tv_advertisement_up_shop = zmHolder.getView(R.id.tv_advertisement_up_shop);
		final TextView tv_adveisement_plate = zmHolder.getView(R.id.tv_adveisement_plate);
		if (t != null) {
			// The cover URL is the upload images path with t_ConverPic appended.
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + t.t_ConverPic, iv_adveisement);
			tv_adveisement_plate.setText(t.t_Location);
			int count;
			// Allowance per VIP level is "0" → 2, "1" → 3, "2" → 5, and remaining = allowance −
			// refeshcounts, shown as 0 once it is not positive. For example, level "1" with
			// refeshcounts "1" gives count 2 and "已经刷新1次,剩余2次". Any other level leaves the text as
			// it was. refeshcounts must parse as an int, and t_VIPLevel must be non-null, because
			// a Java switch on a null String throws.
			switch (t.t_VIPLevel) {
			case "0":
				count = 2 - Integer.parseInt(t.refeshcounts);
				if (count > 0) {
					tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余" + count + "次");
				} else {
					tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余0次");
				}
				break;

			case "1":
				count = 3 - Integer.parseInt(t.refeshcounts);
				if (count > 0) {
					tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余" + count + "次");
				} else {
					tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余0次");
				}
				break;
			case "2":
				count = 5 - Integer.parseInt(t.refeshcounts);
				if (count > 0) {
					tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余" + count + "次");
				} else {
					tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余0次");
				}
				break;
			}
			// Only an exact "0" counts as unlisted; null or any other value shows "已上架".
			// TextUtils.equals tolerates null.
			if (TextUtils.equals(t.t_OnOff, "0")) {
				tv_advertisement_up_shop.setText("上架");
			} else {
				tv_advertisement_up_shop.setText("已上架");
			}

			// The click repeats the allowance check and forwards the record only while count > 0.
			// Nothing here increments refeshcounts, so the remaining count shown changes only when
			// the data is rebound.
			tv_advertisement_refresh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int count;
					switch (t.t_VIPLevel) {
					case "0":
						count = 2 - Integer.parseInt(t.refeshcounts);
						if (count > 0) {
							tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余" + count + "次");
							if (listenerRefresh != null) {
								listenerRefresh.setOnAdvertisementRefresh(t);
							}
						} else {
							tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余0次");
							// Out of refreshes: the listener is not called, and the user gets a
							// short message instead.
							AtyUtils.showShort(mContext, "您已没有刷新次数", true);
						}
						break;

					case "1":
						count = 3 - Integer.parseInt(t.refeshcounts);
						if (count > 0) {
							tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余" + count + "次");
							if (listenerRefresh != null) {
								listenerRefresh.setOnAdvertisementRefresh(t);
							}
						} else {
							tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余0次");
							AtyUtils.showShort(mContext, "您已没有刷新次数", true);
						}
						break;
					case "2":
						count = 5 - Integer.parseInt(t.refeshcounts);
						if (count > 0) {
							tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余" + count + "次");
							if (listenerRefresh != null) {
								listenerRefresh.setOnAdvertisementRefresh(t);
							}
						} else {
							tv_refesh_counts.setText("已经刷新" + t.refeshcounts + "次,剩余0次");
							AtyUtils.showShort(mContext, "您已没有刷新次数", true);
						}
						break;
					}
				}
			});
			// Only unlisted ads reach the up listener; an already listed ad only shows a message.
			tv_advertisement_up_shop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (TextUtils.equals(t.t_OnOff, "0")) {// 未上架
						if (listenerUp != null) {
							listenerUp.setOnAdvertisementUp(t);
						}
					} else {// 已上架
						AtyUtils.showShort(mContext, "该广告已上架", true);
					}
				}
			});
		}
	}

	public void setOnAdvertisementRefreshListener(
			OnAdvertisementRefreshListener listenerRefresh) {
		this.listenerRefresh = listenerRefresh;
	}

	/**
	 * Stays null until set; while null, a refresh click only rewrites the count text.
	 */
	private OnAdvertisementRefreshListener listenerRefresh;

	/**
	 * Receives the bound record when a refresh is allowed.
	 */
	public interface OnAdvertisementRefreshListener {
		void setOnAdvertisementRefresh(AdvertisementCenter advertisement);
	}

	public void setOnAdvertisementUpListener(
			OnAdvertisementUpListener listenerUp) {
		this.listenerUp = listenerUp;
	}

	/**
	 * Stays null until set; while null, clicking an unlisted ad does nothing.
	 */
	private OnAdvertisementUpListener listenerUp;

	public interface OnAdvertisementUpListener {
		void setOnAdvertisementUp(AdvertisementCenter advertisement);
	}
}
