/*
 * Handles the reply to a category-quotes request for LetterHeadQuotesBrowser, writing straight
 * into the browser's fields. A successful non-null list becomes tabs, category names and quote
 * lists, and adapter setup is then posted to the main looper. A null body, an HTTP error and a
 * network failure all fall back to the no-data view with pull-to-refresh re-enabled, so the user
 * can retry. The refreshing flag set at construction decides whether the existing tabs and names
 * are cleared first.
 */
package app.letterhead.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;

import galsalor.letterheadmaker.letterheaddesigner.AdapterInitializer;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadQuotesBrowser;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryQuotesModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class CategoryLoadCallback implements Callback<List<LetterHeadCategoryQuotesModel>> {
    public final LetterHeadQuotesBrowser browser;
    public final boolean refreshing;

    public CategoryLoadCallback(LetterHeadQuotesBrowser browser, boolean refreshing) {
        this.browser = browser;
        this.refreshing = refreshing;
    }

    @Override
    public void onResponse(Call<List<LetterHeadCategoryQuotesModel>> call, Response<List<LetterHeadCategoryQuotesModel>> response) {
        if (response.isSuccessful()) {
            List<LetterHeadCategoryQuotesModel> body = response.body();
            if (body != null) {
                // On a refresh the old tabs and names are dropped, so the new categories are not
                // appended after them.
                if (refreshing) {
                    browser.tabLayout.removeAllTabs();
                    browser.categoryNames.clear();
                }
                browser.categoryQuotesList = body;
                if (body != null && body.size() > 0) {
                    browser.noDataLayout.setVisibility(View.GONE);
                    browser.swipeRefreshLayout.setEnabled(false);
                    for (int i = 0; i < browser.categoryQuotesList.size(); i++) {
                        TabLayout tabLayout = browser.tabLayout;
                        TabLayout.Tab tab = tabLayout.newTab();
                        tab.setText(browser.categoryQuotesList.get(i).getCategory());
                        // Only the first tab added is selected, because getTabCount() is 0 only at
                        // that point: with three categories the first tab is selected and the
                        // other two are added unselected. categoryNames grows in the same order,
                        // so index i names tab i.
                        tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
                        browser.categoryNames.add(browser.categoryQuotesList.get(i).getCategory());
                    }
                } else {
                    Toast.makeText(browser, "Data not found.", Toast.LENGTH_SHORT).show();
                    browser.noDataLayout.setVisibility(View.VISIBLE);
                    browser.swipeRefreshLayout.setEnabled(true);
                }
                List<LetterHeadCategoryQuotesModel> loaded = browser.categoryQuotesList;
                if (loaded != null && loaded.size() > 0) {
                    // Each category adds its getQuotes() result to quotesList in category order,
                    // so the entries line up with the tab indexes.
                    for (int i = 0; i < loaded.size(); i++) {
                        browser.quotesList.add(loaded.get(i).getQuotes());
                    }
                    // Initialize the adapter on the main thread
                    Handler handler = new Handler(Looper.getMainLooper());
                    // AdapterInitializer is queued on the main looper, so it runs after this
                    // method returns, when the lists are already filled.
                    handler.post(new AdapterInitializer(browser));
                } else {
                    Toast.makeText(browser, "Data not found.", Toast.LENGTH_SHORT).show();
                }
                browser.swipeRefreshLayout.setRefreshing(false);
                // Smoothly hide shimmer effect with fade animation
                browser.shimmerLayout.animate()
                        .alpha(0f)
                        .setDuration(1000);
                // The fade started above runs for 1000 ms on its own, and stopShimmer is called
                // without waiting for it. The shimmer stays in the layout at zero alpha and is not
                // set to GONE.
                browser.shimmerLayout.stopShimmer();
                Toast.makeText(browser, " Tap on text template to add", Toast.LENGTH_LONG).show();
            } else {
                // A successful reply with no body is handled like a failed request: the spinner
                // stops, the shimmer and quotes are hidden, and the no-data view is shown.
                browser.swipeRefreshLayout.setRefreshing(false);
                if (browser.shimmerLayout.isShimmerStarted()) {
                    browser.shimmerLayout.setVisibility(View.GONE);
                    browser.shimmerLayout.stopShimmer();
                }
                if (browser.quotesLayout.getVisibility() == View.VISIBLE) {
                    browser.quotesLayout.setVisibility(View.GONE);
                }
                if (browser.noDataLayout.getVisibility() == View.GONE) {
                    browser.noDataLayout.setVisibility(View.VISIBLE);
                    browser.swipeRefreshLayout.setEnabled(true);
                }
            }
        } else {
            // An HTTP error status takes the same fallback path as a missing body.
            browser.swipeRefreshLayout.setRefreshing(false);
            if (browser.shimmerLayout.isShimmerStarted()) {
                browser.shimmerLayout.setVisibility(View.GONE);
                browser.shimmerLayout.stopShimmer();
            }
            if (browser.quotesLayout.getVisibility() == View.VISIBLE) {
                browser.quotesLayout.setVisibility(View.GONE);
            }
            if (browser.noDataLayout.getVisibility() == View.GONE) {
                browser.noDataLayout.setVisibility(View.VISIBLE);
                browser.swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    /**
     * Network or conversion failures get the same fallback as an error reply, and the call is
     * cancelled afterwards.
     */
    @Override
    public void onFailure(Call<List<LetterHeadCategoryQuotesModel>> call, Throwable t) {
        // Stop and hide shimmer effect
        if (browser.shimmerLayout.isShimmerStarted()) {
            browser.shimmerLayout.setVisibility(View.GONE);
            browser.shimmerLayout.stopShimmer();
        }

        if (browser.quotesLayout.getVisibility() == View.VISIBLE) {
            browser.quotesLayout.setVisibility(View.GONE);
        }

        // Show empty/error view
        if (browser.noDataLayout.getVisibility() == View.GONE) {
            browser.noDataLayout.setVisibility(View.VISIBLE);
            browser.swipeRefreshLayout.setEnabled(true);
        }
        browser.swipeRefreshLayout.setRefreshing(false);

        // Cancel the call
        call.cancel();
    }
}
