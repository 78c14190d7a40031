package cn.melvirio.hahaxia.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Builds styled text piece by piece: getBuilder takes the first piece, append starts the next, and
 * each setter styles the piece given last.
 * e.g. getBuilder("实付：").append("￥0.1").setForegroundColor(red).create() colours only "￥0.1".
 */
public class SpannableStringUtils {

	public static Builder getBuilder(CharSequence text) {
		return new Builder(text);
	}

	public static class Builder {

		private SpannableStringBuilder mBuilder = new SpannableStringBuilder();
		private CharSequence text;
		private int foregroundColor;
		private boolean isForegroundColor;
		private float proportion;
		private boolean isProportion;

		private Builder(CharSequence text) {
			this.text = text;
		}

		/** 当前片段的文字颜色（颜色值） */
		public Builder setForegroundColor(int color) {
			this.foregroundColor = color;
			this.isForegroundColor = true;
			return this;
		}

		/** 当前片段的字体大小相对比例 */
		public Builder setProportion(float proportion) {
			this.proportion = proportion;
			this.isProportion = true;
			return this;
		}

		public Builder append(CharSequence text) {
			setSpan();
			this.text = text;
			return this;
		}

		public SpannableStringBuilder create() {
			setSpan();
			return mBuilder;
		}

		/** Adds the current piece with its styles, then clears the styles for the next piece. */
		private void setSpan() {
			int start = mBuilder.length();
			mBuilder.append(text);
			int end = mBuilder.length();
			if (isForegroundColor) {
				mBuilder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (isProportion) {
				mBuilder.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			text = "";
			isForegroundColor = false;
			isProportion = false;
		}
	}
}
