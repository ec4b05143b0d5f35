/*
 * Holds six constant arrays of integer attribute ids, each a public static field that callers read
 * by index.
 */
package app.letterhead.listeners;

public final class AttrIds {
    /**
     * final fixes only the array reference, so a caller can still overwrite an element and every
     * other reader of the shared array would see the change.
     */
    public static final int[] adaptableScrollView = {2130969330};
    public static final int[] idsB = {2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956,
            2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962};
    public static final int[] idsC = {2130969090};
    public static final int[] idsD = {2130968633, 2130968635, 2130968788, 2130969325, 2130969446, 2130969449, 2130969450,
            2130969473, 2130969476, 2130969591, 2130969623, 2130969730, 2130969733, 2130969779};
    public static final int[] idsE = {2130969400, 2130969401, 2130969402, 2130969403, 2130969404};
    public static final int[] idsF = {2130969763};
}
