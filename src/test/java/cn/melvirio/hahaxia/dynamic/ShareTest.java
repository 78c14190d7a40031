package cn.melvirio.hahaxia.dynamic;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a shop from its more menu; the share client answers that it is not installed. */
public class ShareTest extends DynamicsTest {

	@Test
	public void sharingAShopReportsTheFailure() throws Exception {
		login("user-2", "小李商行");
		final ShopDetailsActivity2 shop = Robolectric.buildActivity(ShopDetailsActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity2.class).putExtra("id", "shop-1")).setup().get();
		until(new Condition() {
			@Override
			public boolean ok() {
				return "老王机械厂直营店".equals(text(shop.getWindow().getDecorView(), R.id.tv_shop_name));
			}
		});
		shop.findViewById(R.id.iv_shop_menu).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.ll_more_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.tv_share_qq).performClick();
		toast("分享失败");
		assertFalse(share.isShowing());
	}
}
