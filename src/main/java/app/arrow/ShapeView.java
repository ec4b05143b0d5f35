/*
 * Draws one editable shape (a rectangle when nothing is saved) with fill, stroke, blur and
 * opacity, plus a dashed bounding box and drag handles for editing it. ShapeGeometry turns the
 * current bounds into a path, and ShapeStyle holds colors, gradient specs, stroke width and cap;
 * the view itself keeps the two alphas and the blur. A touch either moves the whole box or resizes
 * it from a handle, with positions snapped through the activity's canvasBounds. saveState and
 * restore carry all of this through a Bundle, storing bounds as percentages of the canvas size,
 * and bindControls then copies the restored values into the editor controls.
 */
package app.arrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadSegmentedSelector;

import app.letterhead.controls.FillColorPicker;
import app.letterhead.controls.LabeledValueView;
import app.letterhead.controls.ShapeChooser;
import app.letterhead.controls.SliderBar;
import app.letterhead.listeners.ViewUtils;

import geometry.HandleFactory;

import java.util.ArrayList;

public class ShapeView extends View {
	/**
	 * Handle positions are normalized to the bounds, from 0 to 1 on each axis, so they never
	 * change when the box is moved or resized; toViewPoint maps them to pixels.
	 */
	public ArrayList<PointF> handles = new ArrayList<>();
	/**
	 * Holds the handles element that was hit on ACTION_DOWN, or null while the whole body is being
	 * dragged.
	 */
	public PointF activeHandle = null;
	public int handleRadius = ViewUtils.dpToPx(18);
	/**
	 * Smallest width or height, in pixels, that a handle drag may produce; this also stops the box
	 * from turning inside out.
	 */
	public int minSize = 3;
	public ShapeStyle style;
	public RectF bounds;
	public ShapeGeometry shape;
	/**
	 * When true, onDraw paints only the shape and leaves out the dashed box and the handles.
	 */
	public boolean rendering = false;
	public ShapeItem savedState = null;

	/**
	 * Both alphas run from 0 to 255 and are kept here rather than in style, so saveState and
	 * restore handle them as separate entries.
	 */
	public int strokeAlpha = 255, fillAlpha = 255, strokeBlur;
	public void setIsRendering(boolean rendering) {
		this.rendering = rendering;
	}
	public void setBorderRadius(int radius) {
		if (shape != null) {
			shape.borderRadius = radius;
			postInvalidate();
		}
	}
	public void setStroke_width(int value) {
		style.strokeWidth = value;
		invalidate();
	}
	public void setStroke_colorFill(int color) {
		style.strokeMode = 1;
		style.strokeColor = color;
		invalidate();
	}
	public void setStroke_blur(int value) {
		strokeBlur = value;
		invalidate();
	}
	public void setStroke_gradientFill(PatternDrawables.FillSpec spec) {
		style.strokeMode = 2;
		style.setStrokeSpec(spec);
		invalidate();
	}
	public void setFillColor(int color) {
		style.fillMode = 1;
		style.fillColor = color;
		invalidate();
	}
	public void setFillGradient(PatternDrawables.FillSpec spec) {
		style.fillMode = 2;
		style.setFillSpec(spec);
		invalidate();
	}
	public void setStrokeCap(Paint.Cap cap) {
		style.strokeCap = cap;
		invalidate();
	}
	/**
	 * Sets only the fields and does not invalidate, so callers must redraw themselves.
	 */
	public void resetStyle() {
		fillAlpha = 255;
		style.strokeCap = Paint.Cap.ROUND;
		style.fillColor = Color.WHITE;
		style.fillMode = 1;
		style.setFillSpec(new PatternDrawables.FillSpec());
		style.strokeWidth = 0;
		strokeAlpha = 255;
		style.strokeColor = Color.BLACK;
		style.strokeMode = 1;
		style.setStrokeSpec(new PatternDrawables.FillSpec());
		strokeBlur = 0;
		if (shape != null)
			shape.borderRadius = 0;
	}

	public Paint boundsPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
	public Paint handlePaint = new Paint (Paint.ANTI_ALIAS_FLAG);
	public Paint fillPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
	public Paint strokePaint = new Paint (Paint.ANTI_ALIAS_FLAG);
	public ShapeView(Context context) {
		super(context);
		style = new ShapeStyle();
		// BlurMaskFilter, used for the stroke blur, is not supported with hardware acceleration,
		// so the view draws in software.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		boundsPaint.setStyle(Paint.Style.STROKE);
		// Dash pattern of 10dp drawn, then 10dp gap, starting at phase 0.
		boundsPaint.setPathEffect(new DashPathEffect(
				new float[]{
						ViewUtils.dpToPx(10),
						ViewUtils.dpToPx(10),
				}, 0));
		boundsPaint.setStrokeWidth(ViewUtils.dpToPx(2));
		boundsPaint.setColor(Color.DKGRAY);
		boundsPaint.setAlpha(200);
		handlePaint.setColor(Color.DKGRAY);
		resetStyle();
	}

	/**
	 * Replaces the geometry and rebuilds the handle list from the shape's handleConfig. Edge
	 * handles are added before corner handles, and that list order decides which handle wins when
	 * a touch overlaps two of them.
	 */
	public void setShapeType(ShapeGeometry.ShapeType type, boolean reset, boolean reScale) {
		shape = new ShapeGeometry(type, false);
		if (reset) resetStyle();
		if (shape != null) {
			handles.clear();
			if (shape.handleConfig.top) {
				HandleFactory.addPoint(.5f, 0f, handles);
			}
			if (shape.handleConfig.right) {
				HandleFactory.addPoint(1f, .5f, handles);
			}
			if (shape.handleConfig.bottom) {
				HandleFactory.addPoint(.5f, 1f, handles);
			}
			if (shape.handleConfig.left) {
				HandleFactory.addPoint(0f, .5f, handles);
			}
			if (shape.handleConfig.topLeft) {
				HandleFactory.addPoint(0f, 0f, handles);
			}
			if (shape.handleConfig.topRight) {
				HandleFactory.addPoint(1f, 0f, handles);
			}
			if (shape.handleConfig.bottomRight) {
				HandleFactory.addPoint(1f, 1f, handles);
			}
			if (shape.handleConfig.bottomLeft) {
				HandleFactory.addPoint(0f, 1f, handles);
			}
		}
		if (reScale)
			post(new Runnable() {
				@Override
				public void run() {
					if (shape != null) {
						int w = getWidth();
						int h = getHeight();
						if (w == 0 || h == 0) {
							w = h = 1;
						}
						// Fits the base size into the view, then halves it and centers it.
						// Example: a 400x300 view and a 200x100 base give scale min(2, 3) = 2, a
						// 400x200 rect, halved to 200x100, then offset to (100, 100, 300, 200).
						float scale = Math.min(
								w / (float) shape.baseWidth,
								h / (float) shape.baseHeight
						);
						RectF rect = new RectF(0, 0, shape.baseWidth * scale, shape.baseHeight * scale);
						// half size, centered within the view
						rect.right /= 2;
						rect.bottom /= 2;
						Point center = new Point(
								w / 2, h / 2
						);
						rect.offset(
								center.x - rect.centerX(),
								center.y - rect.centerY()
						);
						bounds = rect;
						invalidate();
					}
				}
			});
	}

	/**
	 * Rebuilds the shape from savedState, or starts a fresh rectangle with reset style and a
	 * fitted size when there is no saved data.
	 */
	public void restore() {
		ShapeGeometry.ShapeType type = ShapeGeometry.ShapeType.rect;
		setVisibility(View.VISIBLE);
		if (savedState == null || savedState.data == null) {
			setShapeType(type, true, true);
		} else if (savedState.data != null) {
			Bundle shapeState = savedState.data;
			if (shapeState != null) {
				try {
					// A missing or unknown name makes valueOf throw, and the catch leaves the type
					// as rect.
					type = ShapeGeometry.ShapeType.valueOf(shapeState.getString("mfp2JbFB")); // TYPE
				} catch (Exception e) {};
				// Neither resets style nor rescales, because both are loaded from the bundle right
				// after this call.
				setShapeType(type, false, false);
				RectF relative = ViewUtils.rectFromList(shapeState.getStringArrayList("vCScn1x")); //BOUNDS
				int pw = LetterHeadMainActivity.canvasBounds.getCanvasWidth();
				int ph = LetterHeadMainActivity.canvasBounds.getCanvasHeight();
				// Converts percentages back to pixels of the current canvas. Example: a left of 25
				// on a 1200 px wide canvas becomes 300.
				bounds = new RectF(
						(relative.left / 100) * pw,
						(relative.top / 100) * ph,
						(relative.right / 100) * pw,
						(relative.bottom / 100) * ph
				);
				style.restore(shapeState.getBundle("mrdCt2Pon")); // styleObj
				fillAlpha = shapeState.getInt("3GsP", 255); // FILL_ALPHA
				strokeAlpha = shapeState.getInt("3JaWTe", 255); // STROKE_ALPHA
				strokeBlur = shapeState.getInt("UTRQ"); // STROKE_BLUR
				shape.borderRadius = shapeState.getInt("2Xskb7");
				invalidate();
			}
		}
		// A freshly restored shape counts as not yet moved.
		dragged = false;
	}

	public boolean dragged;
	/**
	 * Only copies state into the controls when savedState holds data; otherwise the controls keep
	 * their current values.
	 */
	public void bindControls(
			ShapeChooser typeChooser,
			LabeledValueView shapeBorder, SliderBar shapeBorderBar,
			LabeledValueView fillLabeledValueView, SliderBar fillBar,
			FillColorPicker fillPicker,
			LabeledValueView strokeWidthLabeledValueView, SliderBar strokeWidthBar,
			LabeledValueView strokeColorLabeledValueView, SliderBar strokeAlphaBar,
			FillColorPicker strokePicker,
			LetterHeadSegmentedSelector strokeCap,
			LabeledValueView strokeBlurLabeledValueView, SliderBar strokeBlurBar) {
		if (savedState != null && savedState.data != null) { // VALID STATE

			// Load to Controls
			typeChooser.setCurrShape(shape.type);
			shapeBorderBar.setBarValue(shape.borderRadius);
			// Turns the 0 to 255 alpha into a 0 to 100 bar value. Example: 128 * 100 / 255 =
			// 50.19, truncated to 50.
			fillBar.setBarValue((int) ((fillAlpha * 100) / 255f));
			fillPicker.setColorValues(style.fillMode, style.fillColor, style.fillSpec);
			strokeAlphaBar.setBarValue((int) ((strokeAlpha * 100) / 255f));
			strokeWidthBar.setBarValue(style.strokeWidth);
			strokePicker.setColorValues(style.strokeMode, style.strokeColor, style.strokeSpec);
			// Maps the cap to the selector index: ROUND is 0, BUTT is 1, SQUARE is 2.
			strokeCap.setSelected(
					style.strokeCap == Paint.Cap.SQUARE ? 2
							: (style.strokeCap == Paint.Cap.BUTT ?
							1 : 0));
			strokeBlurBar.setBarValue(strokeBlur);

			// Labels are read back from the bars after they are set, so each label shows whatever
			// value its bar accepted.
			shapeBorder.setValue(shapeBorderBar.getBarValue());
			fillLabeledValueView.setValue(fillBar.getBarValue());
			strokeWidthLabeledValueView.setValue(strokeWidthBar.getBarValue());
			strokeColorLabeledValueView.setValue(strokeAlphaBar.getBarValue());
			strokeBlurLabeledValueView.setValue(strokeBlurBar.getBarValue());
			// The border-radius controls are shown only for the rect type.
			shapeBorder.setVisibility(shape.type != ShapeGeometry.ShapeType.rect ? View.GONE : View.VISIBLE);
			shapeBorderBar.setVisibility(shapeBorder.getVisibility());
		}
	}

	/**
	 * Returns the pixel area the shape may paint, or null before bounds exist. The edges are
	 * rounded outward and then grown by half the stroke width plus the blur plus 1. Example: a
	 * stroke of 5 and a blur of 3 grow each side by 5/2 + 3 + 1 = 6, using integer division.
	 */
	public Rect getBoundingBox() {
		if (bounds != null) {
			Rect bounds = new Rect(
					(int) Math.floor(this.bounds.left),
					(int) Math.floor(this.bounds.top),
					(int) Math.ceil(this.bounds.right),
					(int) Math.ceil(this.bounds.bottom));
			bounds.inset(
					(-1 * (((style.strokeWidth / 2) + strokeBlur) + 1)),
					(-1 * (((style.strokeWidth / 2) + strokeBlur) + 1))
			);
			return bounds;
		}
		return null;
	}

	public void setOpacity(int alpha) {
		// Maps 0 to 100 onto 0 to 255, rounding up. Example: 50 gives ceil(127.5) = 128, and 100
		// gives 255.
		fillAlpha = (int) Math.ceil((alpha / 100f) * 255);
		invalidate();
	}

	public void setStroke_alpha(int alpha) {
		strokeAlpha = (int) Math.ceil((alpha / 100f) * 255);
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (bounds != null && shape != null) {
			if (shape != null && bounds != null) {
				Path path = shape.buildPath(bounds);
				// A stroke width of 0 skips the stroke entirely, since Paint would otherwise draw
				// a hairline.
				if (style.strokeWidth != 0) {
					style.applyTo(strokePaint);
					strokePaint.setStyle(Paint.Style.STROKE);
					strokePaint.setStrokeWidth(style.strokeWidth);
					if (style.strokeMode == 1) {
						strokePaint.setShader(null);
						strokePaint.setColor(style.strokeColor);
					} else if (style.strokeMode == 2) {
						// The gradient shader is built for the current bounds on each draw, so it
						// stretches with the box; the paint color is set to black while the shader
						// draws.
						strokePaint.setShader(style.strokeSpec.createShader(bounds));
						strokePaint.setColor(Color.BLACK);
					}
					strokePaint.setAlpha(strokeAlpha);
					strokePaint.setMaskFilter(strokeBlur != 0
							? new BlurMaskFilter(strokeBlur, BlurMaskFilter.Blur.NORMAL) : null);
					canvas.drawPath(path, strokePaint);
				}
				// The fill is painted after the stroke, so it is drawn over the inner half of the
				// stroke.
				if (style.fillMode == 1) {
					fillPaint.setShader(null);
					fillPaint.setColor(style.fillColor);
				} else if (style.fillMode == 2) {
					fillPaint.setShader(style.fillSpec.createShader(bounds));
					fillPaint.setColor(Color.BLACK);
				}
				fillPaint.setAlpha(fillAlpha);
				canvas.drawPath(path, fillPaint);
			} if (!rendering) {
				canvas.drawRect(bounds, boundsPaint);
				PointF v;
				// Draw Bounds Handles; corner handles are drawn larger than edge handles
				for (PointF pt : handles) {
					v = toViewPoint(pt);
					// Corner handles use handleRadius / 2 and edge handles handleRadius / 3, with
					// integer division. Hit-testing in onTouchEvent always uses the full
					// handleRadius, so the touch area is larger than the drawn dot.
					canvas.drawCircle(
							v.x, v.y,
							handleRadius / (
									(pt.x != .5f && pt.y != .5f) ? 2 : 3),
							handlePaint
					);
				}
			}
		}
	}

	public float lastTouchX = 0, lastTouchY = 0, deltaX = 0, deltaY = 0;

	@Override
	public boolean onTouchEvent (MotionEvent event) {
		// Returns true even when nothing is drawn, so the view keeps receiving the later move and
		// up events of the gesture.
		if (bounds != null && shape != null) {
			PointF touch = new PointF(event.getX(), event.getY()),
					vPoint;
			switch (event.getAction()) {

				// Down
				case MotionEvent.ACTION_DOWN: // START DRAG
					deltaY = deltaX = 0;
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					activeHandle = null;
					// Test Drag Handles
					for (PointF pt : handles) {
						// Picks the first handle in list order whose center lies within
						// handleRadius of the touch.
						vPoint = toViewPoint(pt);
						vPoint.x -= touch.x;
						vPoint.y -= touch.y;
						if ((float) Math.sqrt((vPoint.x * vPoint.x) + (vPoint.y * vPoint.y)) <= handleRadius) {
							// Bounds Drag
							// activeHandle.x == .5 = top/bottom drag; inverse
							// activeHandle.y == .5 = right/left drag; inverse
							// activeHandle.x != .5 && activeHandle.y != .5 == corner drag
							activeHandle = pt;
							break;
						}
					}
					break;

				// Up
				case MotionEvent.ACTION_UP:
					LetterHeadMainActivity.canvasBounds.endDrag();
					activeHandle = null;
					break;

				// Move
				case MotionEvent.ACTION_MOVE:
					// The delta is measured from the last event, so a body drag moves the box by
					// the step since the previous move.
					deltaX = event.getX() - lastTouchX;
					deltaY = event.getY() - lastTouchY;
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					dragged = true;
					if (activeHandle != null) {
						// Adjust Bounds
						boolean left = activeHandle.x == 0, top = activeHandle.y == 0;
						float newX = LetterHeadMainActivity.canvasBounds.snapX(event.getX(), false), newY = LetterHeadMainActivity.canvasBounds.snapY(event.getY(), false);
						// The size is measured from the opposite, fixed edge, clamped to minSize.
						// Example: with top at 100 and bottom at 300, dragging the top handle to y
						// 150 gives a height of 150; dragging it to y 400 gives -100, clamped to
						// 3, so top becomes 297.
						float newWidth = Math.max(minSize, left ? this.bounds.right - newX : newX - this.bounds.left),
								newHeight = Math.max(minSize, top ? this.bounds.bottom - newY : newY - this.bounds.top);

						if (activeHandle.x == .5f) {
							// Height
							this.bounds.top = top ? this.bounds.bottom - newHeight : this.bounds.top;
							this.bounds.bottom = top ? this.bounds.bottom : this.bounds.top + newHeight;
						} else if (activeHandle.y == .5f) {
							// Width
							this.bounds.right = left ? this.bounds.right : this.bounds.left + newWidth;
							this.bounds.left = left ? this.bounds.right - newWidth : this.bounds.left;
						} else {
							// Corner
							float width = this.bounds.width(), height = this.bounds.height(), diff = Math.min(newWidth / width, newHeight / height);
							newWidth = width * diff;
							newHeight = height * diff;
							// Right and bottom are set first, so that left and top can then be
							// computed from the fixed far edge.
							this.bounds.right = left ? this.bounds.right : this.bounds.left + newWidth;
							this.bounds.bottom = top ? this.bounds.bottom : this.bounds.top + newHeight;
							this.bounds.left = left ? this.bounds.right - newWidth : this.bounds.left;
							this.bounds.top = top ? this.bounds.bottom - newHeight : this.bounds.top;
						}
					} else {
						// Drag Body
						this.bounds.offset(deltaX, deltaY);
						// After the raw offset, the left and top are replaced by the snapped
						// values, with half the width and height passed to the snap calls.
						this.bounds.offsetTo(LetterHeadMainActivity.canvasBounds.snapLeft(this.bounds.left, this.bounds.width() * .5f, true), LetterHeadMainActivity.canvasBounds.snapTop(this.bounds.top, this.bounds.height() * .5f, true));
					}
					invalidate();
					break;
				}
			}
		return true;
	}
	/**
	 * Maps a normalized handle position to view pixels. Example: (0.5, 1) on bounds (100, 100,
	 * 300, 200) gives (200, 200).
	 */
	public PointF toViewPoint(PointF pt) {
		return new PointF(
				(pt.x * bounds.width()) + bounds.left,
				(pt.y * bounds.height()) + bounds.top
		);
	}

	/**
	 * Returns an empty bundle when there is no shape. The keys match the ones restore reads, and
	 * bounds are stored as percentages of the canvas size. Example: a left of 150 on a 600 px wide
	 * canvas is saved as 25.
	 */
	public Bundle saveState() {
		Bundle state = new Bundle();
		if (shape == null) return state;
		float pw, ph;
		state.putBundle("mrdCt2Pon", style.toBundle());
		state.putInt("3GsP", fillAlpha);
		state.putInt("3JaWTe", strokeAlpha);
		state.putInt("UTRQ", strokeBlur);
		pw = LetterHeadMainActivity.canvasBounds.getCanvasWidth();
		ph = LetterHeadMainActivity.canvasBounds.getCanvasHeight();
		state.putStringArrayList("vCScn1x", ViewUtils.rectToList(
				new RectF(
						(bounds.left * 100) / pw,
						(bounds.top * 100) / ph,
						(bounds.right * 100) / pw,
						(bounds.bottom * 100) / ph)
		));
		state.putString("mfp2JbFB", shape.type.name());
		state.putInt("2Xskb7", shape.borderRadius);
		return state;
	}
}
