/*
 * Robolectric tests of the tag screens: TagsActivity's identity grid and goods-category panels,
 * and UserTagActivity's chosen tags, including a custom tag made in AddTagActivity. The static
 * helpers read state off the screen rather than from the activities: cell gets a grid cell's text,
 * shown finds the one visible panel, and tags and tag read the flow layout of a list header or
 * footer. untilTags wraps tags in a polling condition, because tag changes go through the backend
 * and do not show at once. Each test drives the screens with performClick and checks text colours,
 * texts and visibility.
 */
package cn.melvirio.hahaxia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.fifth.activity.AddTagActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.TagsActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UserTagActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TagsTest extends ProfileTest {

	/**
	 * The child index counts only the views the GridView has laid out, so position must be within
	 * the rows it shows; a later index gives null and a NullPointerException.
	 */
	private static TextView cell(TagsActivity tags, int grid, int position) {
		return (TextView) ((GridView) tags.findViewById(grid)).getChildAt(position).findViewById(R.id.tv_item_tag);
	}

	private static int shown(TagsActivity tags) {
		int[] panels = { R.id.ll_baijiu, R.id.ll_potaojiu, R.id.ll_pijiu, R.id.ll_yangjiu, R.id.ll_yangsjiu, R.id.ll_drink,
				R.id.ll_arder_food, R.id.ll_handy_food, R.id.ll_can_food };
		// The result is an index into panels, or -1 when no panel is visible.
		int shown = -1;
		for (int i = 0; i < panels.length; i++) {
			if (tags.findViewById(panels[i]).getVisibility() == View.VISIBLE) {
				// Fails as soon as a second panel is visible, so a result other than -1 means
				// exactly one panel is shown.
				assertEquals(-1, shown);
				shown = i;
			}
		}
		return shown;
	}

	@Test
	public void tagPanels() throws Exception {
		final TagsActivity tags = Robolectric.buildActivity(TagsActivity.class).setup().get();
		// The identity grid holds 10 cells.
		assertEquals(10, ((GridView) tags.findViewById(R.id.gv_identity)).getCount());
		// No goods panel is visible before any category is chosen.
		assertEquals(-1, shown(tags));
		// identities: each tap toggles its own
		TextView agent = cell(tags, R.id.gv_identity, 0);
		agent.performClick();
		// Tapping cell 1 leaves cell 0 white, so identities are multiple choice rather than one
		// selection.
		cell(tags, R.id.gv_identity, 1).performClick();
		assertEquals(tags.getResources().getColor(R.color.colorWhite), agent.getCurrentTextColor());
		agent.performClick();
		assertEquals(tags.getResources().getColor(R.color.colorBlack), agent.getCurrentTextColor());
		assertEquals(tags.getResources().getColor(R.color.colorWhite), cell(tags, R.id.gv_identity, 1).getCurrentTextColor());
		// a category shows its own panel only; one category stays chosen
		cell(tags, R.id.gv_goods_category, 1).performClick();
		waitForToast("葡萄酒");
		// The panel index matches the category's grid position: category 1 shows panel 1
		// (ll_potaojiu), and category 8 shows ll_can_food.
		assertEquals(1, shown(tags));
		cell(tags, R.id.gv_goods_category, 8).performClick();
		assertEquals(8, shown(tags));
		// Tapping the chosen category again keeps its panel, so some category is always chosen.
		cell(tags, R.id.gv_goods_category, 8).performClick();
		assertEquals(8, shown(tags));
		// Category 1 turns back to black only after category 8 is chosen, and the condition polls
		// until it does.
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return cell(tags, R.id.gv_goods_category, 1).getCurrentTextColor() == tags.getResources().getColor(R.color.colorBlack);
			}
		});
		assertEquals("水果罐头", cell(tags, R.id.gv_can_food_tags, 0).getText().toString());
	}

	/** The tags shown in the flow layout of the view. */
	private static List<String> tags(View view) {
		ViewGroup layout = (ViewGroup) view.findViewById(R.id.tagLayout);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			// Each child of tagLayout is a ViewGroup whose first child is the name's TextView.
			names.add(((TextView) ((ViewGroup) layout.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return names;
	}

	private static View tag(View view, String name) {
		ViewGroup layout = (ViewGroup) view.findViewById(R.id.tagLayout);
		// indexOf takes the first tag with that name; an absent name gives null, which the last
		// assertion of userTags relies on.
		int i = tags(view).indexOf(name);
		return i < 0 ? null : ((ViewGroup) layout.getChildAt(i)).getChildAt(0);
	}

	private static void untilTags(final View view, final String names) throws Exception {
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// Compares against ArrayList.toString, so the names must be written as "[a, b]",
				// in layout order.
				return names.equals(tags(view).toString());
			}
		});
	}

	@Test
	public void userTags() throws Exception {
		MainActivity main = meTab("user-1");
		click(main, R.id.ll_tag_next);
		UserTagActivity user = open(main, UserTagActivity.class);
		final ListView list = findByType(user.getWindow().getDecorView(), ListView.class);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// Position 0 is the header, which holds the user's chosen tags; the last position is the
		// footer, which holds the user's own custom tags.
		View header = adapter.getView(0, null, list);
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		untilTags(header, "[包装, 机械]");
		// a tag of the list is added, a chosen one taken away
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// The list's tags load in the background, so the test waits until "食品" exists
				// before tapping it.
				return find(list, "食品") != null;
			}
		});
		find(list, "食品").performClick();
		untilTags(header, "[包装, 机械, 食品]");
		// Tapping a chosen tag in the header takes it away.
		tag(header, "包装").performClick();
		untilTags(header, "[机械, 食品]");
		// an own tag: an empty name is refused
		click(user, R.id.iv_add_tag_pic);
		AddTagActivity add = open(user, AddTagActivity.class);
		// getIntExtra defaults to 0, so the assertion also fails when the "sort" extra is missing.
		assertEquals(4, add.getIntent().getIntExtra("sort", 0));
		click(add, R.id.tv_keep);
		waitForToast("请填写自定义标签名称");
		type(add, R.id.et_tag, "老字号");
		click(add, R.id.tv_keep);
		back(add, user);
		// A saved custom tag is appended to the chosen tags in the header and also appears in the
		// footer.
		untilTags(header, "[机械, 食品, 老字号]");
		untilTags(footer, "[老字号]");
		// taken away after its confirmation
		tag(footer, "老字号").performClick();
		// Tapping a custom tag in the footer opens a hint dialog rather than removing the tag at
		// once.
		assertEquals("确定删除自定义标签？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_cancel).performClick();
		// After tv_hint_cancel is pressed, the tag leaves both the header and the footer.
		untilTags(header, "[机械, 食品]");
		assertNull(tag(footer, "老字号"));
	}
}
