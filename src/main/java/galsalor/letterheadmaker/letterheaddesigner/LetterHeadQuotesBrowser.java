/*
 * An activity that asks the content server for quote categories and shows them as tabs over a
 * ViewPager2. Two listeners keep the tab and the page in step. loadQuotes first checks the
 * connection. Offline, it shows the no-data view. Online, it shows a shimmer placeholder and the
 * refresh spinner and sends an asynchronous Retrofit request, whose CategoryLoadCallback gets the
 * activity and the refresh flag. Pull-to-refresh calls loadQuotes again, and clicks on the retry
 * button go to a ClickDispatcher.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import app.dialogs.ConnectionUtil;
import app.dialogs.LetterHeadApi;
import app.letterhead.listeners.CategoryLoadCallback;
import app.letterhead.listeners.ClickDispatcher;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryQuotesModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The quotes of the content server, one tab and page a category. A tap on a quote hands it back
 * to the editor (result 12, extra "quoteExported").
 */
public class LetterHeadQuotesBrowser extends AppCompatActivity {

    /** Handed to each page, which reaches the browser through it. */
    public interface CategorySelector {
    }

    /**
     * The CategorySelector given to the pages; it holds the browser so a page can reach the
     * activity's fields.
     */
    public static class CategoryHandler implements CategorySelector {
        public final LetterHeadQuotesBrowser browser;

        public CategoryHandler(LetterHeadQuotesBrowser browser) {
            this.browser = browser;
        }
    }

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public QuotesPagerAdapter pagerAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ShimmerFrameLayout shimmerLayout;
    public View noDataLayout;
    public View quotesLayout;
    public final List<String> categoryNames = new ArrayList<>();
    public List<LetterHeadCategoryQuotesModel> categoryQuotesList;
    /**
     * Emptied at the start of a refresh, before the new request is sent.
     */
    public final List<List<String>> quotesList = new ArrayList<>();
    /** The page shown first. */
    public int initialPage = 0;
    /**
     * The index of the page on screen, kept up to date by onPageSelected.
     */
    public int selectedCategory = 0;
    public final CategorySelector categorySelector = new CategoryHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letterhead_activity_quotes);
        tabLayout = findViewById(R.id.quotes_tabs);
        viewPager = findViewById(R.id.quotes_pager);
        swipeRefreshLayout = findViewById(R.id.quotes_refresh);
        shimmerLayout = findViewById(R.id.quotes_shimmer);
        noDataLayout = findViewById(R.id.quotes_no_data);
        quotesLayout = findViewById(R.id.quotes_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab tap moves the pager to the matching page.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A page swipe selects the matching tab. The two listeners do not loop: selecting
                // a tab that is already selected goes to onTabReselected, which does nothing.
                selectedCategory = position;
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadQuotes(true);
            }
        });
        findViewById(R.id.quotes_retry).setOnClickListener(new ClickDispatcher(this));
        // The first load runs without the refresh flag, so nothing is cleared.
        loadQuotes(false);
    }

    /** Asks the server for the categories; refresh replaces those shown. */
    public void loadQuotes(boolean refresh) {
        // With no connection, no request is sent; the placeholder and spinner stop and the no-data
        // view takes their place.
        if (!ConnectionUtil.isConnected(this)) {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        noDataLayout.setVisibility(View.GONE);
        quotesLayout.setVisibility(View.VISIBLE);
        // The alpha is set back to opaque so the placeholder shows even if an earlier step lowered
        // it.
        shimmerLayout.setAlpha(1f);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        swipeRefreshLayout.setRefreshing(true);
        if (refresh) quotesList.clear();
        // A new Retrofit client is built on each call, with the base URL from a string resource.
        // enqueue returns at once, and the callback runs when the reply or failure arrives.
        new Retrofit.Builder().baseUrl(getString(R.string.content_server_url))
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(LetterHeadApi.class).getQuotes("YOUR_API_KEY")
                .enqueue(new CategoryLoadCallback(this, refresh));
    }
}
