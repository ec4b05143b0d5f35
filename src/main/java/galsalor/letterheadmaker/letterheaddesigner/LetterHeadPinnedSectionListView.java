package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a font tab: section headers and their fonts come from its adapter.
 */
public class LetterHeadPinnedSectionListView extends ListView {
    public LetterHeadPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
