package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.letterhead.listeners.AttrIds;

public class LetterHeadAdaptableScrollView extends ScrollView
{
	public int	maxHeight	= 0;

	public LetterHeadAdaptableScrollView(Context c, AttributeSet attrs)
	{
		super(c, attrs);

		TypedArray a = c.obtainStyledAttributes(attrs, AttrIds.adaptableScrollView);

		// Reads the first attribute of AttrIds.adaptableScrollView as the height cap in pixels, defaulting to 100
		// px when the layout leaves it unset.
		maxHeight = a.getDimensionPixelSize(0, 100);

		a.recycle();
	}

	/*
	 * Limits the height of this ScrollView to the maximum height read from
	 * the layout attributes.
	 */
	@Override
	@SuppressLint("WrongConstant")
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		// A cap of zero or less leaves the parent's height spec untouched.
		if (maxHeight > 0)
		{
			int hSize = MeasureSpec.getSize(heightMeasureSpec);
			int hMode = MeasureSpec.getMode(heightMeasureSpec);

			// Every mode is clamped to maxHeight. UNSPECIFIED becomes AT_MOST maxHeight, so the
			// content cannot grow the view without bound. For example, AT_MOST 800 with a cap of
			// 300 gives AT_MOST 300.
			switch (hMode)
			{
				case MeasureSpec.AT_MOST:
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight),
							MeasureSpec.AT_MOST);
					break;
				case MeasureSpec.UNSPECIFIED:
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
					break;
				case MeasureSpec.EXACTLY:
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight),
							MeasureSpec.EXACTLY);
					break;
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
