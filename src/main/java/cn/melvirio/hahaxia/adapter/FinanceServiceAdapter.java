/*
 * Shows finance services as rows with a logo and a name. Tapping a row opens MyWebViewActivity
 * with the whole item under "FinanceService" and type 1. The logo is loaded from the images upload
 * path, with the default avatar as fallback.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.FinanceService;
import cn.melvirio.hahaxia.ui.MyWebViewActivity;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import java.util.List;

public class FinanceServiceAdapter extends ZmAdapter<FinanceService> {

	public FinanceServiceAdapter(Context mContext, List<FinanceService> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<FinanceService> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.fragment_finance_service_item;
	}

	@Override
	public void init(ZmHolder zmHolder, final FinanceService t, int position) {
		SuperImageView iv_finance_service_logo = zmHolder.getView(R.id.iv_finance_service_logo);
		iv_finance_service_logo.setShapeType(1);
		TextView tv_finance_service_name = zmHolder.getView(R.id.tv_finance_service_name);
		if (t != null) {
			MyApplication.imageLoader.loadImage("http://backend.app.example/upload/images/" + t.t_ConverPic, iv_finance_service_logo, R.drawable.default_avatar);
			tv_finance_service_name.setText(t.t_name);

			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// putExtra accepts the item only because FinanceService is Serializable or
					// Parcelable, so MyWebViewActivity gets a copy of the item rather than just an
					// id.
					mContext.startActivity(new Intent(mContext, MyWebViewActivity.class).
							putExtra("FinanceService", t).putExtra("type", 1));
				}
			});
		}
	}

}
