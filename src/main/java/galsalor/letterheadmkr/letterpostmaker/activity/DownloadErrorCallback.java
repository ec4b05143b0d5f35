/*
 * Turns the preview activity's download progress dialog into a failure notice. It rewrites the
 * message and ticker text, gives the ticker a digit character list and a font from assets, and
 * then shows the cancel view. Each view is looked up by id on every use, so the dialog must
 * already hold its layout.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;

import galsalor.letterheadmaker.letterheaddesigner.R;
import db.TaskRunner;

public class DownloadErrorCallback implements TaskRunner.Job {


    public final LetterHeadTemplatePreviewBeforeEditActivity.DownloadTask holder;


    public DownloadErrorCallback(LetterHeadTemplatePreviewBeforeEditActivity.DownloadTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ((TextView) this.holder.activity.progressDialog.findViewById(R.id.txt_progress_msg)).setText("Check internet connection and try again");
        ((TickerView) this.holder.activity.progressDialog.findViewById(R.id.progress_text)).setText("Downloading fail");
        ((TickerView) this.holder.activity.progressDialog.findViewById(R.id.progress_text)).setCharacterLists("0123456789");
        // The font is read from assets each time this runs; createFromAsset throws if the file
        // cannot be loaded.
        Typeface customFont = Typeface.createFromAsset(this.holder.activity.getAssets(), "fonts/sfprotext_regular.ttf");
        ((TickerView) this.holder.activity.progressDialog.findViewById(R.id.progress_text)).setTypeface(customFont);
        this.holder.activity.progressDialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
    }
}
