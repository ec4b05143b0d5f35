/*
 * Supplies the font dialog's three pager pages. Each page is a new FontListFragment that gets the
 * shared text selector and its position as the "section_number" argument. Page titles come from
 * string resources.
 */
package app.fonts;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadTextSelector;

public
class FontPagerAdapter extends FragmentPagerAdapter {
    public Context context;
    public final LetterHeadTextSelector textSelector;
    public FontPagerAdapter(FragmentManager fm, Context context, LetterHeadTextSelector textSelector) {
        super(fm);
        this.context = context;
        this.textSelector = textSelector;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so the selector and arguments are set on each new page.
        FontListFragment fragment = new FontListFragment();
        fragment.textSelector = textSelector;
        Bundle args = new Bundle();
        args.putInt("section_number", i);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Three pages for sections 0, 1 and 2. The titles in getPageTitle and the section numbers in getItem must
        // stay in step with this count.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.title_section1);
            case 1:
                return context.getString(R.string.title_section3);
            case 2:
                return context.getString(R.string.recent);
        }
        // Any position outside 0 to 2 gets the literal text "null" as its title.
        return "null";
    }
}
