/*
 * Checks the VIP roam screen for a user standing at a simulated GPS fix. openRoam sets the fix,
 * pays for VIP and opens the screen. It then waits for the address found for that fix, so every
 * test starts from a known place. The place is changed by dragging the map, by going back to my
 * position, or through the search screen, whose result is handed back to roam by hand. Confirming
 * starts VipRoamResultActivity2 with city, address, latitude and longitude extras. Those extras
 * drive the results screen's list and map.
 */
package cn.melvirio.hahaxia.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.second.activity.VipRoamActivity2;
import cn.melvirio.hahaxia.ui.second.activity.VipRoamResultActivity2;
import cn.melvirio.hahaxia.ui.second.activity.VipRoamSearchActivity2;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** VIP roam: a place picked by my position, by dragging the map or by search; the members around it. */
public class VipRoamTest extends NearbyTest {

	/**
	 * Shared by the tests; set in openRoam only after the address label is filled, so a test may
	 * confirm at once.
	 */
	VipRoamActivity2 roam;

	/** The device stands at the Canton Tower. */
	@Before
	public void openRoam() throws Exception {
		// The fix is set before payAndRoam opens the screen, so the screen starts from this place
		// and not from a failure.
		locateAt(23.1066, 113.3245);
		roam = payAndRoam();
		waitForText(roam.getWindow().getDecorView(), R.id.tv_location, "广东省广州市海珠区阅江西路222号");
	}

	@Test
	public void myPositionAndADraggedPlaceAreConfirmedForTheResults() throws Exception {
		View screen = roam.getWindow().getDecorView();
		// the map dragged down 700 px at zoom 16 brings its centre 1.5 km north, by Huacheng Square
		touch(roam.findViewById(R.id.mTexturemap), 100, 10, 700);
		// Read right after the drag, before the address lookup answers, so the label still shows
		// its loading text.
		assertEquals("正在获取位置信息...", textIn(screen, R.id.tv_location));
		waitForText(screen, R.id.tv_location, "广东省广州市天河区花城大道");
		roam.findViewById(R.id.tv_location_ok).performClick();
		Intent result = nextStartedIntent(roam);
		assertEquals(VipRoamResultActivity2.class.getName(), result.getComponent().getClassName());
		assertEquals("广州市", result.getStringExtra("city"));
		assertEquals("广东省广州市天河区花城大道", result.getStringExtra("address"));
		// A tolerance of 0.002 allows for where the drag leaves the centre; the longitude check is
		// ten times tighter.
		assertEquals(23.120, result.getDoubleExtra("latitude", 0), 0.002);
		assertEquals(113.3245, result.getDoubleExtra("longitude", 0), 0.0001);

		// Going back to my position restores the fix's address, and the confirmed latitude matches
		// the fix within 0.00001.
		roam.findViewById(R.id.iv_to_location).performClick();
		waitForText(screen, R.id.tv_location, "广东省广州市海珠区阅江西路222号");
		roam.findViewById(R.id.tv_location_ok).performClick();
		assertEquals(23.1066, nextStartedIntent(roam).getDoubleExtra("latitude", 0), 0.00001);
	}

	@Test
	public void aSearchedPlaceIsHandedBackAndConfirmedAndAnEmptySearchIsNot() throws Exception {
		roam.findViewById(R.id.tv_location_search).performClick();
		// The search screen is started with the roam screen's current city.
		Intent ask = nextStartedIntent(roam);
		assertEquals("广州市", ask.getStringExtra("city"));
		final VipRoamSearchActivity2 search = build(VipRoamSearchActivity2.class, ask);
		final ListView list = (ListView) search.findViewById(R.id.mListView);
		// the current address is searched at once
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// Exactly one row: the search run at once with the current address gives a single
				// place.
				return list.getChildCount() == 1;
			}
		});
		assertEquals("广州塔", textIn(list.getChildAt(0), R.id.tv_search_name));
		assertEquals("广东省广州市海珠区", textIn(list.getChildAt(0), R.id.tv_search_address));
		// an empty search asks for a keyword and keeps the list
		((EditText) search.findViewById(R.id.et_location_search)).setText("");
		search.findViewById(R.id.tv_location_search).performClick();
		assertEquals("\u8bf7\u8f93\u5165\u5173\u952e\u8bcd", ShadowToast.getTextOfLatestToast());
		// Idling the main looper runs any posted list update before the adapter count is read, so
		// a cleared list would show up here.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());

		((EditText) search.findViewById(R.id.et_location_search)).setText("天河");
		search.findViewById(R.id.tv_location_search).performClick();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return list.getChildCount() == 2 && textIn(list.getChildAt(1), R.id.tv_search_name).equals("天河城");
			}
		});
		Spanned name = (Spanned) ((TextView) list.getChildAt(1).findViewById(R.id.tv_search_name)).getText();
		// The first colour span ends at index 2, covering only the two keyword characters at the
		// start of 天河城.
		assertEquals(2, name.getSpanEnd(name.getSpans(0, name.length(), ForegroundColorSpan.class)[0]));
		// Row 1 is clicked with position 1 and id 1; picking a place finishes the search screen
		// with a result.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(search.isFinishing());

		// The finished search's result intent is delivered to roam with the same request intent it
		// was started with.
		shadowOf(roam).receiveResult(ask, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return textIn(roam.getWindow().getDecorView(), R.id.tv_location).equals("天河城");
			}
		});
		roam.findViewById(R.id.tv_location_ok).performClick();
		Intent result = nextStartedIntent(roam);
		assertEquals("天河城", result.getStringExtra("address"));
		// The confirmed coordinates are the searched place's own, not the map centre's.
		assertEquals(23.1322, result.getDoubleExtra("latitude", 0), 0.00001);
		assertEquals(113.3226, result.getDoubleExtra("longitude", 0), 0.00001);
	}

	@Test
	public void roamResultsShowTheMembersNearThePlaceOnTheMapAndInTheList() throws Exception {
		// user-1 last stood at the Canton Tower too
		backend.find("useraddresses", "t_UserGuid", "user-1").put("t_Latitude", "23.1066");
		backend.find("useraddresses", "t_UserGuid", "user-1").put("t_Longitude", "113.3245");
		roam.findViewById(R.id.tv_location_ok).performClick();
		VipRoamResultActivity2 results = build(VipRoamResultActivity2.class, nextStartedIntent(roam));
		assertEquals("当前位置：广东省广州市海珠区阅江西路222号", textIn(results.getWindow().getDecorView(), R.id.tv_current_address));
		final ListView list = (ListView) results.findViewById(R.id.mListView);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return list.getChildCount() == 2;
			}
		});
		assertEquals("老王机械厂", textIn(list.getChildAt(0), R.id.tv_merchant_name));
		assertEquals("0.0km", textIn(list.getChildAt(0), R.id.tv_merchant_diatance));
		// user-2's dealer comes second, and a tap on the row opens a page with id user-2.
		assertEquals("小李商行", textIn(list.getChildAt(1), R.id.tv_merchant_name));
		list.getChildAt(1).performClick();
		assertEquals("user-2", nextStartedIntent(results).getStringExtra("id"));

		// the camera comes back to the place; user-1's marker stands on it, above the place's own
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		View map = results.findViewById(R.id.mTexturemap);
		// A tap 5 px above the map's centre, with no drag (dy 0), hits user-1's marker drawn above
		// the place's marker, and opens his page.
		touch(map, map.getWidth() / 2, map.getHeight() / 2 - 5, 0);
		Intent page = nextStartedIntent(results);
		assertEquals(FactoryDataActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("user-1", page.getStringExtra("id"));
	}
}
