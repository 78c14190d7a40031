/*
 * Binds the user's published posts to rows showing the day, month and time from the add date, the
 * post text and a small media grid. Tapping a row opens DynamicDetailsActivity with the post's
 * Guid. Deletion is confirmed in a DefaultHintDialog and then handed to an
 * OnSelectedDeletedListener; the adapter itself removes nothing. The media grid shows the video
 * cover alone when there is one, otherwise up to three pictures.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.DynamicList;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.listener.HintDialogListener;
import cn.melvirio.hahaxia.ui.fourth.activity.DynamicDetailsActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollImageGridView;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicAdapter extends ZmAdapter<DynamicList> {

	public MyDynamicAdapter(Context mContext, List<DynamicList> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<DynamicList> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final DynamicList t, int position) {
		TextView tv_date_day = zmHolder.getView(R.id.tv_date_day);
		TextView tv_date_month = zmHolder.getView(R.id.tv_date_month);
		TextView tv_title = zmHolder.getView(R.id.tv_title);
		TextView tv_date_time = zmHolder.getView(R.id.tv_date_time);
		TextView tv_detele = zmHolder.getView(R.id.tv_detele);
		tv_detele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel does nothing, and confirm reaches the listener only when one has been
				// registered.
				new DefaultHintDialog(mContext).showHintDialog("取消", "确认", "提示", "确定删除该动态吗？", new HintDialogListener() {
					
					@Override
					public void clickConfirmButton() {
						if (listener != null) {
							listener.setSelectedDeleted(t);
						}
					}
					
					@Override
					public void clickCancelButton() {
						
					}
				});
			}
		});
		TextView tv_content = zmHolder.getView(R.id.tv_content);
		NoScrollImageGridView gv_DynamicList = zmHolder.getView(R.id.gv_dynamic);
		gv_DynamicList.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {
			
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				return false;
			}
		});
		if (t != null) {
			// t_AddDate must be at least 16 characters in a yyyy-MM-dd HH:mm layout: characters
			// 8-9 give the day and 11-15 the hours and minutes. A shorter string throws
			// StringIndexOutOfBoundsException.
			tv_date_day.setText(t.t_AddDate.substring(8, 10));
			tv_title.setText("发布动态");
			tv_date_time.setText(t.t_AddDate.substring(11, 16));
			tv_content.setText(AtyUtils.base64ToText(t.t_Contents, false));
			getMonth(t, tv_date_month);
			// A video cover takes precedence over pictures, and it is loaded from the resource
			// folder rather than the images folder.
			if (!TextUtils.isEmpty(t.videopic)) {
				List<String> list = new ArrayList<>();
				list.add("http://shop-server.example/upload/resource/" + t.videopic);
				gv_DynamicList.setAdapter(new GridImageAdapter(mContext, list, R.layout.item_image_view_1_1, true));
			} else if (t.pic != null && t.pic.size() > 0) {
				List<String> list = new ArrayList<>();
				// Caps the grid at three pictures: a post with five pictures shows entries 0, 1
				// and 2, while a post with two shows both.
				if (t.pic.size() > 3) {
					for (int i = 0; i < 3; i++) {
						list.add("http://shop-server.example/upload/images/" + t.pic.get(i).t_PicUrl);
					}
				} else {
					for (int i = 0; i < t.pic.size(); i++) {
						list.add("http://shop-server.example/upload/images/" + t.pic.get(i).t_PicUrl);
					}
				}
				gv_DynamicList.setAdapter(new GridImageAdapter(mContext, list, R.layout.item_image_view_1_1, true));
			} else {
				// Clearing the adapter keeps a recycled row from showing the previous post's
				// media.
				gv_DynamicList.setAdapter(null);
			}
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
							.putExtra("id", t.Guid));
				}
			});
		}
	}

	/**
	 * Maps characters 5-6 of the add date, the month field, to a Chinese month name, so "03"
	 * becomes 三月. Any other value leaves the view's text as it was.
	 */
	private void getMonth(final DynamicList t, TextView tv_date_month) {
		switch (t.t_AddDate.substring(5, 7)) {
		case "01":
			tv_date_month.setText("一月");
			break;
		case "02":
			tv_date_month.setText("二月");
			break;
		case "03":
			tv_date_month.setText("三月");
			break;
		case "04":
			tv_date_month.setText("四月");
			break;
		case "05":
			tv_date_month.setText("五月");
			break;
		case "06":
			tv_date_month.setText("六月");
			break;
		case "07":
			tv_date_month.setText("七月");
			break;
		case "08":
			tv_date_month.setText("八月");
			break;
		case "09":
			tv_date_month.setText("九月");
			break;
		case "10":
			tv_date_month.setText("十月");
			break;
		case "11":
			tv_date_month.setText("十一月");
			break;
		case "12":
			tv_date_month.setText("十二月");
			break;
		}
	}
	
	@Override
	public int setLayout() {
		return R.layout.fragment_my_dynamic_list_item;
	}

	private OnSelectedDeletedListener listener;

	/**
	 * Registers the listener that receives posts whose deletion the user has confirmed.
	 */
	public void setOnSelectedChangeListener(OnSelectedDeletedListener listener) {
		this.listener = listener;
	}

	public interface OnSelectedDeletedListener {
		void setSelectedDeleted(DynamicList item);
	}
}
