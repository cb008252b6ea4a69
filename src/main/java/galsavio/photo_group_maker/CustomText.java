/*
 * A text view that, when created, applies the shared typeface if one has been set, and always sets
 * its text colour from the R.color.White resource.
 */
package galsavio.photo_group_maker;

import android.content.Context;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomText extends TextView {
	/**
	 * Static, so one value serves every instance, and it only affects views constructed after it
	 * is set.
	 */
	protected static Typeface customTypeface;

	public CustomText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		applyStyle();
	}

	public CustomText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyStyle();
	}

	public CustomText(final Context context) {
		super(context);
		applyStyle();
	}

	private void applyStyle() {
		if (customTypeface != null) setTypeface(customTypeface);
		setTextColor(ContextCompat.getColor(getContext(), R.color.White));
	}
}
