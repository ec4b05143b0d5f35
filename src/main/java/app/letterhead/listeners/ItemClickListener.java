/*
 * Handles a tap on one list item. For a quote, it takes the text at position from the browser's
 * selected category, returns it under the quoteExported extra with result code 12, and closes the
 * browser. For a background or sticker, it takes the item at position from the adapter and checks
 * connectivity. When connected it starts the load on the main activity at once; otherwise a
 * callback is handed to the check, and for stickers StickerCallback repeats the same load in
 * onConnected.
 */
package app.letterhead.listeners;

import android.content.Intent;
import android.view.View;

import app.dialogs.ConnectionUtil;
import app.letterhead.ui.BackgroundAdapter;
import app.letterhead.ui.StickerAdapter;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadQuotesBrowser;
import galsalor.letterheadmaker.letterheaddesigner.QuotesAdapter;
import galsalor.letterheadmaker.letterheaddesigner.QuotesListener;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;

import java.util.List;

/**
 * One listener serves three adapters, and type picks the branch: 0 for quotes, 1 for backgrounds,
 * 2 for stickers. adapter and position are the adapter and the item index given at construction.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Stored as Object and cast back in onClick according to type.
     */
    public final Object adapter;
    public final int position;

    public ItemClickListener(QuotesAdapter quotesAdapter, int index) {
        this.type = 0;
        this.adapter = quotesAdapter;
        this.position = index;
    }

    public ItemClickListener(BackgroundAdapter backgroundAdapter, int index) {
        this.type = 1;
        this.adapter = backgroundAdapter;
        this.position = index;
    }

    public ItemClickListener(StickerAdapter stickerAdapter, int index) {
        this.type = 2;
        this.adapter = stickerAdapter;
        this.position = index;
    }

    @Override
    public final void onClick(View view) {
        // Only the constructors set type, to 0, 1 or 2, so the default branch is reached only for
        // stickers.
        switch (type) {
            case 0: {
                QuotesAdapter adapter = (QuotesAdapter) this.adapter;
                int index = position;
                // These casts assume the adapter's listener is a QuotesListener and the selector a
                // CategoryHandler; any other implementation throws ClassCastException here.
                QuotesListener listener = (QuotesListener) adapter.listener;
                LetterHeadQuotesBrowser.CategorySelector selector = listener.fragment.browserListener;
                // Without a selector the tap does nothing.
                if (selector != null) {
                    LetterHeadQuotesBrowser.CategoryHandler handler = (LetterHeadQuotesBrowser.CategoryHandler) selector;
                    LetterHeadQuotesBrowser browser = handler.browser;
                    // position indexes the quotes of the currently selected category. For example,
                    // with a five-quote category and position 2, the third quote is returned.
                    List<String> quotes = browser.quotesList.get(browser.selectedCategory);
                    String quote = quotes.get(index);
                    Intent intent = new Intent();
                    intent.putExtra("quoteExported", quote);
                    // QuoteResultRunnable reads the quote back under the same quoteExported key.
                    browser.setResult(12, intent);
                    browser.finish();
                }
                break;
            }
            case 1: {
                BackgroundAdapter adapter = (BackgroundAdapter) this.adapter;
                int index = position;
                ActivityHolder holder = (ActivityHolder) adapter.listener;
                LetterHeadCategoryBGModel.Dir dir = adapter.dirs.get(index);
                LetterHeadMainActivity activity = holder.activity;
                // When connected, the download starts here. The DirSelectCallback carries the
                // index and dir so that the choice can be resumed once a connection is made.
                if (ConnectionUtil.isConnectedOrShowError(activity, true, new DirSelectCallback(activity, index, dir))) {
                    activity.downloadBackground(dir);
                }
                break;
            }
            default: {
                StickerAdapter adapter = (StickerAdapter) this.adapter;
                int index = position;
                StickerAdapter.StickerListener listener = adapter.listener;
                LetterHeadCategoryStickerModel.Dir dir = adapter.stickers.get(index);
                // The adapter's width and height are passed on as the sticker's x and y.
                float x = adapter.width;
                float y = adapter.height;
                ActivityHolder holder = (ActivityHolder) listener;
                LetterHeadMainActivity activity = holder.activity;
                if (ConnectionUtil.isConnectedOrShowError(activity, true, new StickerCallback(activity, index, dir, x, y))) {
                    activity.loadStickerImage(dir, x, y);
                }
                break;
            }
        }
    }
}
