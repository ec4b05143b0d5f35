package app.arrow;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;

/**
 * How a drawn shape fills and strokes: each by a colour (mode 1) or a gradient (mode 2), with the
 * stroke's width in pixels and its cap. toBundle and restore keep it in a Bundle.
 */
public class ShapeStyle {
    public int fillMode = 1;
    public int fillColor = Color.WHITE;
    public PatternDrawables.FillSpec fillSpec = new PatternDrawables.FillSpec();
    public int strokeMode = 1;
    public int strokeColor = Color.BLACK;
    public PatternDrawables.FillSpec strokeSpec = new PatternDrawables.FillSpec();
    public int strokeWidth;
    public Paint.Cap strokeCap = Paint.Cap.ROUND;

    public ShapeStyle() {
    }

    public ShapeStyle(int fillMode, int fillColor, PatternDrawables.FillSpec fillSpec, int strokeMode, int strokeColor,
                      PatternDrawables.FillSpec strokeSpec, int strokeWidth, Paint.Cap strokeCap) {
        this.fillMode = fillMode;
        this.fillColor = fillColor;
        setFillSpec(fillSpec);
        this.strokeMode = strokeMode;
        this.strokeColor = strokeColor;
        setStrokeSpec(strokeSpec);
        this.strokeWidth = strokeWidth;
        this.strokeCap = strokeCap;
    }

    /** A null spec keeps the current one. */
    public void setFillSpec(PatternDrawables.FillSpec spec) {
        fillSpec = spec != null ? spec.copy() : fillSpec;
    }

    public void setStrokeSpec(PatternDrawables.FillSpec spec) {
        strokeSpec = spec != null ? spec.copy() : strokeSpec;
    }

    /** The cap, with joins to match. */
    public void applyTo(Paint paint) {
        paint.setStrokeCap(strokeCap);
        paint.setStrokeJoin(strokeCap == Paint.Cap.ROUND ? Paint.Join.ROUND : Paint.Join.MITER);
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("fillMode", fillMode);
        b.putInt("fillColor", fillColor);
        b.putString("fillSpec", fillSpec.serialize());
        b.putInt("strokeMode", strokeMode);
        b.putInt("strokeColor", strokeColor);
        b.putString("strokeSpec", strokeSpec.serialize());
        b.putInt("strokeWidth", strokeWidth);
        b.putString("strokeCap", strokeCap.name());
        return b;
    }

    /** What toBundle saved; a null Bundle or a missing key keeps the current value. */
    public void restore(Bundle b) {
        if (b == null) {
            return;
        }
        fillMode = b.getInt("fillMode", fillMode);
        fillColor = b.getInt("fillColor", fillColor);
        fillSpec = b.containsKey("fillSpec") ? new PatternDrawables.FillSpec(b.getString("fillSpec")) : fillSpec;
        strokeMode = b.getInt("strokeMode", strokeMode);
        strokeColor = b.getInt("strokeColor", strokeColor);
        strokeSpec = b.containsKey("strokeSpec") ? new PatternDrawables.FillSpec(b.getString("strokeSpec")) : strokeSpec;
        strokeWidth = b.getInt("strokeWidth", strokeWidth);
        try {
            strokeCap = Paint.Cap.valueOf(b.getString("strokeCap"));
        } catch (RuntimeException e) {
            // keeps the cap
        }
    }
}
