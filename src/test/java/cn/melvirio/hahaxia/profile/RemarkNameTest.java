/*
 * Checks that user-1 can set a remark name on user-2's page. page() opens that page and waits for
 * its name. The listener is registered on the app's bus only around the save, so it records the
 * EditRemarkState event posted by that save. The remark is checked on the page, then on a newly
 * opened page to show the server kept it.
 */
package cn.melvirio.hahaxia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.EditRemarkState;
import cn.melvirio.hahaxia.ui.fifth.activity.EditNameActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RemarkNameTest extends ProfileTest {

	public static class Listener {
		/**
		 * Last state received; it stays null if nothing was posted while registered.
		 */
		EditRemarkState got;

		@Subscribe
		public void on(EditRemarkState state) {
			got = state;
		}
	}

	/** user-2's page, as a dynamic of his opens it for user-1. */
	private static FactoryDataActivity page() throws Exception {
		final FactoryDataActivity page = Robolectric.buildActivity(FactoryDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FactoryDataActivity.class).putExtra("id", "user-2")).setup().get();
		waitForText(page, R.id.tv_factory_name, "小李商行");
		return page;
	}

	@Test
	public void remarkName() throws Exception {
		login("user-1");
		final FactoryDataActivity page = page();
		// Only after following does the no-remarks entry become visible.
		click(page, R.id.ll_remark);// follow him first
		waitForVisible(page, R.id.ll_no_remarks);
		click(page, R.id.ll_no_remarks);
		EditNameActivity edit = open(page, EditNameActivity.class);
		assertEquals("user-2", edit.getIntent().getStringExtra("friendID"));
		Listener listener = new Listener();
		// Registered before the confirm click so the event sent by the save is caught.
		BusProvider.getInstance().register(listener);
		// a remark is ten characters at most
		type(edit, R.id.et_name, "李总的商行在北京东城区");
		assertEquals("李总的商行在北京东城", text(edit, R.id.et_name));
		click(edit, R.id.tv_edit_name_ok);
		back(edit, page);
		BusProvider.getInstance().unregister(listener);
		assertTrue(listener.got.isEditRemarkSuccess);
		assertEquals("李总的商行在北京东城", text(page, R.id.tv_no_remarks));
		// kept by the server
		assertEquals("李总的商行在北京东城", text(page(), R.id.tv_no_remarks));
	}
}
