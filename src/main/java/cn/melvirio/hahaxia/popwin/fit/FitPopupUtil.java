/*
 * Shows a "not interested" feedback popup with four reason checkboxes and one text button whose
 * label follows the checkbox states. With no box checked, tapping the button calls noInterest.
 * Otherwise it passes each checked box's text, with null for unchecked ones, to noInterestReason,
 * and then the window is dismissed. The content view is inflated once in the constructor and
 * reused, so checkbox states carry over between shows. The window is created on the first
 * showPopup.
 */
package cn.melvirio.hahaxia.popwin.fit;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.utils.AtyUtils;

public class FitPopupUtil implements View.OnClickListener, CompoundButton.OnCheckedChangeListener  {
    private Activity context;
    private FitPopupWindow mPopupWindow;
    /**
     * The constructor inflates this once, and every showPopup reuses it.
     */
    private View contentView;

    private OnCommitClickListener listener;

    public FitPopupUtil(Activity context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_fit_popupwindow, null);
        tv_reason = (TextView) contentView.findViewById(R.id.tv_reason);
        cb_reason1 = (CheckBox) contentView.findViewById(R.id.cb_reason1);
        cb_reason2 = (CheckBox) contentView.findViewById(R.id.cb_reason2);
        cb_reason3 = (CheckBox) contentView.findViewById(R.id.cb_reason3);
        cb_reason4 = (CheckBox) contentView.findViewById(R.id.cb_reason4);
        tv_reason.setOnClickListener(this);
        cb_reason1.setOnCheckedChangeListener(this);
        cb_reason2.setOnCheckedChangeListener(this);
        cb_reason3.setOnCheckedChangeListener(this);
        cb_reason4.setOnCheckedChangeListener(this);
    }

    public interface OnCommitClickListener {

        void noInterest();

        /**
         * Each argument is the text of the matching checkbox, or null when that box is unchecked.
         */
        void noInterestReason(String r1, String r2, String r3, String r4);
    }

    private TextView tv_reason;
    private CheckBox cb_reason1, cb_reason2, cb_reason3, cb_reason4;

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }

    public View showPopup(View anchorView) {
        // The window is created once and reused, so the width is fixed from the screen width at
        // the first call.
        if (mPopupWindow == null) {
            // Width is the screen width minus 20dp; for example, 1080 px at density 3 gives 1080 -
            // 60 = 1020.
            mPopupWindow = new FitPopupWindow(context,
                    context.getResources().getDisplayMetrics().widthPixels - dp2px(20),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow.setView(contentView, anchorView);
        mPopupWindow.show();
        // The returned view is the shared content view, the same one on every call.
        return contentView;
    }

    private int dp2px(float dpVal) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system density and rounds by adding 0.5; 20dp at density 2.625 is 52.5 + 0.5,
        // which truncates to 53.
        return (int) (dpVal * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reason:
                // The branch follows the current label, which onCheckedChanged keeps in step with
                // the checkboxes.
                if (TextUtils.equals(AtyUtils.getText(tv_reason), "不感兴趣")) {
                    if (listener != null) listener.noInterest();
                } else {
                    if (listener != null)
                        listener.noInterestReason(cb_reason1.isChecked() ? AtyUtils.getText(cb_reason1) : null,
                                cb_reason2.isChecked() ? AtyUtils.getText(cb_reason2) : null,
                                cb_reason3.isChecked() ? AtyUtils.getText(cb_reason3) : null,
                                cb_reason4.isChecked() ? AtyUtils.getText(cb_reason4) : null);
                }
                // The window is dismissed whether or not a listener is set.
                mPopupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking any box switches the label at once, but unchecking only restores "不感兴趣" when
        // all four boxes are unchecked.
        if (isChecked) {
            tv_reason.setText("确定");
        } else {
            if (!cb_reason1.isChecked() && !cb_reason2.isChecked()
                    && !cb_reason3.isChecked() && !cb_reason4.isChecked()) {
                tv_reason.setText("不感兴趣");
            }
        }
    }
}
