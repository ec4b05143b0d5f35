/*
 * Draws a filled rectangle in the ratio aspectX:aspectY, scaled as large as fits and centred in
 * the view, then outlines it with a 2 dp stroke. previewRect is rebuilt on every draw from the
 * current measured size. Each setter stores one side of the ratio and invalidates, so the next
 * draw picks it up.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class LetterHeadAspectRatioPreview extends View
{

	public RectF	previewRect;
	public int		aspectX	= 1;
	public int		aspectY	= 1;

	public LetterHeadAspectRatioPreview(Context c, AttributeSet attrs)
	{
		super(c, attrs);

	}

	public float dpToPx(int dps)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources()
				.getDisplayMetrics());
	}

	public int getAspectX()
	{
		return aspectX;
	}

	public int getAspectY()
	{
		return aspectY;
	}

	@Override
	public void onDraw(Canvas canvas)
	{

		super.onDraw(canvas);

		// The smaller scale is the one that keeps both sides inside the view; e.g. a 300x200 view
		// with 16:9 gives min(18.75, 22.2) = 18.75, so the rectangle is 300x168.75 and is moved
		// down 15.6 px to centre it.
		float scale = Math.min((float) getMeasuredWidth() / aspectX, (float) getMeasuredHeight()
				/ aspectY);

		previewRect = new RectF(0, 0, aspectX * scale, aspectY * scale);

		Rect containerFrame = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());

		previewRect.offset(containerFrame.centerX() - previewRect.centerX(),
				containerFrame.centerY() - previewRect.centerY());

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.parseColor("#ffc107"));
		canvas.drawRect(previewRect, p);

		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(dpToPx(2));

		p.setColor(Color.parseColor("#e91e63"));

		// A stroke is centred on the rectangle's edge, so insetting by half its width keeps the
		// whole 2 dp line inside the filled area.
		previewRect.inset(dpToPx(2) / 2f, dpToPx(2) / 2f);

		canvas.drawRect(previewRect, p);

		p.setStyle(Paint.Style.FILL);

	}

	public void setAspectX(int aspectX)
	{
		this.aspectX = aspectX;
		invalidate();
	}

	public void setAspectY(int aspectY)
	{
		this.aspectY = aspectY;
		invalidate();
	}
}
