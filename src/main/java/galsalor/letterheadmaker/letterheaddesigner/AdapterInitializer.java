/*
 * When run, builds a quotes pager adapter from the browser's current fields, stores it on the
 * browser, and attaches it to the browser's view pager.
 */
package galsalor.letterheadmaker.letterheaddesigner;

public class AdapterInitializer implements Runnable {
    public final LetterHeadQuotesBrowser browser;

    public AdapterInitializer(LetterHeadQuotesBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void run() {

        this.browser.pagerAdapter = new QuotesPagerAdapter(browser, this.browser.getSupportFragmentManager(), this.browser.categorySelector,
                this.browser.categoryNames, this.browser.initialPage, this.browser.quotesList, this.browser.getLifecycle());

        this.browser.viewPager.setAdapter(this.browser.pagerAdapter);
    }
}
