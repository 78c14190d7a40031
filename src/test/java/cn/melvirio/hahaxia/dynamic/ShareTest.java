/*
 * Opens the seeded shop's details as user-2, taps the share entry of its more menu and picks QQ in
 * the share dialog. Since the share client is not installed under Robolectric, the test waits for
 * the failure toast and checks that the dialog has closed.
 */
package cn.melvirio.hahaxia.dynamic;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a shop from its more menu; the share client answers that it is not installed. */
public class ShareTest extends DynamicsTest {

	@Test
	public void sharingAShopReportsTheFailure() throws Exception {
		loginWithNickName("user-2", "小李商行");
		ShopDetailsActivity2 shop = build(ShopDetailsActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity2.class).putExtra("id", "shop-1"));
		waitForText(shop, R.id.tv_shop_name, "老王机械厂直营店");
		click(shop, R.id.iv_shop_menu);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.ll_more_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.tv_share_qq).performClick();
		// The failure is reported through a toast, which may come after the click returns, so it
		// is waited for.
		waitForToast("分享失败");
		assertFalse(share.isShowing());
	}
}
