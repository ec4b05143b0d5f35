/*
 * Holds the quotes fragment as the click listener handed to its quotes adapter.
 */
package galsalor.letterheadmaker.letterheaddesigner;

public class QuotesListener implements QuotesAdapter.QuoteClickListener {
    public final QuotesFragment fragment;

    public QuotesListener(QuotesFragment fragment) {
        this.fragment = fragment;
    }


}
