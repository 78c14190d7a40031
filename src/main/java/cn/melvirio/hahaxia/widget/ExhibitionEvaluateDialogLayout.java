/*
 * Forces its own size to the full display width and to the display height minus 120dp, whatever
 * the parent offers, and lets FrameLayout measure the children inside that box. The static helpers
 * read display metrics from the WindowManager service and convert dp to pixels; each returns 0 for
 * a null context.
 */
package cn.melvirio.hahaxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 宽为屏幕宽、高为屏幕高减去120dp的布局
 */
public class ExhibitionEvaluateDialogLayout extends FrameLayout {


    public ExhibitionEvaluateDialogLayout(Context context) {
        super(context);
    }

    public ExhibitionEvaluateDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExhibitionEvaluateDialogLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This fills in a provisional size from the parent's specs; the super.onMeasure call below
        // replaces it with the exact display-based size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // The EXACTLY specs override whatever the parent asked for. For example, a 1920px tall
        // display at density 3 gives 1920 - 360 = 1560px of height.
        super.onMeasure(
                // 设置为屏幕的宽
                MeasureSpec.makeMeasureSpec(getScreenWidth(getContext()), MeasureSpec.EXACTLY),
                // 设置为屏幕的剩余的高
                MeasureSpec.makeMeasureSpec(getScreenHeight(getContext())- dip2px(getContext(),120), MeasureSpec.EXACTLY));
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int dip2px(Context context, float dipValue) {
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 1.5 gives 1.5 +
        // 0.5 = 2.
        return (int) (dipValue * scale + 0.5f);
    }
}
