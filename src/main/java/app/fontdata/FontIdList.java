package app.fontdata;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts chosen for ranges of a text, in the order they were chosen: a later entry overrides
 * an earlier one where their ranges overlap.
 */
public class FontIdList {
    public final List<FontSelection> entries = new ArrayList<>();

    public void add(FontSelection selection) {
        entries.add(selection);
    }
}
