package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' banner size, in dp. */
public final class AdSize {
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;
    /** Set on an anchored adaptive size; the stand-in draws every size alike. */
    public boolean adaptive;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
