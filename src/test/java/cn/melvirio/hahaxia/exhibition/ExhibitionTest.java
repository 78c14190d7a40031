/*
 * Exercises the home tab's exhibition screens and "set out together" screens against the seeded
 * backend, logged in as user-1 before each test. Screens are chained by intent: clickRow() waits
 * for a named row, taps it and returns the intent it started, and open() builds whatever activity
 * that intent names. fragment() and page() find the list fragments by container id or pager tag.
 * rows(), row() and waitRows() read rows by rendering them through the adapter. pick() drives the
 * filter popups one column at a time. The backend is not restarted here, so a test that inserts
 * rows removes them again.
 */
package cn.melvirio.hahaxia.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.ui.first.activity.ExhibitionListActivity;
import cn.melvirio.hahaxia.ui.first.activity.TogetherSetOutActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home tab: exhibitions, their ratings, and "set out together" with its enrolment. */
public class ExhibitionTest extends AppTest {

	/**
	 * Runs before each test, so every test starts logged in as user-1.
	 */
	@Before
	public void login() {
		login("user-1");
	}

	@Test
	public void exhibitionListFiltersByTypeTimeAndPlace() throws Exception {
		Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), ExhibitionListActivity.class));
		final RefreshListViewFragment<?> list = fragment(activity);
		// waitRows() needs the exact names in this order, so extra or missing rows fail it.
		waitRows(list, R.id.tv_exhibition_name, "广州国际酒类博览会", "北京食品饮料展", "深圳春季糖酒会");
		waitForVisible(activity, R.id.mShufflingFigure);

		pick(activity, R.id.cb_exhibition_type, "食品饮料");
		waitRows(list, R.id.tv_exhibition_name, "北京食品饮料展");
		pick(activity, R.id.cb_exhibition_type, "全部");
		// Two choices drive the two-column address pop: the province, then its second column.
		pick(activity, R.id.cb_exhibition_address, "广东省", "不限");
		waitRows(list, R.id.tv_exhibition_name, "广州国际酒类博览会", "深圳春季糖酒会");
		pick(activity, R.id.cb_exhibition_time, "2025年", "6月");
		waitRows(list, R.id.tv_exhibition_name, "广州国际酒类博览会");
		// After a year and a month are picked, the time box shows both joined.
		assertEquals("2025年6月", ((TextView) activity.findViewById(R.id.cb_exhibition_time)).getText().toString());
		assertEquals("8.0", row(list, 0, R.id.tv_exhibition_star));
	}

	@Test
	public void exhibitionListRefreshesAndLoadsMore() throws Exception {
		Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), ExhibitionListActivity.class));
		final RefreshListViewFragment<?> list = fragment(activity);
		waitRows(list, R.id.tv_exhibition_name, "广州国际酒类博览会", "北京食品饮料展", "深圳春季糖酒会");
		// Rows are inserted into the shared backend and removed in the finally block, so later
		// tests see only the seed even if this one fails.
		try {
			for (int i = 0; i < 10; i++) {
				JSONObject row = new JSONObject();
				row.put("t_Title", "新展会" + i);
				row.put("t_Date", "2027-01-01 09:00:00");
				row.put("t_Style", "0");
				backend.insert("exhibitions", row);
			}
			list.mPullToRefreshListView.setRefreshing();
			// After a refresh the adapter holds 10 rows, one page, although 13 exhibitions now
			// exist.
			waitFor(new Condition() {
				@Override
				public boolean ok() {
					return list.adapter.getCount() == 10;
				}
			});
			list.mListView.setSelection(9);
			waitFor(new Condition() {
				@Override
				public boolean ok() {
					// The selection is moved to the end again on each poll, so scrolling to the
					// bottom loads the next page: 10 + 3 = 13 rows.
					list.mListView.setSelection(list.mListView.getCount() - 1);
					return list.adapter.getCount() == 13;
				}
			});
			assertEquals("新展会9", row(list, 12, R.id.tv_exhibition_name));
		} finally {
			// All ten inserted rows share this date, so one removal by date clears every one of
			// them.
			backend.remove("exhibitions", "t_Date", "2027-01-01 09:00:00");
		}
	}

	@Test
	public void exhibitionDetailsShowItsRatingsAndTheirSpread() throws Exception {
		Activity details = open(clickRow(ExhibitionListActivity.class, R.id.tv_exhibition_name, "广州国际酒类博览会"));
		waitForText(details, R.id.tv_exhibition_name, "广州国际酒类博览会");
		assertEquals("地点：广州市海珠区琶洲会展中心", text(details, R.id.tv_exhibition_address));
		assertEquals("8.0", text(details, R.id.tv_exhibition_star));
		assertEquals("1家", text(details, R.id.tv_exhibition_count));
		assertEquals("8分，不错", text(details, R.id.tv_exhibition_evaluated));
		assertEquals(View.GONE, details.findViewById(R.id.ll_exhibition_evaluate).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.mShufflingFigure).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.mGridView).getVisibility());

		details.findViewById(R.id.ll_exhibition_star).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1家评分", ((TextView) dialog.findViewById(R.id.tv_exhibition_count)).getText().toString());
		// The rating bars fill over time, so bar 4's progress field is polled until it reaches
		// 100; with a single rating, bar 5 stays at 0.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return (Float) ReflectionHelpers.getField(dialog.findViewById(R.id.tv_exhibition_progress4), "progress") == 100f;
			}
		});
		assertEquals(0f, (Float) ReflectionHelpers.getField(dialog.findViewById(R.id.tv_exhibition_progress5), "progress"), 0f);
	}

	@Test
	public void evaluateExhibitionIsCounted() throws Exception {
		final Activity details = open(clickRow(ExhibitionListActivity.class, R.id.tv_exhibition_name, "北京食品饮料展"));
		waitForText(details, R.id.tv_exhibition_name, "北京食品饮料展");
		assertEquals("0家", text(details, R.id.tv_exhibition_count));
		// the entry opens once the user's profile (a manufacturer) has come
		final Intent[] next = new Intent[1];
		// Each poll taps the entry again and takes the next started intent, keeping it in next[0]
		// to answer the result later.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				details.findViewById(R.id.ll_exhibition_evaluate).performClick();
				return (next[0] = shadowOf(details).getNextStartedActivity()) != null;
			}
		});
		final Activity evaluate = open(next[0]);
		// The sixth star gives a score of 6.
		evaluate.findViewById(R.id.iv_star6).performClick();
		assertEquals("6分", text(evaluate, R.id.tv_evaluate_score));
		evaluate.findViewById(R.id.tv_evaluate_confirm).performClick();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return evaluate.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
		// The two screens were built separately, so the evaluation's result is handed to the
		// details screen by hand with the same request intent.
		shadowOf(details).receiveResult(next[0], Activity.RESULT_OK, shadowOf(evaluate).getResultIntent());
		waitForText(details, R.id.tv_exhibition_count, "1家");
		// With no earlier ratings, one rating of 6 gives an average of 6.0.
		assertEquals("6.0", text(details, R.id.tv_exhibition_star));
		assertEquals("6分，一般", text(details, R.id.tv_exhibition_evaluated));
	}

	@Test
	public void setOutTogetherListsItsAreas() throws Exception {
		Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), TogetherSetOutActivity.class));
		RefreshListViewFragment<?> areas = fragment(activity);
		waitRows(areas, R.id.tv_together_name, "华南专区", "华北专区");
		assertEquals("走进华南酒厂与食品厂", row(areas, 0, R.id.tv_together_content));
		waitForVisible(activity, R.id.mShufflingFigure);
	}

	@Test
	public void areaListsItsEnterprisesByType() throws Exception {
		Activity area = open(clickRow(TogetherSetOutActivity.class, R.id.tv_together_name, "华南专区"));
		waitRows(page(area, 0), R.id.tv_together_name, "珠江酒厂");
		// Checking the food and drink type moves the pager to page 1, whose list is then read.
		area.findViewById(R.id.rb_together_food_drink).performClick();
		waitRows(page(area, 1), R.id.tv_together_name, "岭南饮料厂");
		assertEquals(1, ((android.support.v4.view.ViewPager) area.findViewById(R.id.mViewPager)).getCurrentItem());
	}

	@Test
	public void enterpriseDetailsShowItsProfile() throws Exception {
		Activity details = open(enterprise());
		waitForText(details, R.id.tv_together_name, "珠江酒厂");
		assertEquals("百年酒厂", text(details, R.id.tv_together_content));
		assertEquals(View.VISIBLE, details.findViewById(R.id.mShufflingFigure).getVisibility());
		details.findViewById(R.id.tv_together_history).performClick();
		// The history entry passes the enterprise's stored HTML on as the "content" extra.
		assertEquals("<p>始建于1927年</p>", shadowOf(details).getNextStartedActivity().getStringExtra("content"));
	}

	@Test
	public void joinEnterpriseChecksItsFieldsAndEnrolsOnce() throws Exception {
		Activity details = open(enterprise());
		waitForText(details, R.id.tv_together_name, "珠江酒厂");
		details.findViewById(R.id.tv_together_join).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		final Activity join = open(intent);
		((EditText) join.findViewById(R.id.et_together_name)).setText("王大明");
		join.findViewById(R.id.rb_together_man).performClick();
		((EditText) join.findViewById(R.id.et_together_phone)).setText("1380000");
		((EditText) join.findViewById(R.id.et_together_card)).setText("44010119900101123X");
		// A 7-digit phone is rejected at once with a toast, before any request is made.
		join.findViewById(R.id.tv_together_confirm).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		((EditText) join.findViewById(R.id.et_together_phone)).setText("13800000001");
		join.findViewById(R.id.tv_together_confirm).performClick();
		// The valid form is sent to the backend, and the screen closes only after the enrolment is
		// accepted.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return join.isFinishing();
			}
		});
		assertEquals("提交报名信息成功", ShadowToast.getTextOfLatestToast());

		// enrolled now: a second try is refused and keeps the screen open
		final Activity again = open(intent);
		((EditText) again.findViewById(R.id.et_together_name)).setText("王大明");
		again.findViewById(R.id.rb_together_man).performClick();
		((EditText) again.findViewById(R.id.et_together_phone)).setText("13800000001");
		((EditText) again.findViewById(R.id.et_together_card)).setText("44010119900101123X");
		again.findViewById(R.id.tv_together_confirm).performClick();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return "您已报名该企业".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A refused enrolment sets no result.
		assertNull(shadowOf(again).getResultIntent());
	}

	// ---- helpers ----

	private static Activity open(Intent intent) throws Exception {
		// The activity class comes from the intent's component name; setup() runs it through
		// create, start and resume.
		@SuppressWarnings("unchecked")
		Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static RefreshListViewFragment<?> fragment(Activity activity) {
		// The list screens host their RefreshListViewFragment in the fl_fragment container.
		return (RefreshListViewFragment<?>) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
	}

	/** The list of one page of TogetherSetOutInfoActivity's pager. */
	private static RefreshListViewFragment<?> page(Activity activity, int page) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>".
		return (RefreshListViewFragment<?>) ((FragmentActivity) activity).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + page);
	}

	/** Opens the list screen, waits for the row named name and taps it: the intent it starts. */
	private static Intent clickRow(Class<? extends Activity> screen, int id, String name) throws Exception {
		Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), screen));
		RefreshListViewFragment<?> list = fragment(activity);
		return clickRow(activity, list, id, name);
	}

	/**
	 * Waits until the name appears among the rendered rows, then builds that row's view through
	 * the adapter and clicks it. It returns the next started intent, or null when the click starts
	 * nothing.
	 */
	private static Intent clickRow(Activity activity, final RefreshListViewFragment<?> list, final int id, final String name) throws Exception {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return rows(list, id).contains(name);
			}
		});
		list.adapter.getView(rows(list, id).indexOf(name), null, list.mListView).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 华南专区's wine enterprise, reached through the areas and the area's first page. */
	private static Intent enterprise() throws Exception {
		Activity area = open(clickRow(TogetherSetOutActivity.class, R.id.tv_together_name, "华南专区"));
		return clickRow(area, page(area, 0), R.id.tv_together_name, "珠江酒厂");
	}

	/** Taps the filter box, then the pop's choices in turn (first column, second column). */
	private static void pick(Activity activity, int box, final String... choices) throws Exception {
		((CompoundButton) activity.findViewById(box)).performClick();
		// A one-element array lets the anonymous Condition hand the popup back to this method.
		final PopupWindow[] pop = new PopupWindow[1];
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return pop[0] != null && pop[0].isShowing();
			}
		});
		// One choice uses the single-column group rg_pop; two use rg_pop1 and then rg_pop2.
		int[] groups = choices.length == 1 ? new int[] {R.id.rg_pop} : new int[] {R.id.rg_pop1, R.id.rg_pop2};
		for (int i = 0; i < choices.length; i++) {
			RadioGroup group = (RadioGroup) pop[0].getContentView().findViewById(groups[i]);
			for (int j = 0; j < group.getChildCount(); j++) {
				// Every child whose text equals the choice is clicked.
				if (choices[i].equals(((TextView) group.getChildAt(j)).getText().toString())) {
					group.getChildAt(j).performClick();
				}
			}
		}
		// Picking the last choice must close the pop.
		assertEquals(false, pop[0].isShowing());
	}

	private static List<String> rows(RefreshListViewFragment<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		// Before the adapter is set, the list counts as empty instead of failing.
		for (int i = 0; list.adapter != null && i < list.adapter.getCount(); i++) {
			texts.add(row(list, i, id));
		}
		return texts;
	}

	private static String row(RefreshListViewFragment<?> list, int position, int id) {
		// getView with a null convertView builds a fresh row each time, so any position can be
		// read, even one that is not on screen.
		return ((TextView) list.adapter.getView(position, null, list.mListView).findViewById(id)).getText().toString();
	}

	private static void waitRows(final RefreshListViewFragment<?> list, final int id, final String... names) throws Exception {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// List equality checks both the count and the order of the rows.
				return rows(list, id).equals(Arrays.asList(names));
			}
		});
	}
}
