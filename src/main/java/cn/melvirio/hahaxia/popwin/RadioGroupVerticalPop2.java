/*
 * Shows a popup with two radio-group columns built from a VerticalPopBean list: column 1 holds the
 * top-level names, and checking one fills column 2 with that item's sub-list names. Checking a
 * column-2 item, or a column-1 item whose id is empty, reports the type, both positions and both
 * names to the listener, then dismisses. The button listeners keep position1 and position2 up to
 * date, and the report reads both. setList uses group1 and group2, which only initPop assigns, so
 * initPop must run first. Any dismissal unchecks the two checkboxes passed to the constructor.
 */
package cn.melvirio.hahaxia.popwin;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.VerticalPopBean;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupVerticalPop2 extends BasePopWin implements View.OnTouchListener, PopupWindow.OnDismissListener {

    /**
     * sv_pop1 and group1 form column 1, and sv_pop2 and group2 form column 2; initPop assigns all
     * four.
     */
    private ScrollView sv_pop1, sv_pop2;
    private RadioGroup group1, group2;

    private OnPopCheckedChangeListener onPopCheckedChangeListener;
    private List<VerticalPopBean> datas;

    private int themeColor;
    private int bgColor;
    /**
     * Both checkboxes are handed unchanged to the listener and unchecked in onDismiss; either may
     * be null.
     */
    private CheckBox cb0, cb;
    /**
     * Passed through unchanged as the first argument of onPopCheckedChanged so one listener can
     * tell several popups apart.
     */
    private int type;

    public RadioGroupVerticalPop2(Context context, CheckBox cb0, CheckBox cb, int type) {
        super(context);
        this.cb0 = cb0;
        this.cb = cb;
        this.type = type;
        themeColor = context.getResources().getColor(R.color.colorTheme);
        bgColor = context.getResources().getColor(R.color.colorBgLighterGray);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_radio_group_vertical2, null);
        // Any touch on this area dismisses the popup through onTouch.
        view.findViewById(R.id.bottom_pop).setOnTouchListener(this);
        sv_pop1 = (ScrollView) view.findViewById(R.id.sv_pop1);
        sv_pop2 = (ScrollView) view.findViewById(R.id.sv_pop2);
        group1 = (RadioGroup) view.findViewById(R.id.rg_pop1);
        group2 = (RadioGroup) view.findViewById(R.id.rg_pop2);

        PopupWindow pop = initMatchPop(view);
        pop.setAnimationStyle(R.style.PopAnimTopIn);
        // Needed so that onDismiss can clear the checkboxes however the popup closes.
        pop.setOnDismissListener(this);
        return pop;
    }

    /**
     * 是否初始化完成
     */
    private boolean isInited;

    /**
     * Only becomes true after setList gets a non-empty list, and nothing sets it back to false.
     */
    public boolean isInited() {
        return isInited;
    }

    /**
     * A null or empty datas still replaces this.datas, but leaves the groups, positions and
     * isInited unchanged and shows nothing. Otherwise both positions reset to 0, column 1 is
     * rebuilt and column 2 is cleared until a column-1 item is checked.
     */
    public void setList(List<VerticalPopBean> datas, View view) {
        this.datas = datas;
        if (datas != null && datas.size() > 0) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < datas.size(); i++) {
                list.add(datas.get(i).name);
            }
            initList(list, group1, 1);
            // Column 2 stays empty until a column-1 button is checked.
            initList(null, group2, 2);
            isInited = true;
            position1 = 0;
            position2 = 0;
            if (view != null) {
                showAsDown(view);
            }
        }
    }

    /**
     * position1 indexes datas, and position2 indexes the sub-list of datas.get(position1); the
     * check listeners write them and the reports read them.
     */
    private int position1;
    private int position2;

    /**
     * Removes every button in the group, then inflates one RadioButton per string; a null or empty
     * list only clears the group. Each listener captures its own index and the column number, so
     * one handler serves both columns.
     */
    private void initList(List<String> list, RadioGroup group, final int cloumn) {
        group.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                RadioButton button = (RadioButton) View.inflate(context, R.layout.item_pop_radio_button, null);
                button.setText(list.get(i));
                // Column-2 buttons get bgColor so the two columns look different.
                if (cloumn == 2) {
                    button.setBackgroundColor(bgColor);
                }
                final int position = i;
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A RadioGroup also fires false for the button it unchecks, and those
                        // calls are ignored here.
                        if (isChecked) {
                            switch (cloumn) {
                                case 1:
                                    position1 = position;
                                    VerticalPopBean data = datas.get(position1);
                                    // An item with an empty id is a leaf. For datas = [A with id
                                    // "", ...], checking A clears column 2 and reports (type, 0,
                                    // 0, "A", "", cb0, cb).
                                    if (TextUtils.isEmpty(data.id)) {
                                        initList(null, group2, 2);
                                        position2 = 0;
                                        // The popup is only dismissed when a listener is set;
                                        // without one it stays open.
                                        if (onPopCheckedChangeListener != null) {
                                            onPopCheckedChangeListener.onPopCheckedChanged(type, position1, position2,
                                                    datas.get(position1).name, "", cb0, cb);
                                            dismissPop();
                                        }
                                    } else {
                                        List<VerticalPopBean.VerticalPopBean2> datas2 = datas.get(position1).list;
                                        // A null or empty sub-list clears column 2, so no button of
                                        // another item's list is left to tap.
                                        if (datas2 != null && datas2.size() > 0) {
                                            List<String> list = new ArrayList<String>();
                                            for (int i = 0; i < datas2.size(); i++) {
                                                list.add(datas2.get(i).name);
                                            }
                                            initList(list, group2, 2);
                                            // Resets the stale index from a previously shown
                                            // sub-list; nothing in column 2 is checked yet.
                                            position2 = 0;
                                        } else {
                                            initList(null, group2, 2);
                                        }
                                        // 延时将sv_pop1下移1像素
                                        sv_pop1.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                sv_pop1.scrollTo(0, sv_pop1.getScrollY() + 1);
                                            }
                                        }, 10);
                                    }

                                    break;
                                case 2:
                                    // For datas[1] = B with list [b0, b1], checking B and then b1
                                    // reports (type, 1, 1, "B", "b1", cb0, cb).
                                    position2 = position;
                                    if (onPopCheckedChangeListener != null) {
                                        onPopCheckedChangeListener.onPopCheckedChanged(type, position1, position2,
                                                datas.get(position1).name, datas.get(position1).list.get(position2).name, cb0, cb);
                                        dismissPop();
                                    }
                                    break;
                            }
                        }
                    }
                });
                // Buttons are appended in list order, so a child's index in the group matches its
                // captured position.
                group.addView(button, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dismissPop();
        // Returning false leaves the touch event unconsumed after the dismissal.
        return false;
    }

    @Override
    public void onDismiss() {
        if (cb0 != null) {
            cb0.setChecked(false);
        }
        if (cb != null) {
            cb.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnPopCheckedChangeListener(OnPopCheckedChangeListener onPopCheckedChangeListener) {
        this.onPopCheckedChangeListener = onPopCheckedChangeListener;
    }

    /**
     * RadioGroup选中事件监听器
     */
    public interface OnPopCheckedChangeListener {

        public void onPopCheckedChanged(int type, int position1, int position2, String name1, String name2, CheckBox cb0, CheckBox cb);
    }
}
