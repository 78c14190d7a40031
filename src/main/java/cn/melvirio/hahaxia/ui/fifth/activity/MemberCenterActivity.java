/*
 * Shows the user's membership level and expiry date and opens detail dialogs or the payment
 * screen. initData requests the VIP record, loads the avatar, stores t_Type under "user_is_vip",
 * and sets labels and visibility by type "0", "1" or "2". If both a start date and a month count
 * are present, the expiry date is their sum. Feature items open MemberCenterShowDialog with an
 * index and a type. The upgrade and pay buttons start MemberPayActivity2 with request code 1, and
 * a successful result is passed up and the data reloaded.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.UserVip;
import cn.melvirio.hahaxia.dialog.MemberCenterShowDialog;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * @category 会员中心activity
 * 
 */
public class MemberCenterActivity extends ZmActivity implements View.OnClickListener{

	/**
	 * Level label, expiry line, plain-member label and upgrade button, shown or hidden by member
	 * type in initData.
	 */
	private TextView tv_upgrade_vip,tv_ordinary_member,tv_status_tag_name,tv_member_time_over;//会员，过期时间
	private TextView tv_vip_look_near;// vip看附近人
	private TextView tv_vip_roam;// vip漫游
	private TextView tv_vip_message;// vip信息
	private TextView tv_vip_look_me;// vip看过我
	private TextView tv_vip_transmit_message;// 我的转信
	private TextView tv_vip_advertisement;
	private TextView tv_svip_near;// svip看附近人
	private TextView tv_svip_roam;// svip漫游
	private TextView tv_svip_message;// svip信息
	private TextView tv_svip_look_me;// svip看过我
	private TextView tv_svip_market_first_line;// svip推荐市场
	private TextView tv_svip_advertisement;
	private TextView tv_btn_vip;  //支付按钮


	/**
	 * Built once in initView and reused by every feature click.
	 */
	private MemberCenterShowDialog dialog;
	/**
	 * Last values passed to dialog.showDialog: type 0 for the VIP items, 1 for the SVIP items;
	 * index picks the feature.
	 */
	private int index,type;
	private SuperImageView iv_userhead;
	/**
	 * Null until a request succeeds; cleared at the start of each initData.
	 */
	private UserVip user;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setTitle("会员中心")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_member_center);
	}

	@Override
	public void initView() {
		iv_userhead = (SuperImageView) findViewById(R.id.iv_userhead);//头像
		tv_status_tag_name = (TextView) findViewById(R.id.tv_status_tag_name);  //会员标识
		tv_member_time_over = (TextView) findViewById(R.id.tv_member_time_over);//会员到期时间
		tv_ordinary_member = (TextView) findViewById(R.id.tv_ordinary_member);//普通会员
		tv_upgrade_vip = (TextView) findViewById(R.id.tv_upgrade_vip);  //升级VIP
		tv_vip_look_near = (TextView) findViewById(R.id.tv_vip_look_near);
		tv_vip_roam = (TextView) findViewById(R.id.tv_vip_roam);
		tv_vip_message = (TextView) findViewById(R.id.tv_vip_message);
		tv_vip_look_me = (TextView) findViewById(R.id.tv_vip_look_me);
		tv_vip_advertisement = (TextView) findViewById(R.id.tv_vip_advertisement);
		tv_vip_transmit_message = (TextView) findViewById(R.id.tv_vip_transmit_message);
		tv_svip_near = (TextView) findViewById(R.id.tv_svip_near);
		tv_svip_roam = (TextView) findViewById(R.id.tv_svip_roam);
		tv_svip_message = (TextView) findViewById(R.id.tv_svip_message);
		tv_svip_look_me = (TextView) findViewById(R.id.tv_svip_look_me);
		tv_svip_market_first_line = (TextView) findViewById(R.id.tv_svip_market_first_line);
		tv_svip_advertisement = (TextView) findViewById(R.id.tv_svip_advertisement);

		tv_btn_vip = (TextView) findViewById(R.id.tv_btn_vip);
		// Each listener set here routes through onClick.
		tv_btn_vip.setOnClickListener(this);
		
		tv_upgrade_vip.setOnClickListener(this);
		tv_vip_look_near.setOnClickListener(this);
		tv_vip_roam.setOnClickListener(this);
		tv_vip_message.setOnClickListener(this);
		tv_vip_look_me.setOnClickListener(this);
		tv_vip_advertisement.setOnClickListener(this);
		
		tv_svip_near.setOnClickListener(this);
		tv_svip_roam.setOnClickListener(this);
		tv_svip_message.setOnClickListener(this);
		tv_svip_look_me.setOnClickListener(this);
		tv_svip_market_first_line.setOnClickListener(this);
		tv_svip_advertisement.setOnClickListener(this);
		
		dialog = new MemberCenterShowDialog(mActivity);
		
	}

	@Override
	public void initData() {
		// Clears the old record and shows the default avatar before requesting, so a reload after
		// payment starts from defaults.
		user = null;
		iv_userhead.setImageResource(R.drawable.default_avatar_user);
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				Map<String, String> params = API.getParams("userGuid", API.getUserId());
				AtyUtils.i("获取用户vip信息", params.toString());
				ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserVip_WebService.asmx/GetVip", params,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								AtyUtils.i("获取用户vip信息", response);
								if (API.filterJson(response)) {
									user=API.parseJson(response, UserVip.class)
											.get(0);

									MyApplication.imageLoader
											.loadImage("http://backend.example/upload/images/" + user.t_UserPic,
													 iv_userhead,
													R.drawable.default_avatar_user);
									// Stores the raw type string.
									SpUtils.putData(mActivity, "user_is_vip", user.t_Type);

									// A type other than "0", "1" or "2" changes no label or
									// visibility.
									switch (user.t_Type) {
										case "0":
											tv_status_tag_name.setVisibility(View.GONE);
											tv_member_time_over.setVisibility(View.GONE);
											tv_ordinary_member.setVisibility(View.VISIBLE);
											tv_upgrade_vip.setVisibility(View.VISIBLE);
											tv_upgrade_vip.setText("购买VIP");
											tv_btn_vip.setText("购买VIP");
											break;
										case "1":
											tv_status_tag_name.setVisibility(View.VISIBLE);
											tv_member_time_over.setVisibility(View.VISIBLE);
											tv_ordinary_member.setVisibility(View.GONE);
											tv_upgrade_vip.setVisibility(View.VISIBLE);
											tv_status_tag_name.setText("VIP");
											tv_upgrade_vip.setText("升级SVIP");
											tv_btn_vip.setText("续费VIP");
											break;
										case "2":
											tv_status_tag_name.setVisibility(View.VISIBLE);
											tv_member_time_over.setVisibility(View.VISIBLE);
											tv_ordinary_member.setVisibility(View.GONE);
											tv_upgrade_vip.setVisibility(View.GONE);
											tv_status_tag_name.setText("SVIP");
											tv_btn_vip.setText("续费SVIP");
											break;
									}

									// Without both values the expiry line keeps its previous text.
									if(!TextUtils.isEmpty(user.t_StartDate) && !TextUtils.isEmpty(user.t_LimitMonth)){
										getExpireTime();	}
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								AtyUtils.e("获取用户vip信息", error);
							}
						}));
		}
	}

	/**
	 *
	 * @param day
	 * @return true：day在今天之后   false：day是今天或之前
	 * @throws Exception
	 */
	public static boolean IsToday(String day) throws Exception{
		//描述格式为："yyyy/MM/dd"
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		//当天时间
		Calendar pre = Calendar.getInstance();
		Date predate = new Date(System.currentTimeMillis());
		pre.setTime(predate);
		//得到指定日期的时间
		Calendar cal = Calendar.getInstance();
		Date date = sdf.parse(day);
		cal.setTime(date);

		// Compares the year first, then the day of the year. Example: same year, day 40 against
		// today's day 38 gives diffDay 2 and returns true; diffDay 0 returns false. A later year
		// returns true. sdf.parse throws ParseException if the text does not match yyyy/MM/dd.
		if(cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))){
			int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
			if(diffDay == 0){
				return false;
			}
			else if(diffDay > 0){
				return true;
			}
		}
		else if(cal.get(Calendar.YEAR) > (pre.get(Calendar.YEAR))){
			return true;
		}

		// Reached for an earlier day in the same year or any earlier year.
		return false;
	}

	/**
	 * Parses t_StartDate as yyyy/MM/dd and adds t_LimitMonth months with Calendar.add, which
	 * clamps to the month's end, so the 31st plus one month in a 30-day month gives the 30th.
	 * Integer.parseInt throws NumberFormatException if t_LimitMonth is not a whole number.
	 */
	private void getExpireTime() {
		Calendar c = Calendar.getInstance(); //首先要获取日历对象
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
		Date date = null;
		try {
			date = sdf.parse(user.t_StartDate);
		} catch (Exception e) {}
		c.setTime(date);
		int month = Integer.parseInt(user.t_LimitMonth);
		c.add(Calendar.MONTH, month);
		System.out.println(sdf.format(c.getTime()));
		AtyUtils.i("到期时间", sdf.format(c.getTime()));
		// Shown with dashes instead of the slashes used for parsing.
		String s = sdf.format(c.getTime()).replace("/", "-");
		tv_member_time_over.setText("会员到期时间："+s);
	}

	@Override
	public void onClick(View v) {
		// The VIP items use indexes 0, 1, 2, 3 and 5, and the SVIP items use 0 to 5; index 4
		// exists only for the SVIP market item.
		switch (v.getId()) {
		case R.id.tv_vip_look_near://vip 看附近人
			type=0;
			index=0;
			dialog.showDialog(index, type);
			break;
		case R.id.tv_vip_roam:// vip 漫游
			type=0;
			index=1;
			dialog.showDialog(index, type);
			break;
		case R.id.tv_vip_message://vip 信息
			type=0;
			index=2;
			dialog.showDialog(index, type);
			break;
		case R.id.tv_vip_look_me://vip 看过我
			type=0;
			index=3;
			dialog.showDialog(index, type);
			break;
		case R.id.tv_vip_advertisement:// vip 提高帖子、恰遇
			type=0;
			index=5;
			dialog.showDialog(index, type);
			break;
		case R.id.tv_svip_near:// svip 看附近人
			type=1;
			index=0;
			dialog.showDialog(index, type);
			break;
		case R.id.tv_svip_roam:// svip 漫游
			type=1;
			index=1;
			dialog.showDialog(index, type);
			break;
		case R.id.tv_svip_message://svip 信息
			type=1;
			index=2;
			dialog.showDialog(index, type);
			break;
		case R.id.tv_svip_look_me://svip 看过我
			type=1;
			index=3;
			dialog.showDialog(index, type);
			break;
		case R.id.tv_svip_market_first_line:// svip 进入主流市场（前几行）
			type=1;
			index=4;
			dialog.showDialog(index, type);
			break;
		case R.id.tv_svip_advertisement:// svip
			type=1;
			index=5;
			dialog.showDialog(index, type);
			break;
		case R.id.tv_upgrade_vip://升级VIP
		case R.id.tv_btn_vip://支付按钮
			// The inner switch separates the two buttons that share this case. The upgrade button
			// always opens payment without extras. The pay button adds type "1" only when its
			// label reads "续费SVIP", which initData sets for member type "2".
			switch (v.getId()) {
				case R.id.tv_upgrade_vip:
					startActivityForResult(new Intent(mActivity, MemberPayActivity2.class),1);
					break;
				case R.id.tv_btn_vip:

					if(TextUtils.equals(AtyUtils.getText(tv_btn_vip),"续费SVIP")){
						startActivityForResult(new Intent(mActivity, MemberPayActivity2.class).putExtra("type", "1"),1);
					}else {
						startActivityForResult(new Intent(mActivity, MemberPayActivity2.class),1);
					}
					break;
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both payment launches use request code 1. Only RESULT_OK with non-null data is forwarded
		// to this screen's caller and triggers a reload of the membership status.
		if(requestCode ==1 && resultCode == RESULT_OK && data != null ){
			setResult(RESULT_OK, data);
			initData();
		}
	}
}
