/*
 * Shows a bitmap fitted inside the view and lets the user build an ordered list of masks over it,
 * either by brushing erase strokes or by drawing a selection (free path, square or circle) that
 * applyMask turns into a mask. Each touch is clamped to imageRect and then handled by mode: erase
 * mode starts a Mask in eraseStart and extends it through eraseTo, while select mode extends
 * currentPath or moves and resizes selectionRect and rebuilds the path with applyShape. onDraw
 * computes imageRect lazily after onSizeChanged sets bounds, then paints the tile, the bitmap, the
 * masks clipped to the image, and the eraser cursor or the selection overlay. The edit listener
 * gets the mask count after each added mask, and during a move the preview listener receives the
 * bitmap and the touch offset for a magnified view.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import app.arrow.Mask;
import app.arrow.MaskPath;
import app.arrow.PathData;
import app.letterhead.listeners.ViewUtils;

import galsalor.letterheadmaker.letterheaddesigner.R;

import java.util.ArrayList;

public class LetterHeadImageEraseView extends View {
	/**
	 * Eraser radius until setCurrentEraserRadius is called; select mode also uses it as the
	 * preview zoom.
	 */
	public static final float DEFAULT_RADIUS = ViewUtils.dp(7);
	/**
	 * Square or circle selection frame in view coordinates; applyShape turns it into currentPath.
	 */
	public RectF selectionRect = new RectF();
	/**
	 * Set by onDraw once bounds are known; touch handling and setSelectionType read it, so they
	 * assume the view has been laid out and drawn.
	 */
	public RectF imageRect;
	
	public Paint centerPaint;
	public Paint bitmapPaint;
	
	/**
	 * Raw finger position of the previous event, used to compute deltaX and deltaY when moving or
	 * resizing the selection.
	 */
	public float lastTouchX;
	public float lastTouchY;
	
	public float deltaX;
	public float deltaY;
	
	// -1 moves the selection, 0 drags the left edge, 1 the top edge,
	// 2 the bottom right corner, -2 means nothing is grabbed
	public int handleIndex;
	
	/**
	 * Distance from the finger to the secondary handle's center at touch down, so the eraser keeps
	 * its place instead of jumping under the finger.
	 */
	public PointF dragOffset;

	public Bitmap sourceBitmap;
	
	/**
	 * View area inset by 5% of its shorter side on each edge; the image is fitted into it.
	 */
	public Rect bounds;
	public boolean needsLayout = false;
	
	/** The erase dialog: told how many masks there are after each change. */
	public interface EditListener {
		void onMaskCountChanged(int count);
	}
	
	public EditListener editListener;
	public PreviewListener previewListener;
	
	public enum Mode {
		erase,
		select
	}
	
	public enum Shape {
		free,
		square,
		circle
	}
	
	public Paint eraserPaint;	
	/**
	 * 1 while a finger is down, 2 after it lifts; the free selection handle is drawn only in state
	 * 2.
	 */
	public int touchState = 2;	
	/**
	 * Eraser center, or the last point added to a path, in view coordinates; the start value keeps
	 * the cursor off screen before the first touch.
	 */
	public float lastX = -10000;
	public float lastY = -10000;
	/**
	 * Minimum movement on either axis before eraseTo records another segment.
	 */
	public float touchSlop = 1.0f;
	public Mode mode = Mode.erase;
	public Shape shape = Shape.free;
	public MaskPath currentPath = new MaskPath();
	public float eraserRadius = DEFAULT_RADIUS;
	/**
	 * The free selection end handle is drawn at pointRadius / 1.4; edgeRadius sizes both the
	 * square and circle handles and their grab zones.
	 */
	public float pointRadius = ViewUtils.dp(3) * 2;
	public float edgeRadius = ViewUtils.dp(5) * 2;
	
	/**
	 * Radius of the secondary handle ring; touches within 1.5 times this distance of its center
	 * grab it.
	 */
	public final float secondaryGap = ViewUtils.dp(10);
	/**
	 * Pixel distance of the secondary handle below the eraser; 0 means the finger erases directly
	 * under itself.
	 */
	public float sizeUnder;
	public boolean secondaryDragged;
	
	/**
	 * Passed to each new erase Mask created in eraseStart.
	 */
	public int blurRadius = 0;

	public Paint maskStrokePaint;
	
	public Paint eraserFillPaint;
	
	public Paint dashPaint;
	
	public Paint selectPathPaint;

	/**
	 * Masks in the order they were made; lastSegment is the stroke being drawn in erase mode.
	 */
	public PathData masks = new PathData();

	public Paint shadowPaint;
	
	public Paint handlePaint;
	
	public Paint handleStrokePaint;
	
	public Paint tintPaint;
	
	public PointF lastPoint;
	
	/**
	 * Repeating tile decoded from erase_tile, or null when decoding fails; it fills the image area
	 * and is handed to drawMasks.
	 */
	public BitmapShader maskShader;
	
	/**
	 * Adds the selection as a new mask. With invert, the actions are copied into an EVEN_ODD path
	 * and a rectangle 3px larger than the image on every side is added, so the filled area is
	 * everything outside the selection. Free selections are cleared afterwards, while square and
	 * circle selections stay for reuse. editListener is called without a check, so it must be set.
	 */
	public void applyMask(boolean invert) {
		MaskPath path = currentPath;
		PathData maskData = masks;
		if (invert) {
			MaskPath source = currentPath;
			path = new MaskPath();
			path.type = 1;
			path.path.setFillType(Path.FillType.EVEN_ODD);
			path.actions = source.copyActions();
			path.rebuild(false);
			
			// A rectangle around the whole image turns the selection inside out
			float margin = 3;
			path.addRect(
					imageRect.left - margin,
					imageRect.top - margin,
					imageRect.right + margin,
					imageRect.bottom + margin,
					Path.Direction.CCW);
		}
		
		Mask mask = new Mask(path, imageRect);
		maskData.segments.add(mask);
		
		if (shape == Shape.free) {
			currentPath.clear();
		}
		
		invalidate();
		
		editListener.onMaskCountChanged(masks.count());
	}
	
	/**
	 * Takes dp and stores pixels.
	 */
	public void setSizeUnder(int sizeUnder) {
		this.sizeUnder = ViewUtils.dp(sizeUnder);
		invalidate();
	}
	
	/** The magnifier, which the view fills while a finger moves. */
	public interface PreviewListener {
	}
	
	/**
	 * Moves shorter than touchSlop on both axes add nothing but still redraw. An accepted move
	 * adds a QuadAction built from the previous point and the midpoint toward (x, y): from (10,
	 * 10) to (20, 14) the midpoint is (15, 12). In erase mode it extends the last mask and marks
	 * it complete, so ACTION_UP adds no dot; in select mode it extends currentPath. The drawing
	 * flag is passed and then cleared, so it is true only for the first segment after eraseStart.
	 */
	public void eraseTo(float x, float y) {
		
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		
		if (dx >= touchSlop || dy >= touchSlop) {
			MaskPath path = currentPath;
			
			if (mode == Mode.erase) {
				Mask mask = masks.lastSegment();
				path = mask.path;
				
				mask.complete = true;
			}
			
			path.actions.add(path.new QuadAction(
					lastX, lastY, (x + lastX) / 2.0f, (y + lastY) / 2.0f, drawing));
			path.rebuild(true);
			
			drawing = false;
			lastX = x;
			lastY = y;
		}
		
		invalidate();
	}
	
	public LetterHeadImageEraseView(
			Context context, Bitmap sourceBitmap, EditListener editListener) {
		
		super(context);
		new Paint(Paint.ANTI_ALIAS_FLAG);
		ViewUtils.dpInt(10);
		lastPoint = new PointF();
		handleIndex = -2;
		dragOffset = new PointF();
		
		maskStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		eraserFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		handleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		eraserPaint.setStrokeWidth(ViewUtils.dp(1));
		
		this.sourceBitmap = sourceBitmap;
		this.editListener = editListener;
		
		bitmapPaint.setFilterBitmap(true);

		maskStrokePaint.setStrokeWidth(5);
		maskStrokePaint.setStyle(Paint.Style.STROKE);

		eraserFillPaint.setStyle(Paint.Style.FILL);

		dashPaint.setColor(Color.argb(200, 255, 255, 255));
		dashPaint.setStrokeWidth(ViewUtils.dp(1));
		
		PathEffect dashEffect = new DashPathEffect(
				new float[] {ViewUtils.dp(5), ViewUtils.dp(2)}, 0);
		dashPaint.setPathEffect(dashEffect);
		dashPaint.setStyle(Paint.Style.STROKE);

		selectPathPaint.setColor(Color.argb(80, 233, 30, 99));

		shadowPaint.setColor(Color.argb(80, 0, 0, 0));
		shadowPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setStrokeWidth(ViewUtils.dp(1));

		handlePaint.setColor(Color.argb(180, 255, 255, 255));
		handlePaint.setStyle(Paint.Style.FILL);
		
		handleStrokePaint.setStrokeWidth(ViewUtils.dp(1));
		handleStrokePaint.setStyle(Paint.Style.STROKE);
		handleStrokePaint.setColor(Color.argb(80, 0, 0, 0));
		
		// For free selections, the delete button shows once any segment exists, and the remove and
		// invert buttons only with more than one; editListener must be an EraseDialog for this
		// cast.
		currentPath.listener = new MaskPath.Listener() {
			@Override
			public void onSegmentCountChanged(int count) {
				EraseDialog eraser = (EraseDialog) editListener;
				
				if (eraser.eraseView.shape == Shape.free) {
					
					eraser.freeDeleteButton.setVisibility(
							count > 0 ? View.VISIBLE : View.GONE);
					
					eraser.removeSelectionButton.setVisibility(
							count > 1 ? View.VISIBLE : View.GONE);
					
					eraser.removeInvertButton.setVisibility(
							count > 1 ? View.VISIBLE : View.GONE);
				}
			}
		};
		
		Bitmap bitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.erase_tile);
		
		maskShader = (bitmap != null) 	
				? new BitmapShader(
						bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
				: null;
		
		if (bitmap != null) {
			tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			tintPaint.setShader(maskShader);
		}
		
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Nothing is drawn until a bitmap is set and onSizeChanged has supplied bounds.
		if (sourceBitmap == null || bounds == null) return;
		
		if (needsLayout) {
			
			// Fits the bitmap inside bounds keeping its aspect ratio: bounds 900x600 and a
			// 1800x600 bitmap give scale min(0.5, 1.0) = 0.5, so a 900x300 image centered in
			// bounds.
			float scale = Math.min(
					bounds.width() / (float)sourceBitmap.getWidth(), 
					bounds.height() / (float)sourceBitmap.getHeight());
			
			float width = scale * sourceBitmap.getWidth();
			float height = scale * sourceBitmap.getHeight();
			
			imageRect = new RectF(0.0f, 0.0f, width, height);
			imageRect.offset(
					bounds.exactCenterX() - imageRect.centerX(), 
					bounds.centerY() - imageRect.centerY());
			
			if (editListener != null) {
				Rect mRect = new Rect(
						(int)Math.ceil(imageRect.left), (int)Math.ceil(imageRect.top),
						(int)Math.floor(imageRect.right), (int)Math.floor(imageRect.bottom));
			}
		
			needsLayout = false;
		}
		
		// The tile fills the image area first, and the bitmap is drawn over it.
		if (tintPaint != null) {
			canvas.drawRect(imageRect, tintPaint);
		}
		
		canvas.drawBitmap(sourceBitmap, null, imageRect, bitmapPaint);
		
		// Masks are drawn in image-local coordinates, clipped to the image and translated to its
		// top-left corner.
		canvas.save();
		canvas.clipRect(imageRect);
		canvas.translate(imageRect.left, imageRect.top);
		
		PathData.drawMasks(
				canvas, maskStrokePaint, masks, imageRect, maskShader);
		
		canvas.translate(imageRect.left * -1, imageRect.top * -1);
		canvas.restore();
		
		// The cursor sits at (lastX, lastY); with a secondary handle, a line and a ring below it
		// are drawn twice, first with a dark stroke and then with a white fill.
		if (mode == Mode.erase) {
			if (sizeUnder > 0) {
				eraserPaint.setStyle(Paint.Style.STROKE);
				eraserPaint.setColor(0x75000000);
				
				canvas.drawLine(
						lastX, lastY, 
						lastX, lastY + getSecondaryHandleOffset(), eraserPaint);
				
				canvas.drawCircle(
						lastX, 
						lastY + getSecondaryHandleOffset(), 
						secondaryGap, 
						eraserPaint);
				
				eraserPaint.setStyle(Paint.Style.FILL);
				eraserPaint.setColor(0xFFFFFFFF);
				
				canvas.drawLine(
						lastX, lastY, 
						lastX, lastY + getSecondaryHandleOffset(), eraserPaint);
				
				canvas.drawCircle(
						lastX, 
						lastY + getSecondaryHandleOffset(), 
						secondaryGap, 
						eraserPaint);
			}
			
			eraserFillPaint.setColor(0x96000000);
			canvas.drawCircle(
					lastX, lastY, getCurrentEraserRadius() * 0.5f, eraserFillPaint);
			eraserFillPaint.setColor(0x96FFFFFF);
			canvas.drawCircle(
					lastX, lastY, getCurrentEraserRadius() * 0.5f, eraserFillPaint);
			canvas.drawCircle(
					lastX, lastY, 1, centerPaint);
		} else if (mode == Mode.select) {
			canvas.drawPath(currentPath.path, selectPathPaint);
			
			if (shape == Shape.free || shape == Shape.square) {
				canvas.drawPath(currentPath.path, shadowPaint);
				canvas.drawPath(currentPath.path, dashPaint);
			} else if (shape == Shape.circle) {
				canvas.drawRect(selectionRect, shadowPaint);
				canvas.drawRect(selectionRect, dashPaint);
			}
			
			// A closed selection shows no handles.
			if (currentPath.isClosed()) return;
			
			// The end handle of a free selection appears only once the finger is lifted.
			if (shape == Shape.free && touchState == 2) {
				// The handle sits on the end point of the last recorded action
				PointF point = new PointF();
				ArrayList<MaskPath.Action> actions = currentPath.actions;
				if (actions.size() > 0) {
					MaskPath.Action last = actions.get(actions.size() - 1);
					if (last instanceof MaskPath.PointAction) {
						MaskPath.PointAction pointAction = (MaskPath.PointAction) last;
						point.set(pointAction.x, pointAction.y);
					} else if (last instanceof MaskPath.QuadAction) {
						MaskPath.QuadAction quadAction = (MaskPath.QuadAction) last;
						point.set(quadAction.endX, quadAction.endY);
					}
				}
				lastPoint = point;
				canvas.drawCircle(
						lastPoint.x, lastPoint.y, pointRadius / 1.4f, 
						handleStrokePaint);
				canvas.drawCircle(
						lastPoint.x, lastPoint.y, pointRadius / 1.4f, handlePaint);
			} else if (shape == Shape.square || shape == Shape.circle) {
				// Handles at top-middle, left-middle and bottom-right match handleIndex 1, 0 and
				// 2.
				canvas.drawCircle(
						selectionRect.centerX(), selectionRect.top, 
						edgeRadius, handleStrokePaint);
				canvas.drawCircle(
						selectionRect.left, selectionRect.centerY(), 
						edgeRadius, handleStrokePaint);
				canvas.drawCircle(
						selectionRect.right, selectionRect.bottom, 
						edgeRadius, handleStrokePaint);
				canvas.drawCircle(
						selectionRect.centerX(), selectionRect.top, 
						edgeRadius, handlePaint);
				canvas.drawCircle(
						selectionRect.left, selectionRect.centerY(), 
						edgeRadius, handlePaint);
				canvas.drawCircle(
						selectionRect.right, selectionRect.bottom, 
						edgeRadius, handlePaint);
			}
		}
	}
	
	/**
	 * Example: eraserRadius 14, secondaryGap 20 and sizeUnder 30 put the handle 7 + 20 + 30 = 57px
	 * below the eraser; without sizeUnder the offset is 0.
	 */
	private float getSecondaryHandleOffset() {
		return sizeUnder > 0
				? getCurrentEraserRadius() * 0.5f + secondaryGap + sizeUnder : 0;
	}
	
	/**
	 * True from eraseStart until the first segment eraseTo accepts.
	 */
	public boolean drawing = false;
	public float getCurrentEraserRadius() {
		return eraserRadius;
	}
	
	@Override
	public void onSizeChanged(int width, int height, int ow, int oh) {
		super.onSizeChanged(width, height, ow, oh);
		
		// Example: a 1000x800 view is inset by 40px on each side, leaving a 920x720 area.
		bounds = new Rect(0, 0, width, height);
		
		int inset = (int)(Math.min(
				bounds.width(), bounds.height()) * 0.050f);
		
		bounds.inset(inset, inset);
		needsLayout = true;
	}
	
	public void setCurrStrokeBlur(int blurRadius) {
		this.blurRadius = blurRadius;
	}
	
	/**
	 * Stored in pixels as given, with no dp conversion, unlike setSizeUnder.
	 */
	public void setCurrentEraserRadius(int radius) {
		eraserRadius = radius;
		invalidate();
	}
	
	public void setMasks(PathData masks) {
		// Null keeps the current list.
		this.masks = (masks != null) ? masks : this.masks;
		invalidate();
	}
	
	/**
	 * Switching mode resets the shape to free and clears the selection; setting the same mode does
	 * nothing.
	 */
	public void setMode(Mode mode) {
		if (mode != this.mode) {
			shape = Shape.free;
			currentPath.clear();
			this.mode = mode;
			invalidate();
		}
	}
	
	public void setPreviewListener(PreviewListener previewListener) {
		this.previewListener = previewListener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clamps the touch to imageRect widened to whole pixels: with left 12.4, a touch at x = 5
		// becomes 12.
		float x = Math.max(
				(float)Math.floor(imageRect.left), 
				Math.min(event.getX(), (float)Math.ceil(imageRect.right)));
		
		float y = Math.max(
				(float)Math.floor(imageRect.top), 
				Math.min(event.getY(), (float)Math.ceil(imageRect.bottom)));
		
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (mode == Mode.select) {
					if (shape == Shape.square || shape == Shape.circle) {
						PointF point = new PointF(event.getX(), event.getY());
						// Grab zones are 2 * edgeRadius deep when the selection is wider (or
						// taller) than 3 * edgeRadius, otherwise edgeRadius deep; with edgeRadius
						// 30 and width 200 that gives 60.
						int halfWidth = (int) (selectionRect.width() > edgeRadius * 3 
								? edgeRadius * 2 : edgeRadius);
						
						int halfHeight = (int) (selectionRect.height() > edgeRadius * 3 
								? edgeRadius * 2 : edgeRadius);
						
						RectF rect = new RectF();
						rect.set(
								selectionRect.left + halfWidth, 
								selectionRect.top + halfHeight, 
								selectionRect.right - halfWidth, 
								selectionRect.bottom - halfHeight);
						
						// Tested in order: the shrunken interior moves the selection, then the
						// left band, the top band and the bottom-right corner square; a touch in
						// none of them grabs nothing.
						if (rect.contains(point.x, point.y)) {
							handleIndex = -1;
						} else {
							rect.set(
									selectionRect.left - halfWidth, 
									selectionRect.top, 
									selectionRect.left + halfWidth, 
									selectionRect.bottom);
							
							if (rect.contains(point.x, point.y)) {
								handleIndex = 0;
							} else {
								rect.set(
										selectionRect.left, 
										selectionRect.top - halfHeight, 
										selectionRect.right, 
										selectionRect.top + halfHeight);
								
								if (rect.contains(point.x, point.y)) {
									handleIndex = 1;
								} else {
									rect.set(
											selectionRect.right - halfWidth, 
											selectionRect.bottom - halfHeight, 
											selectionRect.right + halfWidth, 
											selectionRect.bottom + halfHeight);
									
									if (rect.contains(point.x, point.y)) {
										handleIndex = 2;
									} else {
										handleIndex = -2;
									}
								}
							}
						}	
						
					} else {
						// A free selection adds its next point to currentPath.
						eraseStart(x, y);
					}
				} else if (mode == Mode.erase) {
					if (sizeUnder > 0) {
						float d = ViewUtils.distance(
								lastX, lastY, event.getX(), event.getY());
						
						// A touch outside the eraser but on the secondary handle drags the eraser
						secondaryDragged = d > eraserRadius * 0.5f
								&& ViewUtils.distance(
										lastX, lastY + getSecondaryHandleOffset(), 
										event.getX(), event.getY()) <= secondaryGap * 1.5f;
						
						if (secondaryDragged) {
							// The eraser restarts at its own position, not at the finger.
							dragOffset.set(
									event.getX() - lastX, event.getY() 
									- (lastY + getSecondaryHandleOffset()));
							
							eraseStart(lastX, lastY);
						} else {
							// A touch away from the secondary handle only moves the cursor and
							// does not erase.
							lastX = x;
							lastY = y;
							invalidate();
						}
						
					} else {
						eraseStart(x, y);
					}	
				}
				
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				deltaX = 0.0f;
				deltaY = 0.0f;
				
				touchState = 1;
				break;
				
			case MotionEvent.ACTION_MOVE:
				deltaX = event.getX() - lastTouchX;
				deltaY = event.getY() - lastTouchY;
				
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				
				if (mode == Mode.select && shape != Shape.free) {
					imageRect.inset(-1, -1);
					
					if (handleIndex == -1) {
						// Each delta is clamped between the gaps to the image edges: with image
						// left 0, selection left 5 and deltaX -10, the move is max(-5, -10) = -5.
						selectionRect.offset(
								Math.min(
										imageRect.right - selectionRect.right, 
										Math.max(
												imageRect.left - selectionRect.left, 
												deltaX)), 
								
								Math.min(
										imageRect.bottom - selectionRect.bottom, 
										Math.max(
												imageRect.top - selectionRect.top, 
												deltaY)));
					} else if (handleIndex == 0) {
						// The left edge can't pass the right edge or the image's left edge.
						selectionRect.left = Math.max(imageRect.left, 
								Math.min(selectionRect.right, selectionRect.left + deltaX));
					} else if (handleIndex == 1) {
						selectionRect.top = Math.max(imageRect.top, 
								Math.min(selectionRect.bottom, selectionRect.top + deltaY));
					} else if (handleIndex == 2) {
						// Corner resizing keeps the aspect ratio by taking the smaller ratio: a
						// 100x100 selection at (0, 0) with the finger at (150, 120) gives scale
						// min(1.5, 1.2) = 1.2, so 120x120; the size never drops below 2px.
						float width = Math.min(
								imageRect.right - selectionRect.left, 
								Math.max(2, event.getX() - selectionRect.left));
						
						float height = Math.min(
								imageRect.bottom - selectionRect.top, 
								Math.max(2, event.getY() - selectionRect.top));
						
						float w = selectionRect.width();
						float h = selectionRect.height();
						
						float scale = Math.min(width / w, height / h);
						selectionRect.right = selectionRect.left + (scale * w);
						selectionRect.bottom = selectionRect.top + (scale * h);
					}
					
					imageRect.inset(1, 1);
					
					// Only redraws when a handle was grabbed at touch down.
					if (handleIndex != -2) {
						applyShape();
						invalidate();
					}
				} else {
					if (mode == Mode.erase) {
						if (sizeUnder > 0 && !secondaryDragged) {
							lastX = x;
							lastY = y;
							invalidate();
						} else if (sizeUnder > 0) {
							// The eraser center follows the finger minus dragOffset and the handle
							// offset, clamped to the image.
							float newX = Math.max(imageRect.left, 
									Math.min(imageRect.right, event.getX() - dragOffset.x));
							
							float newY = Math.max(imageRect.top, 
									Math.min(imageRect.bottom, 
											event.getY() - dragOffset.y - getSecondaryHandleOffset()));
									
							eraseTo(newX, newY);
						} else if (sizeUnder == 0) {
							eraseTo(x, y);
						}
					} else {
						eraseTo(x, y);
					}
					
					if (previewListener != null) {
						LetterHeadImageErasePreviewer previewer =
								(LetterHeadImageErasePreviewer) previewListener;
						PointF point = new PointF(lastX, lastY);
						float radius = mode == Mode.erase ? getCurrentEraserRadius() : DEFAULT_RADIUS;
						previewer.bitmap = sourceBitmap;
						previewer.bounds = imageRect;
						// The offsets are the point relative to the image, limited to its width
						// and height.
						previewer.offsetX = Math.max(
								Math.min(point.x - imageRect.left, imageRect.width()), 0.0f);
						previewer.offsetY = Math.max(
								Math.min(point.y - imageRect.top, imageRect.height()), 0.0f);
						previewer.zoom = radius;
						previewer.invalidate();
					}
				}
				
				touchState = 1;
				invalidate();
				break;
				
			case MotionEvent.ACTION_UP:
				touchState = 2;
				
				if (previewListener != null) {
					LetterHeadImageErasePreviewer previewer =
							(LetterHeadImageErasePreviewer) previewListener;
					previewer.bitmap = null;
					previewer.bounds = null;
					previewer.invalidate();
				}
				
				handleIndex = -2;
				
				// Only applies to direct erasing, where ACTION_DOWN has already created the last
				// mask.
				if (mode == Mode.erase && sizeUnder == 0) {
					Mask mask = masks.lastSegment();
					
					// A tap without movement leaves a filled dot
					if (!mask.complete) {
						MaskPath path = mask.path;
						// A dot with half the stroke width is added at the clamped touch point,
						// and the mask is marked filled.
						path.actions.add(path.new DotAction(x, y, mask.strokeWidth * 0.5f));
						path.rebuild(true);
						mask.filled = true;
					}
				}
				
				secondaryDragged = false;
				invalidate();
				break;
				
			default:
				invalidate();
				break;
		}
		
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
	
	/**
	 * In erase mode, creates a Mask with the current radius and blur, clears its path and adds the
	 * start point, then reports the new count; in select mode, adds the point to currentPath. Both
	 * set lastX and lastY so eraseTo continues from here.
	 */
	public void eraseStart(float x, float y) {
		drawing = true;
		
		if (mode == Mode.erase) {
			Mask mask = new Mask(
					getCurrentEraserRadius(), false, blurRadius, imageRect);
			
			masks.segments.add(mask);
			masks.lastSegment().path.clear();
			
			MaskPath path = masks.lastSegment().path;
			boolean closed = currentPath.isClosed();
			path.actions.add(path.new PointAction(x, y, closed));
			path.rebuild(true);
			
			editListener.onMaskCountChanged(masks.count());
		} else if (mode == Mode.select) {
			MaskPath path = currentPath;
			boolean closed = path.isClosed();
			path.actions.add(path.new PointAction(x, y, closed));
			path.rebuild(true);
			invalidate();
		}
		
		lastX = x;
		lastY = y;
	}	
	
	/**
	 * Updates the dialog's type and removal buttons even when the shape is unchanged. Switching to
	 * square or circle centers a square 85% of the image's shorter side: a 400x300 image gives
	 * 255x255. The path is then cleared and rebuilt, so imageRect must already be laid out.
	 */
	public void setSelectionType(Shape shape) {
		if (editListener != null) {
			EraseDialog eraser = (EraseDialog) editListener;
			
			eraser.freeTypeButton.setSelected(shape == Shape.free);
			eraser.squareTypeButton.setSelected(shape == Shape.square);
			eraser.circleTypeButton.setSelected(shape == Shape.circle);
			
			eraser.freeDeleteButton.setVisibility(View.GONE);
			
			if (shape == Shape.square 
					|| shape == Shape.circle) {
				
				eraser.removeSelectionButton.setVisibility(View.VISIBLE);
				eraser.removeInvertButton.setVisibility(View.VISIBLE);
			} else {
				eraser.removeSelectionButton.setVisibility(View.GONE);
				eraser.removeInvertButton.setVisibility(View.GONE);
			}
		}
		
		if (this.shape != shape) {
			this.shape = shape;	
			
			if (shape == Shape.square 
					|| shape == Shape.circle) {
				
				float size = 0.85f 
						* Math.min(	
								imageRect.width(), 
								imageRect.height());
				
				selectionRect = new RectF(0, 0, size, size);
				selectionRect.offset(
						imageRect.centerX() - selectionRect.centerX(), 
						imageRect.centerY() - selectionRect.centerY());
			}
			
			currentPath.clear();
			applyShape();
			invalidate();
		}
	}
	
	/**
	 * Rebuilds currentPath from selectionRect as an inscribed oval or a rectangle; a free shape
	 * leaves the path as it is.
	 */
	public final void applyShape() {
		if (shape == Shape.circle) {
			currentPath.clear();
			MaskPath path = currentPath;
			path.actions.add(path.new OvalAction(selectionRect));
			path.rebuild(true);
		} else if (shape == Shape.square) {
			currentPath.clear();
			MaskPath path = currentPath;
			path.addRect(
					selectionRect.left, selectionRect.top,
					selectionRect.right, selectionRect.bottom,
					path.direction);
		}
	}
}
