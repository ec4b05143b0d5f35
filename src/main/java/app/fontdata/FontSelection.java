package app.fontdata;

/**
 * One font set on the characters from start (inclusive) to end (exclusive) of a text.
 */
public class FontSelection {
    public static class Range {
        public final int start;
        public final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public final Range range;
    public final FontRef font;

    public FontSelection(int start, int end, FontRef font) {
        this.range = new Range(start, end);
        this.font = font;
    }
}
