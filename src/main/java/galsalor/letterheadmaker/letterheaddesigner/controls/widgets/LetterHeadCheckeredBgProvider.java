/*
 * Paints the checkered drawable resource over a rectangle handed in through setBounds. Nothing is
 * drawn until a non-null rectangle has been set, or in the layout editor preview.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.R;

public class LetterHeadCheckeredBgProvider extends View
{
	public Drawable	checkeredDrawable	= getResources().getDrawable(R.drawable.checkered_bg);
	public Rect		bounds;

	public Paint	paint				= new Paint();

	public LetterHeadCheckeredBgProvider(Context c, AttributeSet attrs)
	{
		super(c, attrs);

		paint.setColor(Color.parseColor("#b1b1b1"));
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (!isInEditMode() && bounds != null)
		{
			checkeredDrawable.setBounds(bounds);
			checkeredDrawable.draw(canvas);
		}
	}

	public void setBounds(Rect bounds)
	{
		if (bounds != null)
		{
			// Takes a copy, so later changes to the caller's Rect do not move the drawn area; a
			// null argument is ignored and keeps the previous bounds.
			this.bounds = new Rect(bounds);
			invalidate();
		}
	}
}
