package app.ticker;

/**
 * Reading styled attributes depends on this order; reordering shifts every index.
 */
public final class AttrIds {

  // Attribute resource ids, in the order used for a styled-attributes lookup.
  public static final int[] attrs = new int[] {
    16842804,
    16842901,
    16842903,
    16842904,
    16842927,
    16843087,
    16843105,
    16843106,
    16843107,
    16843108,
    2130969747,
    2130969748,
    2130969749,
    2130969750,
  };
}
