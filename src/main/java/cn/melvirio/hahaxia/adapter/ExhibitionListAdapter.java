/*
 * Shows exhibitions as rows with a cover, title, reformatted time, street, numeric score and a
 * five-star strip. Tapping a row opens ExhibitionDetailsActivity with the item's Guid as "id".
 * getFormatData turns the server's timestamp into a month, day and 12-hour time label.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.ExhibitionList;
import cn.melvirio.hahaxia.ui.first.activity.ExhibitionDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExhibitionListAdapter extends ZmAdapter<ExhibitionList> {

	public ExhibitionListAdapter(Context mContext, List<ExhibitionList> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<ExhibitionList> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_exhibition_list;
	}

	@Override
	public void init(ZmHolder zmHolder, final ExhibitionList t,int position) {
		ImageView iv_exhibition_image = zmHolder.getView(R.id.iv_exhibition_image);
		TextView tv_exhibition_name = zmHolder.getView(R.id.tv_exhibition_name);
		TextView tv_exhibition_star = zmHolder.getView(R.id.tv_exhibition_star);
		TextView tv_exhibition_time = zmHolder.getView(R.id.tv_exhibition_time);
		TextView tv_exhibition_address = zmHolder.getView(R.id.tv_exhibition_address);
		TextView view = zmHolder.getView(R.id.tv_exhibition_into);
		ImageView iv_star1 = zmHolder.getView(R.id.iv_star1);
		ImageView iv_star2 = zmHolder.getView(R.id.iv_star2);
		ImageView iv_star3 = zmHolder.getView(R.id.iv_star3);
		ImageView iv_star4 = zmHolder.getView(R.id.iv_star4);
		ImageView iv_star5 = zmHolder.getView(R.id.iv_star5);
		// Rows are reused, so all five stars are cleared before the current score selects some of
		// them again.
		iv_star5.setImageResource(R.drawable.ic_star_normal);
		iv_star4.setImageResource(R.drawable.ic_star_normal);
		iv_star3.setImageResource(R.drawable.ic_star_normal);
		iv_star2.setImageResource(R.drawable.ic_star_normal);
		iv_star1.setImageResource(R.drawable.ic_star_normal);
		if (t != null) {
			MyApplication.imageLoader.loadImage("http://backend.app.example/upload/images/"+t.t_ConverPic, iv_exhibition_image);
			tv_exhibition_name.setText(t.t_Title);
			tv_exhibition_time.setText("时间："+getFormatData(t.t_Date));
			tv_exhibition_address.setText("地点："+t.t_Street);
			// An empty score counts as 0 and shows "暂无评分"; a non-numeric score makes parseDouble
			// throw NumberFormatException.
			double star = TextUtils.isEmpty(t.sumstar) ? 0 : Double.parseDouble(t.sumstar);
			if (star > 0) {
				tv_exhibition_star.setText(t.sumstar);
			} else {
				tv_exhibition_star.setText("暂无评分");
			}
			// fall through so that every star up to the rating is selected
			switch ((int)star/2) {
			case 5:
				iv_star5.setImageResource(R.drawable.ic_star_selected);
			case 4:
				iv_star4.setImageResource(R.drawable.ic_star_selected);
			case 3:
				iv_star3.setImageResource(R.drawable.ic_star_selected);
			case 2:
				iv_star2.setImageResource(R.drawable.ic_star_selected);
			case 1:
				iv_star1.setImageResource(R.drawable.ic_star_selected);
				break;
			}
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext,ExhibitionDetailsActivity.class).putExtra("id",t.Guid));
				}
			});
		}
	}
	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string and rewrites it as month, day, an am/pm marker and a
	 * 12-hour time; the marker text follows the default locale. If parsing fails the input is
	 * returned unchanged. A null input throws inside the try, so null is returned.
	 */
	private String getFormatData(String time) 
	{
		String formatData = time;
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat myFormatter1 = new SimpleDateFormat("MM月dd日 aahh:mm");
		try {
			Date endDate = myFormatter.parse(time.toString());
			formatData = myFormatter1.format(endDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatData;
	}
}
