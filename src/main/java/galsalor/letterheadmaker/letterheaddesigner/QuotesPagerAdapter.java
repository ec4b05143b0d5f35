/*
 * Supplies ViewPager2 with one QuotesFragment per quote category, built on demand from two
 * parallel lists: categoryNames at index i names page i, and pages at index i holds its quotes.
 * Each fragment receives the browser's CategorySelector through its constructor and its category
 * data through an arguments Bundle.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Context;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuotesPagerAdapter extends FragmentStateAdapter {
    public int initialPage;
    public List<String> categoryNames;
    public Context context;
    public List<List<String>> pages;
    public LetterHeadQuotesBrowser.CategorySelector browserListener;

    /**
     * pages must hold at least as many lists as categoryNames has names, or createFragment throws
     * for the positions that lack one.
     */
    public QuotesPagerAdapter(Context context, FragmentManager fm, LetterHeadQuotesBrowser.CategorySelector browserListener, List<String> categoryNames, int initialPage, List<List<String>> pages, Lifecycle lifecycle) {
        super(fm, lifecycle);
        this.pages = pages;
        this.context = context;
        this.categoryNames = categoryNames;
        this.initialPage = initialPage;
        this.browserListener = browserListener;
    }


    @Override
    public Fragment createFragment(int position) {
        // One page a category: its name, its place and its quotes travel as arguments.
        QuotesFragment fragment = new QuotesFragment(context, browserListener);
        Bundle args = new Bundle();
        args.putString("category_name", categoryNames.get(position));
        args.putInt("selected_position", position);
        // A Bundle stores only ArrayList, so the category's list is copied here; later changes to
        // pages do not reach a fragment that has already been created.
        args.putStringArrayList("category_data", new ArrayList<>(pages.get(position)));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // There is one page per entry of categoryNames, which must be non-null. pages is not
        // consulted here.
        return categoryNames.size();
    }
}
