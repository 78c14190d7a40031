/*
 * Edits user-1's personal data from the me tab. It sets a new avatar from a faked album pick,
 * renames him on the name screen and changes the area. It saves and checks the new name on the me
 * tab and a changed picture in the backend. A newly built screen must load the saved city and name
 * from the server.
 */
package cn.melvirio.hahaxia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.fifth.activity.EditNameActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.PersonDataActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PersonDataTest extends ProfileTest {

	@Test
	public void personData() throws Exception {
		MainActivity main = meTab("user-1");
		click(main, R.id.ll_top_next);
		PersonDataActivity data = open(main, PersonDataActivity.class);
		// Waiting for the city ensures the loaded data is shown before anything is edited.
		waitForText(data, R.id.tv_city_name, "广东省广州市越秀区");
		assertEquals("老王机械厂", text(data, R.id.tv_name));

		// a new avatar from the album
		click(data, R.id.iv_user_avatar);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_album).performClick();
		Intent pick = shadowOf(data).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A 400x300 blue PNG in the cache dir is returned as the album result through a file URI.
		File picture = new File(data.getCacheDir(), "album.png");
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// cut to the middle square, 360 pixels
		Bitmap avatar = ((BitmapDrawable) ((ImageView) data.findViewById(R.id.iv_user_avatar)).getDrawable()).getBitmap();
		// The 400x300 picture is cut to its middle 300x300 square and scaled to 360 by 360.
		assertEquals(360, avatar.getWidth());
		assertEquals(360, avatar.getHeight());

		// the nickname, on its own screen; an empty one is refused
		click(data, R.id.tv_name);
		EditNameActivity edit = open(data, EditNameActivity.class);
		// Confirming an empty name is refused.
		click(edit, R.id.tv_edit_name_ok);
		waitForToast("请填写名称");
		type(edit, R.id.et_name, "老王新厂");
		click(edit, R.id.tv_edit_name_ok);
		back(edit, data);
		assertEquals("老王新厂", text(data, R.id.tv_name));

		// the area: 广东省, then its second city
		chooseArea(data, R.id.tv_city_name);
		assertEquals("广东省深圳市福田区", text(data, R.id.tv_city_name));

		tap(data, "保存");
		waitForToast("修改个人资料成功");
		back(data, main);
		waitForText(main, R.id.tv_title_name, "老王新厂");
		// Saving uploads the avatar, so the stored picture name is no longer the seeded one.
		assertNotEquals("pic1.png", backend.find("users", "Guid", "user-1").getString("t_UserPic"));

		// shown again when the screen is opened anew
		PersonDataActivity again = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
		waitForText(again, R.id.tv_city_name, "广东省深圳市福田区");
		assertEquals("老王新厂", text(again, R.id.tv_name));
		assertTrue(data.isFinishing());
	}
}
