package text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;

import app.arrow.ShapeItem;
import app.fontdata.FontIdList;
import app.fontdata.FontRef;
import app.fontdata.FontSelection;
import app.letterhead.listeners.ViewUtils;
import crop.CropBundle;
import cropstate.ImageSource;
import editor.CanvasItem;

import java.util.ArrayList;

/**
 * A text of the canvas: a string with colour, bold and font ranges, a size, an alignment and a
 * greatest width; optionally filled with a cropped image instead of its colours.
 *
 * Bundle keys (sizes and places in page units, floats as strings):
 * objectX, objectY, objectRotation, objectLocked, objectHidden; textTextString;
 * textTextSize; textTextAlign (a Gravity: 3 left, 17 centre, 5 right); textMaxWidth ("0.0": none);
 * textTextColor, textBold, textTextFont: Bundles of ranges "interval1", "interval2", ..., each with
 * textsIntervalsStart, textsIntervalsEnd (ints) and textsIntervalsColor (int),
 * textsIntervalsBold (boolean) or textsIntervalsFont (an asset path such as "fonts/x.ttf" or a
 * file path); textImageSrc (an ImageSource Bundle) and textImageCrop (a CropBundle), when filled.
 */
public class TextItem extends CanvasItem {
    /** The layers row of a text. */
    public interface TextLayerListener extends LayerListener {
    }

    /** A range of the text with its colour, bold or font. */
    public static class Interval {
        public int start, end;
        public int color;
        public boolean bold;
        public String font;

        public Interval(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    private static final String[] STYLE_KEYS = {"textTextColor", "textBold", "textTextFont"};

    public String text = "";
    /** In pixels. */
    public float textSize = ViewUtils.dp(24);
    public int textAlign = Gravity.CENTER;
    /** The greatest width of the text in pixels, 0 for none. */
    public float maxWidth;
    public final ArrayList<Interval> colors = new ArrayList<>(), bolds = new ArrayList<>(), fonts = new ArrayList<>();
    public ImageSource imageSource;
    public CropBundle imageCrop;
    private Bitmap fill;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private StaticLayout layout;
    private final float padding = ViewUtils.dp(6);

    /** A new text in color, named reference. */
    public TextItem(Context context, int color, String reference) {
        super(context, reference);
        text = context.getString(galsalor.letterheadmaker.letterheaddesigner.R.string.default_text);
        Interval whole = new Interval(0, text.length());
        whole.color = color;
        colors.add(whole);
        relayout();
    }

    /** A text from a saved state; a duplicate comes out unlocked and shown. */
    public TextItem(Context context, Bundle state, boolean duplicate, String reference) {
        super(context, reference);
        applyState(state, duplicate);
    }

    @Override
    public Bundle saveState() {
        Bundle b = saveGeometry();
        float s = scale();
        b.putString("textTextString", text);
        b.putString("textTextSize", String.valueOf(textSize / s));
        b.putInt("textTextAlign", textAlign);
        b.putString("textMaxWidth", String.valueOf(maxWidth / s));
        ArrayList<?>[] lists = {colors, bolds, fonts};
        for (int k = 0; k < 3; k++) {
            Bundle ranges = new Bundle();
            for (int i = 0; i < lists[k].size(); i++) {
                Interval in = (Interval) lists[k].get(i);
                Bundle r = new Bundle();
                r.putInt("textsIntervalsStart", in.start);
                r.putInt("textsIntervalsEnd", in.end);
                if (k == 0) {
                    r.putInt("textsIntervalsColor", in.color);
                } else if (k == 1) {
                    r.putBoolean("textsIntervalsBold", in.bold);
                } else {
                    r.putString("textsIntervalsFont", in.font);
                }
                ranges.putBundle("interval" + (i + 1), r);
            }
            b.putBundle(STYLE_KEYS[k], ranges);
        }
        if (imageSource != null) {
            b.putBundle("textImageSrc", imageSource.toBundle());
            b.putBundle("textImageCrop", CropBundle.encode(imageCrop.rect, imageCrop.rotation, imageCrop.flipX, imageCrop.flipY, imageCrop.invert));
        }
        return b;
    }

    @Override
    public void applyState(Bundle state, boolean duplicate) {
        applyState(state, duplicate, false);
    }

    /** keepPosition applies only the look, leaving the place and turn as they are. */
    public void applyState(Bundle state, boolean duplicate, boolean keepPosition) {
        readStyle(state, scale());
        if (!keepPosition) {
            applyGeometry(state, duplicate);
        }
        relayout();
        notifyLayer();
    }

    private void readStyle(Bundle b, float s) {
        text = b.getString("textTextString", "");
        textSize = number(b, "textTextSize", textSize / s) * s;
        textAlign = b.getInt("textTextAlign", Gravity.CENTER);
        maxWidth = number(b, "textMaxWidth", 0f) * s;
        ArrayList<?>[] lists = {colors, bolds, fonts};
        for (int k = 0; k < 3; k++) {
            @SuppressWarnings("unchecked") ArrayList<Interval> list = (ArrayList<Interval>) lists[k];
            list.clear();
            Bundle ranges = b.getBundle(STYLE_KEYS[k]);
            for (int i = 1; ranges != null && ranges.getBundle("interval" + i) != null; i++) {
                Bundle r = ranges.getBundle("interval" + i);
                Interval in = new Interval(r.getInt("textsIntervalsStart"), r.getInt("textsIntervalsEnd"));
                in.color = r.getInt("textsIntervalsColor", Color.BLACK);
                in.bold = r.getBoolean("textsIntervalsBold");
                in.font = r.getString("textsIntervalsFont");
                list.add(in);
            }
        }
        imageSource = b.containsKey("textImageSrc") ? new ImageSource(b.getBundle("textImageSrc")) : null;
        imageCrop = imageSource != null ? new CropBundle(b.getBundle("textImageCrop")) : null;
        fill = null;
    }

    /** Replaces the text. Unless keepIntervals, each style keeps its first range, from 0 to end (-1: the end). */
    public void setText(String text, boolean keepIntervals, int end) {
        this.text = text == null ? "" : text;
        if (!keepIntervals) {
            for (ArrayList<Interval> list : styleLists()) {
                while (list.size() > 1) {
                    list.remove(list.size() - 1);
                }
                if (!list.isEmpty()) {
                    list.get(0).start = 0;
                    list.get(0).end = end < 0 ? this.text.length() : end;
                }
            }
        }
        relayoutKeepingCentre();
    }

    public void setTextSize(float size) {
        textSize = size;
        relayoutKeepingCentre();
    }

    /** A Gravity: LEFT, CENTER or RIGHT. */
    public void setTextAlign(int gravity) {
        textAlign = gravity;
        relayout();
    }

    /** The greatest width in pixels; the text wraps to it. */
    public void setMax(int maxWidth) {
        this.maxWidth = maxWidth;
        relayoutKeepingCentre();
    }

    /** Sets one colour on the whole text. */
    public void setTextColor(int color) {
        colors.clear();
        Interval whole = new Interval(0, text.length());
        whole.color = color;
        colors.add(whole);
        relayout();
    }

    /** Fills the letters with the cropped image. */
    public void applyCrop(ImageSource source, int rotation, RectF crop, boolean flipX, boolean flipY) {
        imageSource = source;
        imageCrop = new CropBundle(CropBundle.encode(crop, rotation, flipX, flipY, false));
        fill = null;
        relayout();
    }

    private ArrayList<ArrayList<Interval>> styleLists() {
        ArrayList<ArrayList<Interval>> lists = new ArrayList<>();
        lists.add(colors);
        lists.add(bolds);
        lists.add(fonts);
        return lists;
    }

    private CharSequence styled() {
        SpannableString s = new SpannableString(text);
        int len = text.length();
        for (ArrayList<Interval> list : styleLists()) {
            for (Interval in : list) {
                int start = Math.max(0, Math.min(in.start, len)), end = Math.max(start, Math.min(in.end, len));
                if (start == end) {
                    continue;
                }
                Object span = list == colors ? new ForegroundColorSpan(in.color)
                        : list == bolds ? (in.bold ? new StyleSpan(Typeface.BOLD) : null)
                        : new FontSpan(typeface(in.font));
                if (span != null) {
                    s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        return s;
    }

    /** The font ranges as the font dialog edits them. */
    public FontIdList getFonts() {
        FontIdList list = new FontIdList();
        for (Interval in : fonts) {
            list.add(new FontSelection(in.start, in.end, new FontRef(in.font, typeface(in.font))));
        }
        return list;
    }

    /** Takes the font dialog's ranges as the text's font intervals, a later one over an earlier. */
    public void setTextFont(FontIdList list) {
        fonts.clear();
        for (FontSelection selection : list.entries) {
            Interval in = new Interval(selection.range.start, selection.range.end);
            in.font = selection.font.path;
            fonts.add(in);
        }
        relayoutKeepingCentre();
    }

    /** The font at an asset path or a file path; the default when neither loads. */
    public Typeface typeface(String path) {
        if (path == null) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromAsset(getContext().getAssets(), path);
        } catch (RuntimeException e) {
            try {
                return Typeface.createFromFile(path);
            } catch (RuntimeException e2) {
                return Typeface.DEFAULT;
            }
        }
    }

    private void relayoutKeepingCentre() {
        float cx = getX() + width / 2f, cy = getY() + height / 2f;
        relayout();
        setX(cx - width / 2f);
        setY(cy - height / 2f);
    }

    /** Lays the text out again and takes its new size. */
    public void relayout() {
        paint.setTextSize(Math.max(1f, textSize));
        paint.setColor(colors.isEmpty() ? Color.BLACK : colors.get(0).color);
        CharSequence styled = styled();
        int desired = (int) Math.ceil(Layout.getDesiredWidth(styled, paint));
        int w = Math.max(1, maxWidth > 0 ? Math.min(desired, (int) maxWidth) : desired);
        Layout.Alignment align = textAlign == Gravity.LEFT ? Layout.Alignment.ALIGN_NORMAL
                : textAlign == Gravity.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
        layout = new StaticLayout(styled, paint, w, align, 1f, 0f, false);
        setContentDescription(text);
        width = w + 2 * padding;
        height = layout.getHeight() + 2 * padding;
        requestLayout();
        invalidate();
        notifyLayer();
    }

    @Override
    protected void resize(float factor) {
        textSize *= factor;
        maxWidth *= factor;
        relayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout == null) {
            return;
        }
        if (imageSource != null && fill == null) {
            fill = ShapeItem.loadCropped(getContext(), imageSource, imageCrop, (int) width, (int) height);
        }
        if (fill != null) {
            BitmapShader shader = new BitmapShader(fill, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix m = new Matrix();
            m.setRectToRect(new RectF(0, 0, fill.getWidth(), fill.getHeight()), new RectF(-padding, -padding, width - padding, height - padding), Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(m);
            paint.setShader(shader);
        } else {
            paint.setShader(null);
        }
        canvas.save();
        canvas.translate(padding, padding);
        layout.draw(canvas);
        canvas.restore();
    }

    /** A picture of a saved text style, its letters size pixels high. */
    public static Bitmap renderThumbnail(Bundle state, Context context, int size) {
        TextItem item = new TextItem(context, state, false, "thumbnail");
        item.textSize = size;
        item.maxWidth = 0;
        item.relayout();
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(item.width), (int) Math.ceil(item.height), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A span that sets the typeface of its range. */
    public static class FontSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        public FontSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            int style = p.getTypeface() != null ? p.getTypeface().getStyle() : 0;
            p.setTypeface(Typeface.create(typeface, style));
        }

        @Override
        public void updateDrawState(TextPaint p) {
            updateMeasureState(p);
        }
    }
}
