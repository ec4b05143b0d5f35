/*
 * Draws one row of a layers list for a single text or shape layer of the letterhead, and turns
 * touches on that row into layer actions. The constructor looks up the matching TextItem or
 * ShapeItem in the LayersPanel by name and registers itself as its listener, so that
 * onLayerChanged can refresh the row. onSizeChanged splits the row into a dotted drag handle on
 * the left, a preview area in the middle and a right area. The right area holds delete, lock and
 * hide buttons, or, in selection mode, a round box with a check mark. onDraw and updateTouchMode
 * both read these rectangles, and onDraw draws nothing until the first size change. A drag moves
 * the row vertically inside the visible part of the ScrollView and scrolls it at the edges; on
 * release the LayersPanel inserts the layer at the slot under the row.
 */
package galsalor.letterheadmaker.letterheaddesigner.layers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.arrow.ShapeItem;
import galsalor.letterheadmaker.letterheaddesigner.LayersPanel;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import app.letterhead.listeners.ViewUtils;
import text.TextItem;
import app.undo.EditHistory;

/**
 * Implements both layer listener interfaces so that the TextItem or ShapeItem this row shows can
 * call onLayerChanged on it.
 */
public class LetterHeadLayerObject extends View implements TextItem.TextLayerListener, ShapeItem.ShapeLayerListener {

    // Touch modes
    private static final int TOUCH_NONE = 1;
    private static final int TOUCH_MOVE = 2;
    private static final int TOUCH_DRAW = 3;
    private static final int TOUCH_DELETE = 4;
    private static final int TOUCH_HIDE = 5;
    private static final int TOUCH_BG = 6;
    private static final int TOUCH_LOCK = 7;
    private static final int TOUCH_CENTER = 8;

    /**
     * Set on ACTION_DOWN and set again on ACTION_UP; a button or tap action fires only when both
     * give the same mode, so sliding off a button before lifting cancels it.
     */
    private int touchMode = TOUCH_NONE;
    private LayerActionListener actionListener;
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All layout rectangles are created and sized in onSizeChanged and stay null before the first
     * layout pass.
     */
    private RectF boundsRect, rightRect, deleteRect, hideRect, lockRect, contentRect;
    private Paint pressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable deleteIcon, lockIcon, hideIcon, checkeredBg;

    /**
     * At most one of shapeLayer and textLayer is set, chosen by layerType, and only when the
     * LayersPanel existed at construction.
     */
    public ShapeItem shapeLayer;
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public String layerName;
    private EditHistory.ElementType layerType;
    private Context context;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * insetPx shrinks the drag handle on every side; bottomInsetPx trims the bottom of the row so
     * the drawn row is shorter than the view.
     */
    private int insetPx = ViewUtils.dpToPx(3), bottomInsetPx = ViewUtils.dpToPx(4);
    ColorFilter darkFilter = new PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
    ColorFilter highlightFilter = new PorterDuffColorFilter(Color.parseColor("#4CB9F6"), PorterDuff.Mode.SRC_ATOP);

    private TextView textView;
    public TextItem textLayer;
    /**
     * When true, the next onDraw builds a new preview TextView; onLayerChanged sets it again after
     * the text changes.
     */
    private boolean textDirty = true;

    /**
     * Reads the hidden flag of whichever layer matches layerType; any other type counts as not
     * hidden.
     */
    public boolean isHidden() {
        if (layerType == EditHistory.ElementType.text)
            return textLayer.hidden;
        else if (layerType == EditHistory.ElementType.shape)
            return shapeLayer.hidden;

        return false;
    }

    /**
     * Same lookup as isHidden, for the locked flag.
     */
    public boolean isLocked() {
        if (layerType == EditHistory.ElementType.text)
            return textLayer.locked;
        else if (layerType == EditHistory.ElementType.shape)
            return shapeLayer.locked;

        return false;
    }

    private Paint dotPaint, guidePaint, centerDotPaint, selectionPaint, checkPaint, labelPaint;
    /**
     * selectionMode swaps the right area's buttons for a selection box; showCheck is flipped by
     * tapping that box and cleared by setSelectionMode.
     */
    public boolean selectionMode, showCheck = false;
    private RectF selectionRect;
    private PointF centerPoint;
    private float centerRadius;
    /**
     * Distance between dot rows in the handle, set in onSizeChanged to one eighteenth of the inset
     * handle height.
     */
    private float rowSpacing = 1;
    private Path checkPath = new Path();
    private RectF bodyRect, innerRect;
    /**
     * Pixels per second of auto-scroll, used by durationFor.
     */
    private static final float tickDp = ViewUtils.dpToPx(10);
    /**
     * The edge auto-scroll started by setConfinedY; it is cancelled before each new confined move
     * and when the drag ends.
     */
    private AnimatorSet animatorSet;

    public LetterHeadLayerObject(Context context, String layerName, EditHistory.ElementType layerType, boolean selectMode) {
        super(context);
        textLayer = null;
        shapeLayer = null;
        this.layerName = null;
        this.layerType = null;
        this.selectionMode = false;
        this.context = context;
        this.layerName = layerName;
        this.layerType = layerType;
        this.selectionMode = selectMode;
        // The panel comes from a static field of the main activity; the layer is found by its
        // name, and this row becomes its listener so later changes reach onLayerChanged.
        LayersPanel layersPanel = (LayersPanel) LetterHeadMainActivity.canvasBounds.layersPanel;
        if (layersPanel != null) {
            if (layerType == EditHistory.ElementType.shape) {
                shapeLayer = layersPanel.findShape(layerName);
                shapeLayer.setLayersListener(this);
            } else if (layerType == EditHistory.ElementType.text) {
                textLayer = layersPanel.findText(layerName);
                textLayer.setLayersListener(this);
            }
        }

        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setAlpha(230);
        borderPaint.setColor(Color.parseColor("#aa000000"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ViewUtils.dpToPxF(1));
        checkeredBg = ContextCompat.getDrawable(getContext(), R.drawable.checkered_bg);
        deleteIcon = ContextCompat.getDrawable(getContext(), R.drawable.layers_delete_);
        // The lock and hide drawables are picked from the layer's current state here; they are
        // picked again after each toggle and in onLayerChanged.
        lockIcon = ContextCompat.getDrawable(getContext(), isLocked() ? R.drawable.layers_lock_ : R.drawable.layers_lock__);
        hideIcon = ContextCompat.getDrawable(getContext(), isHidden() ? R.drawable.layers_hide__ : R.drawable.layers_hide_);

        backgroundPaint.setColor(Color.parseColor("#FFFFFF"));

        pressPaint.setColor(context.getResources().getColor(R.color.tool_icon_press_));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(context.getResources().getColor(R.color.text_color));
        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setColor(Color.parseColor("#00d1d1d1"));
        guidePaint.setStrokeWidth(ViewUtils.dpToPxF(1));
        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setStrokeWidth(ViewUtils.dpToPxF(3));
        selectionPaint.setColor(Color.parseColor("#4CB9F6"));
        selectionPaint.setStyle(Paint.Style.STROKE);
        centerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerDotPaint.setColor(Color.parseColor("#dddddd"));
        checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkPaint.setColor(Color.parseColor("#2d939c"));
        checkPaint.setStrokeWidth(ViewUtils.dpToPxF(3));
        checkPaint.setStyle(Paint.Style.STROKE);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(dotPaint.getColor());
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // A row says what it shows, so that it can be found by it.
        setContentDescription(textLayer != null ? textLayer.text : getContext().getString(R.string.image));
    }

    /**
     * One 30dp square shared by every icon; positionIcon moves it and copies it into the icon's
     * bounds, so after several calls it sits where the last icon was placed.
     */
    private RectF iconBounds = new RectF(0, 0, ViewUtils.dpToPx(30), ViewUtils.dpToPx(30));

    /**
     * Draws in this order: optional highlight fill, rounded white row, dotted handle, buttons or
     * selection box, divider lines, then the layer preview on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (boundsRect == null)
            return;

        boolean highlighted = false;
        if (layerType == EditHistory.ElementType.text)
            highlighted = textLayer.highlighted;
        else if (layerType == EditHistory.ElementType.shape)
            highlighted = shapeLayer.highlighted;

        if (highlighted)
            canvas.drawColor(Color.parseColor("#FF4CB9F6"));
        canvas.drawRoundRect(boundsRect, 100, 100, backgroundPaint);

        // The loop starts 15dp plus one spacing below the handle top and steps by two spacings,
        // and alt skips every other step; with rowSpacing 5, dot rows fall 20px apart, each with
        // two dots at a quarter and three quarters of the handle width, and the loop stops 15dp
        // above the bottom.
        float pos = bodyRect.top + rowSpacing;
        int alt = 0;
        pos += ViewUtils.dpToPxF(15);

        while (pos < bodyRect.bottom - ViewUtils.dpToPxF(15)) {
            float tickPos = bodyRect.left + bodyRect.width() * 0.25f;
            if (alt != 0)
                canvas.drawCircle(tickPos, pos, rowSpacing / 1.5f, dotPaint);

            tickPos = bodyRect.left + bodyRect.width() * 0.75f;
            if (alt != 0)
                canvas.drawCircle(tickPos, pos, rowSpacing / 1.5f, dotPaint);
            pos += rowSpacing * 2;
            alt = alt ^ 1;
        }

        // While a finger is down on a button, its rectangle is filled with pressPaint under the
        // icon.
        if (!selectionMode) {
            switch (touchMode) {
                case TOUCH_HIDE:
                    canvas.drawRect(hideRect, pressPaint);
                    break;
                case TOUCH_LOCK:
                    canvas.drawRect(lockRect, pressPaint);
                    break;
                case TOUCH_DELETE:
                    canvas.drawRect(deleteRect, pressPaint);
                    break;
            }
            if (deleteIcon != null)
                deleteIcon.draw(canvas);
            if (hideIcon != null)
                hideIcon.draw(canvas);
            if (lockIcon != null)
                lockIcon.draw(canvas);
            // Each button says under its icon what it does, or the state it keeps.
            drawLabel(canvas, getContext().getString(R.string.delete), deleteRect);
            drawLabel(canvas, getContext().getString(isLocked() ? R.string.layer_locked : R.string.layer_lock), lockRect);
            drawLabel(canvas, getContext().getString(isHidden() ? R.string.layer_hidden : R.string.layer_hide), hideRect);
        } else {
            // Corner radius is a fifth of the box width; for a 45px box that is 9px.
            final float round = selectionRect.width() * 0.2f;
            //center
            if (touchMode == TOUCH_CENTER) {
                // The larger circle behind the box is drawn only while a finger rests on the right
                // area in selection mode.
                canvas.drawCircle(centerPoint.x, centerPoint.y, centerRadius, centerDotPaint);
            }
            canvas.drawRoundRect(selectionRect, round, round, selectionPaint);
            if (showCheck) {
                canvas.drawPath(checkPath, checkPaint);
            }
        }

        canvas.drawLine(
                rightRect.left, boundsRect.top + boundsRect.height() * 0f,
                rightRect.left, boundsRect.top + boundsRect.height() * 1f,
                guidePaint);
        if (!selectionMode) {
            canvas.drawLine(
                    rightRect.centerX(), boundsRect.top + boundsRect.height() * 0f,
                    rightRect.centerX(), boundsRect.top + boundsRect.height() * 1f,
                    guidePaint);
            //horizontal line
            final float midY = rightRect.centerY();
            canvas.drawLine(rightRect.left, midY, boundsRect.right, midY, guidePaint);
        }

        // The bitmap is scaled to fit contentRect without changing its aspect ratio, left aligned
        // and vertically centred: a 400x100 bitmap in a 200x60 area gets scale min(0.5, 0.6) =
        // 0.5, so it is drawn at 200x50 with 5px above and below.
        if (layerType == EditHistory.ElementType.shape) {
            Bitmap bitmap = shapeLayer.getCurrBitmap();
            if (bitmap != null) {
                int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
                float scale = Math.min(contentRect.width() / bitmapWidth, contentRect.height() / bitmapHeight);
                RectF draw = new RectF(0, 0, bitmapWidth * scale, bitmapHeight * scale);
                draw.offset(contentRect.left - draw.left, contentRect.centerY() - draw.centerY());
                if (bitmap.hasAlpha()) {
                    // The checkered backdrop appears only under bitmaps with an alpha channel, and
                    // its bounds are rounded inward so it stays inside the drawn bitmap.
                    checkeredBg.setBounds((int) Math.ceil(draw.left), (int) Math.ceil(draw.top), (int) Math.floor(draw.right), (int) Math.floor(draw.bottom));
                    checkeredBg.draw(canvas);
                }
                canvas.drawBitmap(bitmap, null, draw, bitmapPaint);
                canvas.drawRect(draw, borderPaint);
            }
        } else if (layerType == EditHistory.ElementType.text) {
            // The TextView is never attached to a window; it is laid out to the preview size by
            // hand, and measure(0, 0) passes unspecified specs, so its measured height is the
            // natural height of at most two lines within the max width.
            if (textDirty || textView == null) {
                textView = new TextView(getContext());
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Basic/Roboto-Regular.ttf"));
                textView.setText(textLayer != null ? textLayer.text : "empty");

                if (contentRect != null)
                    textView.setMaxWidth((int) contentRect.width());
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                textView.layout(0, 0, (int) contentRect.width(), (int) contentRect.height());
                textView.measure(0, 0);
                textDirty = false;
            }
            canvas.save();
            // The canvas is moved so the measured text block is vertically centred in contentRect.
            canvas.translate(contentRect.left, contentRect.centerY() - textView.getMeasuredHeight() * 0.5f);
            textView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Example for a 1000x104 view with a 4px bottom inset: boundsRect is 1000x100, rightRect runs
     * from 850 to 1000 (1.5 times the height), contentRect from 120 (12% of the width) to 850, and
     * the handle from 0 to 120.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (boundsRect == null) {
            boundsRect = new RectF();
        }
        if (bodyRect == null) {
            bodyRect = new RectF();
        }
        if (contentRect == null) {
            contentRect = new RectF();
        }
        if (rightRect == null) {
            rightRect = new RectF();
        }
        if (deleteRect == null) {
            deleteRect = new RectF();
        }
        if (hideRect == null) {
            hideRect = new RectF();
        }
        if (lockRect == null) {
            lockRect = new RectF();
        }
        if (selectionRect == null) {
            selectionRect = new RectF();
        }
        if (innerRect == null) {
            innerRect = new RectF();
        }

        boundsRect.set(0, 0, w, h);
        boundsRect.bottom -= bottomInsetPx;

        rightRect.set(boundsRect);
        rightRect.left = boundsRect.width() - 1.5f * boundsRect.height() + boundsRect.left;

        contentRect.set(boundsRect);
        contentRect.right = rightRect.left;
        contentRect.left = 0.12f * boundsRect.width() + boundsRect.left;

        bodyRect.set(boundsRect);
        bodyRect.right = contentRect.left;

        deleteRect.set(rightRect);
        lockRect.set(rightRect);
        hideRect.set(rightRect);
        // The right area is cut into three equal thirds, left to right delete, lock, hide; in the
        // example these are 850-900, 900-950 and 950-1000, each the full row height.
        deleteRect.right = 1f * rightRect.left + (1.5f * boundsRect.height() / 3);
        deleteRect.left = rightRect.left;
        deleteRect.top = 0;
        deleteRect.bottom = boundsRect.height();

        lockRect.right = 1f * rightRect.left + (1.0f * deleteRect.width() + (1.5f * boundsRect.height() / 3));
        lockRect.left = deleteRect.right;
        lockRect.top = 0;
        lockRect.bottom = boundsRect.height();

        hideRect.right = 1f * rightRect.left + (1.0f * deleteRect.width() + (1.0f * lockRect.width() + (1.5f * boundsRect.height() / 3)));
        hideRect.left = lockRect.right;
        hideRect.top = 0;
        hideRect.bottom = boundsRect.height();

        // The selection box is the middle 30% of the right area in each direction, 45x30 in the
        // example, and the centre circle's radius is 1.1 times its width.
        selectionRect.set(rightRect.left + rightRect.width() * 0.35f,
                rightRect.top + rightRect.height() * 0.35f,
                rightRect.left + rightRect.width() * 0.65f,
                rightRect.top + rightRect.height() * 0.65f
        );
        centerPoint = new PointF(selectionRect.centerX(), selectionRect.centerY());
        centerRadius = selectionRect.width() * 1.1f;

        // Icons are placed before the handle inset, which does not touch the button rectangles.
        positionIcon(hideIcon, hideRect);
        positionIcon(lockIcon, lockRect);
        positionIcon(deleteIcon, deleteRect);

        // The handle is inset only after contentRect took its unshrunk right edge, so the inset
        // leaves a gap between handle and preview.
        bodyRect.inset(insetPx, insetPx);

        //assuming 18 total division = 9 gaps
        rowSpacing = bodyRect.height() / 18f;

        innerRect.set(selectionRect);
        innerRect.inset(ViewUtils.dpToPxF(2), ViewUtils.dpToPxF(2));

        // The check mark is three points given as fractions of the box shrunk by 2dp, so it scales
        // with the box; delta is zero, so no shift is applied.
        checkPath.reset();
        final float delta = 0f;
        checkPath.moveTo(
                innerRect.left + innerRect.width() * (0.136f + delta), innerRect.top + innerRect.height() * (0.421f + delta));
        checkPath.lineTo(
                innerRect.left + innerRect.width() * (0.415f + delta), innerRect.top + innerRect.height() * (0.694f + delta));
        checkPath.lineTo(
                innerRect.left + innerRect.width() * (0.847f + delta), innerRect.top + innerRect.height() * (0.263f + delta));

        // The preview area is shrunk by 5dp on every side only after the handle and buttons were
        // placed from its unshrunk edges.
        contentRect.inset(ViewUtils.dpToPxF(5), ViewUtils.dpToPxF(5));
    }

    private float lastTouchY, dragDeltaY;

    /**
     * Drag tracking uses raw screen Y, because the event's own Y is relative to this view, which
     * moves during the drag and would feed its own movement back into the delta.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawY = event.getRawY();

        boolean unchanged;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                unchanged = updateTouchMode(event);

                // Starting a drag lifts the row above its siblings and fades and flattens it while
                // it is held.
                if (touchMode == TOUCH_MOVE) {
                    bringToFront();
                    lastTouchY = rawY;
                    dragDeltaY = 0;
                    animate().alpha(0.7f).setDuration(200).scaleY(0.75f).setListener(null).start();
                }
                // Redraws so the pressed button or centre circle shows; a drag or preview tap
                // needs no press feedback.
                if (touchMode != TOUCH_DRAW && touchMode != TOUCH_MOVE)
                    invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MOVE) {
                    // Stops the ScrollView from taking over the gesture, then moves the row by the
                    // finger's movement since the last event.
                    ScrollView scrollView = (ScrollView) LetterHeadMainActivity.canvasBounds.scrollView;
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    dragDeltaY = rawY - lastTouchY;
                    float currY = getY() + dragDeltaY;
                    setConfinedY(currY);
                    lastTouchY = rawY;
                }
                unchanged = true;
                break;
            case MotionEvent.ACTION_UP:
                // Every release restores full opacity and height, whatever the mode.
                animate().alpha(1f).scaleY(1f).setDuration(300).setListener(null).start();

                if (touchMode == TOUCH_MOVE) {
                    if (animatorSet != null)
                        animatorSet.cancel();
                    if (actionListener != null) {
                        LayersPanel layersPanel = (LayersPanel) LetterHeadMainActivity.canvasBounds.layersPanel;
                        float currY = getY();
                        int spacing = LetterHeadLayersHolder.layerSpacing;
                        // The slot is the row's Y rounded to the nearest multiple of spacing plus
                        // height: with spacing 10 and height 100, Y 230 gives floor(220 / 110 +
                        // 0.5) = 2; with 5 children the panel index is 5 - 1 - 2 = 2, and it never
                        // goes below 0.
                        int pos = (int) Math.floor((currY - spacing) / (spacing + LetterHeadLayersHolder.layerHeight) + 0.5f);
                        int insertPos = Math.max(0, layersPanel.getChildCount() - 1 -pos);
                        layersPanel.insertLayer(layerName, textLayer != null ? textLayer : shapeLayer, insertPos, true);
                    }
                }

                // Compares the release region with the press region; only a release on the same
                // region runs the actions below.
                unchanged = updateTouchMode(event);
                if (unchanged) {
                    // The layer is removed from the panel first, then this row from the holder,
                    // which the listener is cast to, and the remaining rows are laid out again.
                    if (touchMode == TOUCH_DELETE) {
                        LayersPanel layersPanel = (LayersPanel) LetterHeadMainActivity.canvasBounds.layersPanel;
                        if (layersPanel != null) {
                            layersPanel.deleteLayer(layerType, layerName, false);
                        }
                        LetterHeadLayersHolder layersHolder = (LetterHeadLayersHolder) actionListener;
                        layersHolder.removeView(this);
                        layersHolder.layoutLayers(false);
                    } else if (touchMode == TOUCH_HIDE) {
                        if (layerType == EditHistory.ElementType.text) {
                            // After toggling, a fresh drawable is loaded, and it has no bounds
                            // until positionIcon places it again.
                            textLayer.setHidden(!textLayer.hidden);
                        } else if (layerType == EditHistory.ElementType.shape) {
                            shapeLayer.setHidden(!shapeLayer.hidden);
                        }
                        hideIcon = ContextCompat.getDrawable(getContext(), isHidden() ? R.drawable.layers_hide__ : R.drawable.layers_hide_);
                        positionIcon(hideIcon, hideRect);
                        invalidate();
                    } else if (touchMode == TOUCH_LOCK) {
                        if (layerType == EditHistory.ElementType.text) {
                            textLayer.setLocked(!textLayer.locked);
                        } else if (layerType == EditHistory.ElementType.shape) {
                            shapeLayer.setLocked(!shapeLayer.locked);
                        }
                        lockIcon = ContextCompat.getDrawable(getContext(), isLocked() ? R.drawable.layers_lock_ : R.drawable.layers_lock__);
                        positionIcon(lockIcon, lockRect);
                        invalidate();
                    } else if (touchMode == TOUCH_BG) {
                    } else if (touchMode == TOUCH_CENTER) {
                        showCheck = !showCheck;
                        invalidate();
                    } else if (touchMode == TOUCH_DRAW) {
                        // A tap on the preview selects the layer on its panel by itemId, unless it
                        // has no parent or is already highlighted.
                        if (layerType == EditHistory.ElementType.text) {
                            if (textLayer.getParent() != null && !textLayer.highlighted) {
                                int pos = textLayer.itemId;
                                LayersPanel panel = (LayersPanel) textLayer.getParent();
                                panel.selectText(pos);
                            }
                        } else if (layerType == EditHistory.ElementType.shape) {
                            if (shapeLayer.getParent() != null && !shapeLayer.highlighted) {
                                int pos = shapeLayer.itemId;
                                LayersPanel panel = (LayersPanel) shapeLayer.getParent();
                                panel.selectShape(pos);
                            }
                        }
                    }

                }
                invalidate();
                // Resetting to TOUCH_NONE makes the next ACTION_DOWN compare against no region.
                touchMode = TOUCH_NONE;
                break;
            default:
                unchanged = true;
                if (touchMode == TOUCH_MOVE) {
                    // A cancelled drag, or a second finger, puts the row back in its slot as it was.
                    animate().alpha(1f).scaleY(1f).setDuration(300).setListener(null).start();
                    if (animatorSet != null)
                        animatorSet.cancel();
                    if (actionListener != null)
                        ((LetterHeadLayersHolder) actionListener).layoutLayers(true);
                }
                invalidate();
                touchMode = TOUCH_NONE;
                break;
        }
        return true;
    }

    /**
     * The limits are the visible window in holder coordinates, one spacing inside each edge; a Y
     * between them is set directly, and a Y at or past a limit pins the row there and starts an
     * auto-scroll.
     */
    public void setConfinedY(float currY) {
        // Any new move replaces the running auto-scroll, so moving back into the window stops it.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        ScrollView scrollView = (ScrollView) LetterHeadMainActivity.canvasBounds.scrollView;
        int topLimit = scrollView.getScrollY() + LetterHeadLayersHolder.layerSpacing;
        int bottomLimit = (scrollView.getScrollY() + scrollView.getHeight())
                - LetterHeadLayersHolder.layerHeight - LetterHeadLayersHolder.layerSpacing;

        if (currY <= topLimit) {
            //overflow
            setY(topLimit);
            // At the top the list scrolls to 0 while the row glides to Y = spacing, the first
            // slot: with scrollY 300 and spacing 10, topLimit is 310 and the row covers 300px.
            int overTop = Math.max(0, topLimit - LetterHeadLayersHolder.layerSpacing);
            ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", 0)
                    .setDuration(durationFor(Math.max(0, scrollView.getScrollY() - 0)));
            scrollAnimator.setInterpolator(new LinearInterpolator());

            ObjectAnimator rowAnimator = ObjectAnimator.ofFloat(LetterHeadLayerObject.this, "Y", LetterHeadLayersHolder.layerSpacing)
                    .setDuration(durationFor(overTop));
            rowAnimator.setInterpolator(new LinearInterpolator());

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(scrollAnimator, rowAnimator);
        } else if (currY >= bottomLimit) {
            //overflow
            setY(bottomLimit);
            // holderScrollLimit is the largest scrollY for the holder's height, and
            // holderBottomLimit is the Y of the last slot; the row and the scroll move there
            // together.
            int holderScrollLimit = ((LetterHeadLayersHolder) getParent()).getHeight() - scrollView.getHeight();
            int holderBottomLimit = ((LetterHeadLayersHolder) getParent()).getHeight()
                    - LetterHeadLayersHolder.layerHeight - LetterHeadLayersHolder.layerSpacing;
            int overBottom = Math.max(0, holderBottomLimit - bottomLimit);

            ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", holderScrollLimit)
                    .setDuration(durationFor(Math.max(0, holderScrollLimit - scrollView.getScrollY())));
            scrollAnimator.setInterpolator(new LinearInterpolator());
            ObjectAnimator rowAnimator = ObjectAnimator.ofFloat(LetterHeadLayerObject.this, "Y", holderBottomLimit)
                    .setDuration(durationFor(overBottom));
            rowAnimator.setInterpolator(new LinearInterpolator());

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(scrollAnimator, rowAnimator);
        } else {
            setY(currY);
            return;
        }
        animatorSet.start();
    }

    /**
     * The time is whole seconds of diff / tickDp times 1000, never below 200ms, and 0 for moves
     * under 2px: with tickDp 30, 300px gives 10000ms, 45px gives 1000ms and 20px gives 200ms.
     */
    public long durationFor(int diff) {
        if (diff < 2)
            return 0;

        return Math.max(200L, (long) (diff / tickDp) * 1000L);
    }

    /**
     * Centres the shared 30dp square in the region and gives its pixel box to the icon; a null
     * icon or region leaves everything unchanged.
     */
    public void positionIcon(Drawable icon, RectF region) {
        if (icon != null && region != null) {
            iconBounds.offset(region.centerX() - iconBounds.centerX(), region.centerY() - iconBounds.centerY());
            icon.setBounds((int) iconBounds.left, (int) iconBounds.top, (int) iconBounds.right, (int) iconBounds.bottom);
        }
    }

    /**
     * Outside the row gives TOUCH_NONE; otherwise the handle wins first, then the right area's
     * parts, and anything left is the preview (TOUCH_DRAW). The return value tells whether the
     * mode equals the one held before this call.
     */
    public boolean updateTouchMode(MotionEvent event) {
        int prevMode = touchMode;
        if (!boundsRect.contains(event.getX(), event.getY())) {
            touchMode = TOUCH_NONE;
        } else if (selectionMode) {
            if (bodyRect != null && bodyRect.contains(event.getX(), event.getY()))
                touchMode = TOUCH_MOVE;
            else if (rightRect.contains(event.getX(), event.getY()))
                touchMode = TOUCH_CENTER;
            else
                touchMode = TOUCH_DRAW;
        } else {
            if (bodyRect != null && bodyRect.contains(event.getX(), event.getY()))
                touchMode = TOUCH_MOVE;
            else if (deleteRect.contains(event.getX(), event.getY()))
                touchMode = TOUCH_DELETE;
            else if (hideRect.contains(event.getX(), event.getY()))
                touchMode = TOUCH_HIDE;
            else if (lockRect.contains(event.getX(), event.getY()))
                touchMode = TOUCH_LOCK;
            else
                touchMode = TOUCH_DRAW;
        }

        return prevMode == touchMode;
    }

    /** The layer changed: its preview, lock and hide icons are drawn again. */
    @Override
    public void onLayerChanged() {
        // Makes the next onDraw rebuild the preview TextView with the current text.
        textDirty = true;
        setContentDescription(textLayer != null ? textLayer.text : getContext().getString(R.string.image));
        lockIcon = ContextCompat.getDrawable(getContext(), isLocked() ? R.drawable.layers_lock_ : R.drawable.layers_lock__);
        hideIcon = ContextCompat.getDrawable(getContext(), isHidden() ? R.drawable.layers_hide__ : R.drawable.layers_hide_);
        positionIcon(lockIcon, lockRect);
        positionIcon(hideIcon, hideRect);
        invalidate();
    }

    /**
     * The label is measured at the paint's current size; if 9dp scaled by the button width over
     * that measure, times 0.95, is smaller, that size is used: at 27px, a 50px button and an 80px
     * measure give 27 * 50 / 80 * 0.95 ≈ 16px. The baseline sits 3dp above the button bottom.
     */
    private void drawLabel(Canvas canvas, String label, RectF rect) {
        labelPaint.setTextSize(Math.min(ViewUtils.dpToPxF(9), ViewUtils.dpToPxF(9) * rect.width() / labelPaint.measureText(label) * 0.95f));
        canvas.drawText(label, rect.centerX(), rect.bottom - ViewUtils.dpToPxF(3), labelPaint);
    }

    public void setLayerActionListener(LayerActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Each switch clears the check mark, whichever mode it switches to.
     */
    public void setSelectionMode(boolean selectionMode) {
        showCheck = false;
        this.selectionMode = selectionMode;
        invalidate();
    }

    /**
     * Has no methods; the touch handler casts the listener to LetterHeadLayersHolder to remove and
     * relayout rows.
     */
    public interface LayerActionListener {
    }

}
