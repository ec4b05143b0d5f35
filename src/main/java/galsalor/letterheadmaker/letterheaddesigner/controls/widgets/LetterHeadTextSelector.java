/*
 * A text view lets the user mark a character range by dragging two handle bitmaps, highlights that
 * range with a background span, and applies typeface spans from a font list. setTextSelectable
 * loads the text as spannable, selects all of it and registers a layout listener that calls
 * applyFontSpans whenever the width changes. applyFontSpans rebuilds the typeface spans, puts the
 * selection bounds in order, redraws the highlight and posts a SelectionUpdateTask. onTouchEvent
 * picks a handle on press and, while it moves, snaps it to a character edge at a line bottom and
 * updates selectionStart or selectionEnd. setFontToSelected records a font for the current range
 * and reapplies the spans.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import galsalor.letterheadmaker.letterheaddesigner.R;

import app.fontdata.FontIdList;
import app.fontdata.FontRef;
import app.fontdata.FontSelection;
import app.fonts.TypefaceSpan;
import app.letterhead.controls.BorderBackgroundDrawable;
import app.letterhead.controls.SelectionUpdateTask;

public class LetterHeadTextSelector extends androidx.appcompat.widget.AppCompatTextView
{

    /**
     * rightHandleBitmap is drawn with its top-left corner at startHandlePos; handleBitmap is drawn
     * through handleRectAt, so its right edge sits at endHandlePos.
     */
    public Bitmap rightHandleBitmap;
    public Bitmap handleBitmap;

    /**
     * -1 means no drag is in progress; otherwise it holds startHandleId or endHandleId.
     */
    public int activeHandle = -1;

    public int startHandleId = 1;
    public int endHandleId = 2;
    /**
     * Handle positions are in text coordinates: x excludes the left padding, and after snapping y
     * is a line bottom.
     */
    public PointF startHandlePos = new PointF(0, 0);
    public PointF startCursorPoint = new PointF(0, 0);
    public PointF endHandlePos = new PointF(0, 0);
    public PointF endCursorPoint = new PointF(0, 0);
    /**
     * Last touch position, shifted by each snap; it is non-null whenever activeHandle names a
     * handle.
     */
    public PointF touchPoint = null;
    /**
     * Field initializers run after the super constructor, so dpToPx can already read the resources
     * here.
     */
    public Rect handleRect = new Rect(0, 0, dpToPx(25), dpToPx(25));
    public int handleSpacing = dpToPx(4);

    public int selectionStart = 0;
    public int selectionEnd = 1;
    public boolean showBackground = false;

    public ScrollView parentScroll = null;

    public FontIdList fonts = new FontIdList();
    /** The width that the spans were last rebuilt at on a layout. */
    public int spansWidth = -1;
    /** Rebuilds the spans on a layout at a new width; setTextSelectable replaces the one it added before. */
    public ViewTreeObserver.OnGlobalLayoutListener spansListener;

    public LetterHeadTextSelector(Context context) {
        super(context, null);
        initView();
    }

    public LetterHeadTextSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    public void postInvalidate(int left, int top, int right, int bottom) {
        super.postInvalidate(left, top, right, bottom);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
    }

    @Override
    public void invalidate(Rect dirty) {
        super.invalidate(dirty);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void initView()
    {
        // adjust position to account for the selection handle widths
        setGravity(Gravity.CENTER);
        // The left and right padding equal the handle width, so handles drawn past either end of
        // the text stay inside the view, and the bottom padding leaves room for handles that hang
        // below the last line.
        setPadding(handleRect.width(), 0, handleRect.width(), handleRect.height());

        Resources r = getResources();
        setTextColor(r.getColor(R.color.text_color));

        rightHandleBitmap = BitmapFactory.decodeResource(r, R.drawable.handle_r_blue_);
        handleBitmap = BitmapFactory.decodeResource(r, R.drawable.handle_blue_);

    }

    public int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // At a density of 2.0, 25 dp gives 50.0 px, and the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Places the handle so its right edge is at pt.x and its top is at pt.y; for example, pt (100,
     * 40) with a 50 px handle gives (50, 40, 100, 90).
     */
    public final RectF handleRectAt(PointF pt) {
        RectF r = new RectF(handleRect);
        r.offsetTo(pt.x - handleRect.width(), pt.y);
        return r;
    }

    @Override
    public void onDraw(Canvas c)
    {
        super.onDraw(c);
        c.save();
        // This shift equals the left padding and matches the subtraction in onTouchEvent, so
        // handle positions share the x axis of the text layout.
        c.translate(handleRect.width(), 0);
        Paint p = new Paint();
        p.setDither(true);
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        // With empty text no handles are drawn.
        if(getText().length() != 0) {
            c.drawBitmap(handleBitmap, null, handleRectAt(endHandlePos), p);
            RectF rect = new RectF(handleRect);
            rect.offsetTo(startHandlePos.x, startHandlePos.y);
            c.drawBitmap(rightHandleBitmap, null, rect, p);
        }
        c.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        PointF tp = new PointF(event.getX() - handleRect.width(), event.getY());

        switch(event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                // The start handle's hit area reaches one line height above the handle and 10 dp
                // past each side, so a touch on the text just above it also grabs it.
                RectF rect = new RectF(handleRect);
                rect.offsetTo(startHandlePos.x, startHandlePos.y);
                rect.top -= getLineHeight();
                rect.right += dpToPx(10);
                rect.left -= dpToPx(10);
                RectF endHandleRect = handleRectAt(endHandlePos);
                endHandleRect.top -= getLineHeight();
                endHandleRect.left -= dpToPx(10);
                endHandleRect.right += dpToPx(10);
                // Both tests run, so when the two areas overlap the start handle wins because it
                // is checked last.
                if(endHandleRect.contains(tp.x, tp.y)) {
                    activeHandle = endHandleId;
                    touchPoint = new PointF(tp.x, tp.y);

                    // Keeps the scroll view from taking over the gesture while a handle is
                    // dragged.
                    if(parentScroll != null)
                        parentScroll.requestDisallowInterceptTouchEvent(true);
                }
                if(rect.contains(tp.x, tp.y)) {
                    activeHandle = startHandleId;
                    touchPoint = new PointF(tp.x, tp.y);

                    if(parentScroll != null)
                        parentScroll.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activeHandle = -1;
                touchPoint = null;
                break;
            case MotionEvent.ACTION_MOVE:
                PointF snapDelta;
                // A move with no active handle changes nothing but still reaches invalidate below.
                if(activeHandle == startHandleId) {

                    PointF dragDelta = new PointF(tp.x - touchPoint.x, tp.y - touchPoint.y);
                    // The handle follows the finger by the motion since the last recorded touch
                    // point.
                    startHandlePos.offset(dragDelta.x, dragDelta.y);

                    // figure out the touched line
                    startCursorPoint = new PointF(startHandlePos.x, startHandlePos.y - getLineHeight() / 2);
                    // The cursor point sits half a line above the handle's line bottom, so the
                    // lookup finds the line the handle hangs under and snaps x to the nearest
                    // character edge.
                    int lineNo = getLayout().getLineForVertical((int) startCursorPoint.y);
                    int offset = getLayout().getOffsetForHorizontal(lineNo, startCursorPoint.x);
                    float lineY = getLayout().getLineBottom(lineNo);
                    float newTouchX = getLayout().getPrimaryHorizontal(offset);

                    int preWrappedOffset = getLayout().getOffsetForHorizontal(lineNo, newTouchX);
                    // Dragging to or before selectionStart would empty or invert the range.
                    // Instead the line becomes the later of this line and the end handle's line,
                    // and x the larger handle x. If the offset found still equals selectionStart,
                    // it grows by one; for example, 5 and 5 become 5 and 6.
                    if(preWrappedOffset <= selectionStart) {
                        preWrappedOffset = Math.max(lineNo, getLayout().getLineForVertical((int) endHandlePos.y - getLineHeight() / 2));

                        lineY = getLayout().getLineBottom(preWrappedOffset);
                        newTouchX = Math.max(endHandlePos.x, startHandlePos.x);
                        selectionEnd = getLayout().getOffsetForHorizontal(preWrappedOffset, newTouchX);
                        if(selectionEnd == selectionStart) {
                            selectionEnd += 1;
                            newTouchX = getLayout().getPrimaryHorizontal(selectionEnd);
                        }
                        highlightSelection();
                        // The touch point moves by the same amount as the snap, so the snaps do
                        // not add up; the next move places the handle at its unsnapped position
                        // plus the finger's motion.
                        snapDelta = new PointF(newTouchX - startHandlePos.x, lineY - startHandlePos.y);
                        startHandlePos.set(newTouchX, lineY);
                        touchPoint = new PointF(tp.x, tp.y);

                        touchPoint.offset(snapDelta.x, snapDelta.y);


                    }
                    else {
                        // Going by the code, the start handle sets selectionEnd.
                        selectionEnd = getLayout().getOffsetForHorizontal(lineNo, newTouchX);
                        highlightSelection();
                        snapDelta = new PointF(newTouchX - startHandlePos.x, lineY - startHandlePos.y);
                        startHandlePos.set(newTouchX, lineY);
                        touchPoint = new PointF(tp.x, tp.y);

                        touchPoint.offset(snapDelta.x, snapDelta.y);
                    }
                }
                else if(activeHandle == endHandleId) {

                    PointF dragDelta = new PointF(tp.x - touchPoint.x, tp.y - touchPoint.y);
                    endHandlePos.offset(dragDelta.x, dragDelta.y);

                    // figure out the touched line
                    endCursorPoint = new PointF(endHandlePos.x, endHandlePos.y - getLineHeight() / 2);
                    int lineNo = getLayout().getLineForVertical((int) endCursorPoint.y);
                    int offset = getLayout().getOffsetForHorizontal(lineNo, endCursorPoint.x);
                    float lineY = getLayout().getLineBottom(lineNo);
                    float newTouchX = getLayout().getPrimaryHorizontal(offset);

                    int preWrappedOffset = getLayout().getOffsetForHorizontal(lineNo, newTouchX);
                    // Mirrors the branch above. The line becomes the earlier one and x the smaller
                    // handle x. If selectionStart lands on selectionEnd, it drops by one, so the
                    // range keeps at least one character.
                    if(preWrappedOffset >= selectionEnd) {
                        preWrappedOffset = Math.min(lineNo, getLayout().getLineForVertical((int) startHandlePos.y - getLineHeight() / 2));

                        lineY = getLayout().getLineBottom(preWrappedOffset);
                        newTouchX = Math.min(endHandlePos.x, startHandlePos.x);
                        selectionStart = getLayout().getOffsetForHorizontal(preWrappedOffset, newTouchX);
                        if(selectionStart == selectionEnd) {
                            selectionStart -= 1;
                            newTouchX = getLayout().getPrimaryHorizontal(selectionStart);
                        }
                        highlightSelection();
                        snapDelta = new PointF(newTouchX - endHandlePos.x, lineY - endHandlePos.y);
                        endHandlePos.set(newTouchX, lineY);

                        touchPoint = new PointF(tp.x, tp.y);

                        touchPoint.offset(snapDelta.x, snapDelta.y);


                    }
                    else {
                        // Going by the code, the end handle sets selectionStart.
                        selectionStart = getLayout().getOffsetForHorizontal(lineNo, newTouchX);
                        highlightSelection();

                        snapDelta = new PointF(newTouchX - endHandlePos.x, lineY - endHandlePos.y);
                        endHandlePos.set(newTouchX, lineY);

                        touchPoint = new PointF(tp.x, tp.y);

                        touchPoint.offset(snapDelta.x, snapDelta.y);
                    }
                }
                break;
        }
        // Redraws the handles after every event; returning true keeps the whole gesture coming to
        // this view.
        invalidate();
        return true;
    }

    public void setShowBackground(boolean enabled) {
        showBackground = enabled;
    }

    public void setFonts(FontIdList fonts) {
        // A null list becomes an empty one, so the loops over fonts.entries always have a list.
        this.fonts = fonts != null ? fonts : new FontIdList();
    }

    public void applyFontSpans()
    {
        // Requires text set through setTextSelectable with a spannable buffer, or this cast
        // throws.
        SpannableString str = (SpannableString)getText();
        // Old typeface spans are removed first, so repeated calls do not stack spans.
        TypefaceSpan[] spans = str.getSpans(0, getText().length(), TypefaceSpan.class);
        for(TypefaceSpan s : spans)
            str.removeSpan(s);
        for(FontSelection selection : fonts.entries) {
            // Each range is clipped to the text. With length 10, the range 8 to 15 becomes 8 to
            // 10, and the range 12 to 15 is skipped.
            int start = Math.max(0, selection.range.start);
            int end = Math.min(selection.range.end, getText().length());
            if(start < getText().length())
                str.setSpan(new TypefaceSpan(selection.font.typeface), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        int oldStart = selectionStart;
        int oldEnd = selectionEnd;
        // Orders the bounds; for example, 7 and 3 become 3 and 7.
        selectionStart = Math.min(oldStart, oldEnd);
        selectionEnd = Math.max(oldStart, oldEnd);
        highlightSelection();
        // The task runs after the current message, once this call has returned.
        post(new SelectionUpdateTask(this));
    }

    public void setParentTouchInterceptor(ScrollView scroller) {
        this.parentScroll = scroller;
    }

    public void setTextSelectable(String text)
    {
        setText(text, BufferType.SPANNABLE);
        // The border background is used only if setShowBackground(true) came before this call.
        if(showBackground)
            setBackgroundDrawable(new BorderBackgroundDrawable(this));

        selectionStart = 0;
        // New text starts fully selected.
        selectionEnd = getText().length();

        // The listener stays registered, so spans and highlight are rebuilt on every global
        // layout at a new width (rebuilding them lays the text out again at the same width).
        getViewTreeObserver().removeOnGlobalLayoutListener(spansListener);
        getViewTreeObserver().addOnGlobalLayoutListener(spansListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The width check ends the cycle: the layout that applyFontSpans causes comes back
                // at the same width and does nothing.
                if (getWidth() != spansWidth) {
                    spansWidth = getWidth();
                    applyFontSpans();
                }
            }
        });
    }

    public void highlightSelection()
    {
        SpannableString str = (SpannableString)getText();
        BackgroundColorSpan[] spans = str.getSpans(0, getText().length(), BackgroundColorSpan.class);
        for(BackgroundColorSpan s : spans)
            str.removeSpan(s);
        // The bounds are clipped to the text and then ordered. With start 4, end 20 and length 12,
        // the highlight covers 4 to 12; a start of -1 becomes 0.
        str.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.colorAccent)), Math.min(Math.max(selectionStart, 0), Math.min(selectionEnd, getText().length())), Math.max(Math.max(selectionStart, 0), Math.min(selectionEnd, getText().length())), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public FontIdList getFontsIds() {
        return fonts;
    }

    public void setFontToSelected(String fontPath) {
        // The range is captured before font loading, which may throw and fall back.
        int start = selectionStart;
        int end = selectionEnd;

        Typeface tf = Typeface.DEFAULT;
        // The path is tried as an asset first and then as a file; if both fail, Typeface.DEFAULT
        // is stored under this path.
        try {
            tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        }
        catch (Exception e) {
            try {
                tf = Typeface.createFromFile(fontPath);
            }
            catch (Exception e1) {}
        }

        // Adding the entry and then calling applyFontSpans rebuilds every span, the new one
        // included.
        fonts.add(new FontSelection(start, end, new FontRef(fontPath, tf)));
        applyFontSpans();
    }
}
