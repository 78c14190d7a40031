/*
 * Logs in through LoginActivity with a seeded phone number and password, opens user-1's factory
 * page and starts a chat from it. The test sends a picture by answering the chat's picker with a
 * seed image, then taps the last message to open the full-size dialog. A long press on that image
 * opens a save dialog, whose save entry must show a saved-to toast and close the dialog.
 */
package cn.melvirio.hahaxia.dynamic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.chat.ChatActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.user.LoginActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A picture, shown full size from a chat, is saved from its long press. */
public class SavePhotoTest extends DynamicsTest {

	@Test
	public void aChatPictureIsSavedFromItsLongPress() throws Exception {
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000002", "123456");
		FactoryDataActivity page = build(FactoryDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FactoryDataActivity.class).putExtra("id", "user-1"));
		// The factory page loads asynchronously; its name shows once the data has come.
		waitForText(page, R.id.tv_factory_name, "老王机械厂");
		click(page, R.id.ll_speak_one);
		ChatActivity chat = open(page, ChatActivity.class);
		ArrayList<View> pictures = new ArrayList<View>();
		// The picture entry of the chat is found by its visible text rather than an id.
		chat.getWindow().getDecorView().findViewsWithText(pictures, "图片", View.FIND_VIEWS_WITH_TEXT);
		pictures.get(0).performClick();
		Intent pick = nextStartedIntent(chat);
		// The picker is answered with the seed image's file Uri, so the chat sends that image.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/backend/seed/images/pic1.png"))));
		ListView messages = findByType(chat.getWindow().getDecorView(), ListView.class);
		// The picture just sent is the last message, at count - 1.
		int last = messages.getAdapter().getCount() - 1;
		messages.performItemClick(null, last, last);
		Dialog big = ShadowDialog.getLatestDialog();
		findByType(big.getWindow().getDecorView(), ImageView.class).performLongClick();
		// getLatestDialog now returns the save dialog the long press opened, not the full-size
		// viewer.
		Dialog save = ShadowDialog.getLatestDialog();
		save.findViewById(R.id.tv_save_photo).performClick();
		// Only the prefix is checked, because the toast goes on with the path the picture was
		// saved to.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));
		assertFalse(save.isShowing());
	}
}
