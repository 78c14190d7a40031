/*
 * Shows text clamped to initLines (6) lines, with a tip label that switches between the clamped
 * and the full height. setContentText drives everything: on first use it inflates the layout, then
 * on each call it resets the tip to its collapsed text and posts a line count for after the text
 * is laid out. That count then either shows the tip and clamps the text, or hides the tip. Tip
 * clicks swap flag and the max line limit. The child views exist only after the first
 * setContentText call, so before it the getters return null and the listener setter cannot work.
 */
package cn.melvirio.hahaxia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;

/**
 * 限制行数,需进行展开收缩的TextView
 */
public class AllTextView extends LinearLayout {

    private String tag = "AllTextView";
	private Context context;
	private AttributeSet attrs;

	private String contentText;
	private TextView contentTextView, 
	                 tipTextView;
	private int initLines = 6,
	            lineNum ;
	/**
	 * flag holds one of these two fixed values: SEE_ALL means collapsed with the tip reading 展开,
	 * and PICK_UP means expanded with the tip reading 收起.
	 */
	private boolean PICK_UP = true, 
	                SEE_ALL = false,
	                flag = SEE_ALL;

	public AllTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
        this.context = context;
        this.attrs = attrs;
	}

	private void init() {
		// Inflation and the attribute read happen only on the first call; later calls reuse the
		// same children and just reset the state and recount.
		if (contentTextView == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.all_text_view, this);
		
			contentTextView = (TextView) view.findViewById(R.id.contentTextView);
			tipTextView = (TextView) view.findViewById(R.id.tipTextView);

			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.all_text_view);
			contentText = a.getString(0);
			a.recycle();
		
			tipTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tipTextViewOnClick();
				}
			});
		}
		
		initFlag();	
        getLineNum();
	}

	private void tipTextViewOnClick() {
		// With 6 or fewer lines the tip is hidden and clicks change nothing; with, say, 9 lines, a
		// collapsed view expands to 9 and an expanded one returns to 6.
		if (lineNum > initLines) {
			if (SEE_ALL == flag) {
				tipTextView.setText("收起");
				flag = PICK_UP;
				contentTextView.setMaxLines(lineNum);
			} else if (PICK_UP == flag) {
				tipTextView.setText("展开");
				flag = SEE_ALL;
				contentTextView.setMaxLines(initLines);
			}
		}
	}
	
	public void setContentText(String contentText) {
		init();	
		contentTextView.setText(contentText);
	}

	private void initMyTextView() {
		if (lineNum > initLines) {
			if (tipTextView.getVisibility() != View.VISIBLE) {
				tipTextView.setVisibility(View.VISIBLE);
			}
			contentTextView.setMaxLines(initLines);
		} else if (lineNum <= initLines) {
			if (tipTextView.getVisibility() != View.GONE) {
				tipTextView.setVisibility(View.GONE);
			}
		}
	}

	private void initFlag() {
		String tipText = tipTextView.getText().toString();
		if (!"展开".equals(tipText)) {
			tipTextView.setText("展开");
			flag = SEE_ALL;
		}
	}

	/**
	 * 获取TextView行数,此处必须使用post方式否则会返回0
	 */
	private void getLineNum() {
		contentTextView.post(new Runnable() {
			@Override
			public void run() {
				lineNum = contentTextView.getLineCount();
                Log.d(tag,"lineNum="+lineNum);
				initMyTextView();
			}
		});
	}

	/**
	 * 返回contentTextView
	 */
	public TextView getContentTextView() {
		return contentTextView;
	}

	/**
	 * 返回tipTextView
	 */
	public TextView getTipTextView() {
		return tipTextView;
	}
	
	public void setContentTextViewOnClickListener(OnClickListener l){
		contentTextView.setOnClickListener(l);
	}
}
