/*
 * Draws an editable arrow: a straight band from start to end plus a head path at each end, filled
 * and optionally stroked using a ShapeStyle. Geometry is cached in three Paths that onDraw
 * rebuilds only when their dirty flag is set; touch handling and the setters move points or change
 * values, set the matching flags and invalidate. saveState and restoreState persist positions and
 * sizes as fractions of the canvas size, and restoreState hides the view until a posted task
 * places the points. Heads are persisted as indexes into ArrowHead.types.
 */
package app.arrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.letterhead.listeners.ViewUtils;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;
import galsalor.letterheadmaker.letterheaddesigner.controls.ArrowControls;

import java.util.ArrayList;
import java.util.Arrays;

public class ArrowView extends View {
	/**
	 * 7 dp in pixels; the arrow size of a new arrow.
	 */
	public static final int DEFAULT_ARROW_SIZE = (int) ViewUtils.dp(7);
	public ArrowHead endHead;
	/**
	 * Scale applied to arrowSize for the end head when its isLong is true; saved as a whole
	 * percentage.
	 */
	public float endMultiplier;
	public ArrowHead startHead;
	public float beginMultiplier;
	public float handleRadius;
	public Paint handleFillPaint;
	public Paint handleShadowPaint;
	/**
	 * True only while renderBitmap draws, which hides the drag handles.
	 */
	public boolean exporting;
	/**
	 * Pixel distance that sets both the band width and the head size; saved as a fraction of
	 * canvas width.
	 */
	public float arrowSize;
	public PointF origin;
	public PointF viewSize;
	public PointF start;
	public PointF end;
	public Path endPath;
	public Path linePath;
	public Path startPath;
	/**
	 * Midpoint of start and end; grabbing it drags the whole arrow.
	 */
	public PointF mid;
	/**
	 * Each flag marks its path for rebuilding on the next onDraw, which clears all three.
	 */
	public boolean linePathDirty;
	public boolean startPathDirty;
	public boolean endPathDirty;
	/**
	 * The exact PointF being dragged (start, end or mid), compared by identity in onTouchEvent;
	 * null between gestures.
	 */
	public PointF activePoint;
	/**
	 * Finger movement since the previous touch event, not since ACTION_DOWN.
	 */
	public float dragDx;
	public float dragDy;
	public float lastX;
	public float lastY;
	public Paint fillPaint;
	public Paint strokePaint;
	public ShapeStyle style;
	public ArrowHost host;
	/**
	 * When it carries data, restoreState rebuilds from it; otherwise defaults are used.
	 */
	public ShapeItem savedState;
	/**
	 * Union of the three paths' bounds, recomputed only when a style mode needs a shader.
	 */
	public RectF bounds;
	/**
	 * Percent from 0 to 100, turned into a 0 to 255 alpha in onDraw.
	 */
	public int fillOpacity;
	public int strokeOpacity;
	public boolean modified;
	
	/**
	 * Loads the arrow from savedState.data or from defaults, then reports both heads to the host.
	 * Points are set later by a posted task, so the view is hidden here and shown again by that
	 * task; modified is reset so a fresh restore counts as unchanged.
	 */
	public void restoreState(ArrowHost host) {
		this.setVisibility(View.INVISIBLE);
		
		if ((this.savedState != null) && (this.savedState.data != null)) {
			Bundle data = this.savedState.data;
			int canvasWidth = LetterHeadMainActivity.canvasBounds.getCanvasWidth();
			int canvasHeight = LetterHeadMainActivity.canvasBounds.getCanvasHeight();
			// Multipliers come back as percent over 100, so a stored 200 restores 2.0; a missing
			// key also gives 200.
			this.endMultiplier = data.getInt("KIo9", 200) / 100.0f;
			this.beginMultiplier = data.getInt("eP5VGFx", 200) / 100.0f;
			// Stored as a fraction of canvas width, e.g. 0.02 on a 1000 px wide canvas gives 20
			// px.
			this.arrowSize = Float.parseFloat(data.getString("Hhkf80")) * canvasWidth;
			int endHeadIdx = data.getInt("tZP1b", 0);
			// An index outside types or a failed newInstance falls back to NoArrowHead.
			try {
				this.endHead = (ArrowHead) ArrowHead
						.types[endHeadIdx].newInstance();
			}
			catch (Exception exc) {
				this.endHead = new NoArrowHead();
			}
			int startHeadIdx = data.getInt("OgjZ25L5", 0);
			try {
				this.startHead = (ArrowHead) ArrowHead
						.types[startHeadIdx].newInstance();
			}
			catch (Exception exc) {
				this.startHead = new NoArrowHead();
			}
			this.style = new ShapeStyle();
			style.restore(data.getBundle("amVtWE"));
			strokeOpacity = data.getInt("W1Ma0Tw", 100);
			fillOpacity = data.getInt("hXt84b", 100);
			ArrayList<String> loc = data.getStringArrayList("7fQv5");
			// The four strings are x and y fractions of the canvas for start, then end;
			// ParsePointsTask scales them back to pixels.
			this.post(new ParsePointsTask(this, canvasWidth, canvasHeight, loc));
		}
		else {
			this.arrowSize = DEFAULT_ARROW_SIZE;
			this.beginMultiplier = 2.0f;
			this.endMultiplier = 2.0f;
			this.endHead = new OpenArrowHead();
			this.startHead = new NoArrowHead();
			this.style = new ShapeStyle(1,
					Color.WHITE, new PatternDrawables.FillSpec(),
					1,
					Color.parseColor("#212121"),
					new PatternDrawables.FillSpec(),
										ViewUtils.dpInt(3), Paint.Cap.ROUND);
			
			// The posted task reads the view's size, places default points from it and makes the
			// view visible.
			this.post(new InitLayoutTask(this));
		}
		
		this.host = host;
		((ArrowControls) host).onStartHeadChanged(this.startHead);
		((ArrowControls) host).onEndHeadChanged(this.endHead);
		this.modified = false;
	}
	
	/**
	 * Writes the mirror of restoreState under the same keys: points and arrowSize as fractions of
	 * the canvas size, multipliers as truncated percentages, heads as type indexes. Example:
	 * start.x 150 on a 600 px wide canvas is stored as "0.25"; an endMultiplier of 1.257 becomes
	 * 125 and restores as 1.25.
	 */
	public Bundle saveState() {
		Bundle data = new Bundle();
		
		int width = LetterHeadMainActivity.canvasBounds.getCanvasWidth();
		int height = LetterHeadMainActivity.canvasBounds.getCanvasHeight();
		data.putBundle("amVtWE", style.toBundle());
		
		ArrayList<String> loc = new ArrayList<String>(Arrays.asList(String
				.valueOf(this.start.x / width), 
				String.valueOf(this.start.y / height),
				String.valueOf(this.end.x / width), 
				String.valueOf(this.end.y / height)));
		data.putStringArrayList("7fQv5", loc);
		data.putInt("KIo9", (int) (this.endMultiplier * 100));
		
		data.putInt("eP5VGFx", (int) (this.beginMultiplier * 100));
		data.putString("Hhkf80", String.valueOf(this.arrowSize / width));
		// indexOfHead gives 0 for an unlisted head class, which restores as NoArrowHead.
		data.putInt("tZP1b", indexOfHead(this.endHead));
		data.putInt("OgjZ25L5", indexOfHead(this.startHead));
		data.putInt("W1Ma0Tw", strokeOpacity);
		data.putInt("hXt84b", fillOpacity);
		return data;
	}
	
	/**
	 * Rebuilds any dirty paths, prepares the fill and stroke paints from style and the opacities,
	 * then draws stroke under fill for the start head, band and end head, and last the handles
	 * unless exporting.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (this.linePathDirty) {
			this.linePath.reset();
			// The band's corners are extendFrom points using arrowSize, turned ±90 degrees about
			// their own end and nudged by moveTowards with a step of 1.0; the outline visits
			// end-left, end-right, start-left, start-right.
			PointF endPoint = ViewUtils.extendFrom(this.start, this.end, 1, this.arrowSize);
			PointF startPoint = ViewUtils.extendFrom(this.end, this.start, 1, this.arrowSize);
			PointF endL = ViewUtils.rotateAround(endPoint, this.end, 90);
			PointF endR = ViewUtils.rotateAround(endPoint, this.end, -90);
			PointF startL = ViewUtils.rotateAround(startPoint, this.start, 90);
			PointF startR = ViewUtils.rotateAround(startPoint, this.start, -90);
			
			ViewUtils.moveTowards(endL, this.start, this.end, 1.0f);
			ViewUtils.moveTowards(endR, this.start, this.end, 1.0f);
			ViewUtils.moveTowards(startL, this.end, this.start, 1.0f);
			ViewUtils.moveTowards(startR, this.end, this.start, 1.0f);
			
			this.linePath.moveTo(endL.x, endL.y);
			this.linePath.lineTo(endR.x, endR.y);
			this.linePath.lineTo(startL.x, startL.y);
			this.linePath.lineTo(startR.x, startR.y);
			this.linePath.close();
		}
		
		if (this.endPathDirty) {
			// Heads whose isLong is true scale by endMultiplier; the others use plain arrowSize.
			PointF endPoint = this.endHead.isLong() ? ViewUtils.extendFrom(this.start,
					this.end, 1, this.arrowSize * this.endMultiplier) : ViewUtils.extendFrom(
					this.start, this.end, 1, this.arrowSize);
			this.endHead.buildPath(this.endPath, this.end, endPoint);
		}
		
		if (this.startPathDirty) {
			PointF startPoint = this.startHead.isLong() ? ViewUtils.extendFrom(this.end,
					this.start, 1, this.arrowSize * this.beginMultiplier) : ViewUtils.extendFrom(
					this.end, this.start, 1, this.arrowSize);
			this.startHead.buildPath(this.startPath, this.start, startPoint);
		}
		
		this.linePathDirty = false;
		this.endPathDirty = false;
		this.startPathDirty = false;
		// pattern shaders need the combined bounds of all three paths
		if (this.style.fillMode == 2 || this.style.strokeMode == 2) {
			// Starts from an empty rect on every draw; a path with zero-size bounds, such as an
			// empty head, is skipped, the first non-empty one seeds bounds and later ones widen
			// it. Example: band 10,10 to 90,20 and end head 85,5 to 100,25 give 10,5 to 100,25.
			bounds.set(0, 0, 0, 0);
			Path[] paths = new Path[] {startPath, linePath, endPath};
			RectF pathRect = new RectF();
			for (Path path : paths) {
				path.computeBounds(pathRect, false);
				boolean empty = pathRect.width() == 0 && pathRect.height() == 0;
				if (bounds == null || empty) {
					continue;
				}
				if (bounds.width() == 0 && bounds.height() == 0) {
					bounds.set(pathRect);
				}
				else {
					bounds.set(
							Math.min(bounds.left, pathRect.left), 
							Math.min(bounds.top, pathRect.top), 
							Math.max(bounds.right, pathRect.right), 
							Math.max(bounds.bottom, pathRect.bottom));
				}
			}
		}
		
		// setup paint objects for filling
		if (this.style.fillMode == 2) {
			// Mode 2 takes its shader from fillSpec sized to the shared bounds, so one shader
			// spans band and heads; other modes clear the shader, since a leftover one would paint
			// instead of fillColor.
			this.fillPaint.setShader(this.style.fillSpec.createShader(bounds));
		}
		else {
			this.fillPaint.setShader(null);
			this.fillPaint.setColor(this.style.fillColor);
		}
		// Percent to alpha: 100 gives 255, 50 gives 127 after truncation. It comes after setColor
		// because setColor also replaces the alpha.
		fillPaint.setAlpha((int) (fillOpacity * 2.55));
		
		// setup paint objects for stroking
		if (this.style.strokeMode == 2) {
			this.strokePaint.setShader(this.style.strokeSpec.createShader(bounds));
		}
		else {
			this.strokePaint.setShader(null);
			this.strokePaint.setColor(this.style.strokeColor);
		}
		strokePaint.setAlpha((int) (strokeOpacity * 2.55));
		this.strokePaint.setStrokeWidth(this.style.strokeWidth);
		
		// A Paint stroke width of 0 draws a one-pixel hairline, so strokes are skipped unless the
		// width is positive; stroking first lets the fill cover the inner half of the stroke.
		if (this.style.strokeWidth > 0) {
			canvas.drawPath(this.startPath, this.strokePaint);
			canvas.drawPath(this.linePath, this.strokePaint);
			canvas.drawPath(this.endPath, this.strokePaint);
		}
		
		canvas.drawPath(this.startPath, this.fillPaint);
		canvas.drawPath(this.linePath, this.fillPaint);
		canvas.drawPath(this.endPath, this.fillPaint);
		
		// The shadow pass goes first and, with its 2 dp FILL_AND_STROKE outline, stays visible as
		// a rim around the white circle.
		if (!this.exporting) {
			this.drawHandle(canvas, this.handleShadowPaint);
			this.drawHandle(canvas, this.handleFillPaint);
		}
	}
	
	/**
	 * Always returns true so the view keeps receiving the rest of each gesture after ACTION_DOWN.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN :
				this.lastX = x;
				this.lastY = y;
				this.dragDx = 0;
				this.dragDy = 0;
				// Hit radius is four handle radii, e.g. 24 dp for the 6 dp handle; start is tested
				// before end, so when both are in reach start wins.
				float hitRadius = 4 * this.handleRadius;
				PointF[] points = new PointF[] {this.start, this.end, this.mid};
				// a touch away from the handles drags the whole arrow
				PointF picked = this.mid;
				for (PointF pt : points) {
					float dx = pt.x - x;
					float dy = pt.y - y;
					if (((float) Math.sqrt(dx * dx + dy * dy)) < hitRadius) {
						picked = pt;
						break;
					}
				}
				this.activePoint = picked;
				break;
			case MotionEvent.ACTION_UP :
				LetterHeadMainActivity.canvasBounds.endDrag();
				this.activePoint = null;
				break;
			case MotionEvent.ACTION_MOVE :
				// Deltas are per event, so lastX and lastY advance on every move, even when
				// nothing is being dragged.
				this.dragDx = x - this.lastX;
				this.dragDy = y - this.lastY;
				
				this.lastX = x;
				this.lastY = y;
				if (this.activePoint == null) {
					return true;
				}

				// The dragged point moves by the delta, clamped to the canvas; when it is mid,
				// start and end follow by the same raw delta, otherwise mid is recomputed as their
				// midpoint.
				activePoint.set(
						LetterHeadMainActivity.canvasBounds.clampX(activePoint.x 
								+ dragDx, true), 
						LetterHeadMainActivity.canvasBounds.clampY(activePoint.y 
								+ dragDy, true));
				if (this.activePoint == this.mid) {
					this.end.set(this.end.x + dragDx, this.end.y + dragDy);
					this.start.set(this.start.x + dragDx, this.start.y + dragDy);
				}
				else {
					this.mid = ViewUtils.lerp(this.start, this.end, 0.5f);
				}
				// Any move changes all three paths, so every flag is set and modified records the
				// edit.
				this.linePathDirty = true;
				this.startPathDirty = true;
				this.endPathDirty = true;
				this.modified = true;
				invalidate();
		}
		return true;
	}
	
	/**
	 * Only paint settings change, so no path is marked dirty.
	 */
	public void setStrokeWidth(int value) {
		style.strokeWidth = value;
		invalidate();
	}
	
	/**
	 * Sets the defaults of a new arrow (open end head, no start head, 2.0 multipliers) but no
	 * style, and onDraw reads style, so restoreState must run before the first draw.
	 */
	public ArrowView(Context context) {
		super(context);
		this.origin = new PointF(0, 0);
		this.viewSize = new PointF(100, 100);
		this.start = new PointF();
		this.end = new PointF();
		this.mid = new PointF();
		this.arrowSize = DEFAULT_ARROW_SIZE;
		this.beginMultiplier = 2.0f;
		this.endMultiplier = 2.0f;
		this.handleRadius = ViewUtils.dp(6);
		this.exporting = false;
		this.handleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.handleShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.startPath = new Path();
		this.linePath = new Path();
		this.endPath = new Path();
		this.endHead = new OpenArrowHead();
		this.startHead = new NoArrowHead();
		this.savedState = null;
		this.linePathDirty = true;
		this.startPathDirty = true;
		this.endPathDirty = true;
		this.activePoint = null;
		this.bounds = new RectF();
		this.fillOpacity = 100;
		// Stroke opacity starts at 50 here but restores to 100 when a saved state lacks its key.
		this.strokeOpacity = 50;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.handleFillPaint.setColor(Color.WHITE);
		this.handleShadowPaint.setColor(Color.argb(160, 0, 0, 0));
		this.handleShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.handleShadowPaint.setStrokeWidth(ViewUtils.dp(2));
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.strokePaint.setStyle(Paint.Style.STROKE);
	}
	
	/**
	 * One instance per ArrowHead.types entry in the same order, so heads[i] has index i for
	 * indexOfHead; a class that fails to instantiate leaves a NoArrowHead in its slot.
	 */
	public static ArrowHead[] getArrowInstances() {
		int size = ArrowHead.types.length;
		ArrowHead[] heads = new ArrowHead[size];
		for (int i = 0; i < size; i++) {
			try {
				heads[i] = (ArrowHead) ArrowHead.types[i].newInstance();
			}
			catch (Exception e) {
				heads[i] = new NoArrowHead();
			}
		}
		return heads;
	}
	
	/**
	 * Handles are drawn only at start and end; mid has no visible handle although it can be
	 * grabbed.
	 */
	public void drawHandle(Canvas canvas, Paint paint) {
		canvas.drawCircle(this.start.x, this.start.y, this.handleRadius, paint);
		canvas.drawCircle(this.end.x, this.end.y, this.handleRadius, paint);
	}
	
	/**
	 * Draws the view into a new bitmap scale times its size, e.g. a 200×100 view at scale 3 gives
	 * 600×300; the canvas scale lets onDraw keep using view coordinates. exporting is true only
	 * around draw so handles are left out. createBitmap rejects zero sizes, so the view must be
	 * laid out and scale at least 1.
	 */
	public Bitmap renderBitmap(int scale) {
		Rect bounds = new Rect(0, 0, getWidth(), getHeight());
		Bitmap bmp = Bitmap.createBitmap(bounds.width() * scale, 
				bounds.height() * scale, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.scale(scale, scale);
		c.translate(bounds.left * -1, bounds.top * -1);
		this.exporting = true;
		draw(c);
		this.exporting = false;
		return bmp;
	}
	
	/**
	 * Matches the exact runtime class against types, so a subclass of a listed head is not found;
	 * null and unlisted heads both give 0.
	 */
	public final int indexOfHead(ArrowHead head) {
		int i = 0;
		if (head != null) {
			for (Class clazz : ArrowHead.types) {
				if (head.getClass().equals(clazz)) {
					return i;
				}
				i++;
			}
		}
		return 0;
	}
	
	/**
	 * Only marks paths for rebuilding; start and end keep their pixel positions.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		linePathDirty = true;
		this.startPathDirty = true;
		this.endPathDirty = true;
	}
	
	/**
	 * Base for the end shapes: buildPath clears the target path and lets drawHead add the shape
	 * built from src, the arrow's endpoint, and dst.
	 */
	public abstract static class ArrowHead {
		/**
		 * The order is the saved format: saved indexes point into this array, so reordering or
		 * inserting entries changes which head a saved arrow restores.
		 */
		public static Class[] types;
		static {
			types = new Class[7];
			types[0] = NoArrowHead.class;
			types[1] = OpenArrowHead.class;
			types[2] = CircleArrowHead.class;
			types[3] = SlantBarArrowHead.class;
			types[4] = BarArrowHead.class;
			types[5] = TailedArrowHead.class;
			types[6] = FilledArrowHead.class;
		}
		/**
		 * When src and dst coincide the path is left empty.
		 */
		public void buildPath(Path path, PointF src, PointF dst) {
			path.reset();
			if (src.x != dst.x || src.y != dst.y) {
				drawHead(path, src, dst);
			}
		}

		public abstract void drawHead(Path path, PointF src, PointF dst);
		
		/**
		 * True for every head but NoArrowHead; FilledArrowHead overrides it to false, so those two
		 * use plain arrowSize.
		 */
		public boolean isLong() {
			return !(this instanceof NoArrowHead);
		}
	}
	
	/**
	 * The four corners come from turning dst about src in 90-degree steps, closed into a square
	 * around the endpoint.
	 */
	public static class BarArrowHead extends ArrowHead {
		@Override
		public void drawHead(Path path, PointF src, PointF dst) {
			PointF pt1 = new PointF(dst.x, dst.y);
			PointF pt2 = ViewUtils.rotateAround(pt1, src, 90f);
			PointF pt3 = ViewUtils.rotateAround(pt2, src, 90f);
			PointF pt4 = ViewUtils.rotateAround(pt3, src, 90f);
			path.moveTo(pt1.x, pt1.y);
			path.lineTo(pt2.x, pt2.y);
			path.lineTo(pt3.x, pt3.y);
			path.lineTo(pt4.x, pt4.y);
			path.close();
		}
	}
	
	/**
	 * Circle centred on the endpoint, its radius the distance to dst.
	 */
	public static class CircleArrowHead extends ArrowHead {
		@Override
		public void drawHead(Path path, PointF src, PointF dst) {
			path.addCircle(src.x, src.y, ViewUtils.distance(src, dst), Path.Direction.CCW);
		}
	}
	
	public static class FilledArrowHead extends ArrowHead {
		@Override
		public final boolean isLong() {
			return false;
		}
		@Override
		public void drawHead(Path path, PointF src, PointF dst) {
			// endL and endR are dst turned ±90 degrees about src, and extL and extR are copies
			// moved by moveTowards by twice len; the outline runs endL, extL, dst, extR, endR and
			// is left open, which a fill closes on its own but a stroke does not.
			float len = ViewUtils.distance(src, dst);
			PointF endL = ViewUtils.rotateAround(dst, src, 90);
			PointF extL = new PointF(endL.x, endL.y);
			ViewUtils.moveTowards(extL, src, dst, len * 2f);
			PointF endR = ViewUtils.rotateAround(dst, src, -90);
			PointF extR = new PointF(endR.x, endR.y);
			ViewUtils.moveTowards(extR, src, dst, len * 2f);
			
			path.moveTo(endL.x, endL.y);
			path.lineTo(extL.x, extL.y);
			path.lineTo(dst.x, dst.y);
			path.lineTo(extR.x, extR.y);
			path.lineTo(endR.x, endR.y);
		}
	}
	
	/**
	 * Adds nothing; its empty bounds are skipped when onDraw unions the path bounds.
	 */
	public static class NoArrowHead extends ArrowHead {
		@Override
		public void drawHead(Path path, PointF src, PointF dst) {

		}
	}

	public static class OpenArrowHead extends ArrowHead {

		@Override
		public void drawHead(Path path, PointF src, PointF dst) {
			// Closed triangle through dst and dst turned ±90 degrees about src.
			PointF mainL = ViewUtils.rotateAround(dst, src,  90);
			PointF mainR = ViewUtils.rotateAround(dst, src, -90);
			path.moveTo(mainL.x, mainL.y);
			path.lineTo(dst.x,   dst.y);
			path.lineTo(mainR.x, mainR.y);
			path.close();
		}
	}
	
	public static class SlantBarArrowHead extends ArrowHead {
		@Override
		public void drawHead(Path path, PointF src, PointF dst) {
			// Same as BarArrowHead except the first corner is dst turned 45 degrees, so the square
			// is turned by 45 degrees.
			PointF pt2 = ViewUtils.rotateAround(dst, src, 45f);
			PointF pt3 = ViewUtils.rotateAround(pt2, src, 90f);
			PointF pt4 = ViewUtils.rotateAround(pt3, src, 90f);
			PointF pt5 = ViewUtils.rotateAround(pt4, src, 90f);
			path.moveTo(pt2.x, pt2.y);
			path.lineTo(pt3.x, pt3.y);
			path.lineTo(pt4.x, pt4.y);
			path.lineTo(pt5.x, pt5.y);
			path.close();
		}
	}
	
	public static class TailedArrowHead extends ArrowHead {
		@Override
		public void drawHead(Path path, PointF src, PointF dst) {
			// rear, inRear and exRear come from extendFrom with factors -1, 1.8 and 2.2; copies of
			// inRear and exRear feed the -90 turns, and the outline goes dst, outer left, inner
			// left, src, inner right, outer right.
			PointF rear = ViewUtils.extendFrom(src, dst,-1.0f, 0);
			PointF inRear = ViewUtils.extendFrom(src, rear, 1.8f, 0);
			PointF exRear = ViewUtils.extendFrom(src, rear, 2.2f, 0);
			
			PointF inRearCopy = new PointF(inRear.x, inRear.y);
			
			PointF exRearCopy = new PointF(exRear.x, exRear.y);
			
			PointF inL = ViewUtils.rotateAround(inRear, rear, 90);
			PointF exL = ViewUtils.rotateAround(exRear, rear, 90);
			
			PointF inR = ViewUtils.rotateAround(inRearCopy, rear,-90);
			PointF exR = ViewUtils.rotateAround(exRearCopy, rear,-90);
			
			path.moveTo(dst.x, dst.y);
			path.lineTo(exL.x, exL.y);
			path.lineTo(inL.x, inL.y);
			path.lineTo(src.x, src.y);
			path.lineTo(inR.x, inR.y);
			path.lineTo(exR.x, exR.y);
			path.close();
		}
	}

	/**
	 * Marker type for the owner passed to restoreState; this view casts it to ArrowControls to
	 * report head changes.
	 */
	public interface ArrowHost {
	}
	
	/**
	 * Both the band and the heads derive from arrowSize, so all three paths are rebuilt.
	 */
	public void setArrowSize(int value) {
		this.arrowSize = value;
		this.linePathDirty = true;
		this.endPathDirty = true;
		this.startPathDirty = true;
		invalidate();
	}
	
	/**
	 * Only the start head uses beginMultiplier, and only when its isLong is true.
	 */
	public void setBeginArrowMultiplier(float value) {
		this.beginMultiplier = value;
		this.startPathDirty = true;
		invalidate();
	}
	
	/**
	 * The host hears of the new head before it is swapped in; with no host yet, only the view
	 * changes.
	 */
	public void setEndArrowHead(ArrowHead arrowHead) {
		if (this.host != null) {
			((ArrowControls) this.host).onEndHeadChanged(arrowHead);
		}
		this.endHead = arrowHead;
		this.endPathDirty = true;
		invalidate();
	}
	
	public void setEndArrowMultiplier(float value) {
		this.endMultiplier = value;
		this.endPathDirty = true;
		invalidate();
	}
	
	/**
	 * Percent from 0 to 100; onDraw turns it into alpha, so only a redraw is needed.
	 */
	public void setFillOpacity(int value) {
		fillOpacity = value;
		invalidate();
	}
	
	public void setStartArrowHead(ArrowHead arrowHead) {
		if (this.host != null) {
			((ArrowControls) this.host).onStartHeadChanged(arrowHead);
		}
	    this.startHead = arrowHead;
		this.startPathDirty = true;
		invalidate();
	}
	
	/**
	 * Set the stroke opacity, as a percentage
	 * of the base opacity.
	 * 
	 * @param value a value between 0 and 100;
	 */
	public void setStrokeOpacity(int value) {
		strokeOpacity = value;
		invalidate();
	}
}
