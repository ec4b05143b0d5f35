/*
 * Runs as a TaskRunner job and reaches the dialog through the owning download task's activity.
 * That activity's downloadDialog must already hold the message text, the progress ticker and the
 * cancel views looked up here.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;

import db.TaskRunner;

/**
 * Puts the progress dialog into its failed state after a background download fails, and shows its
 * cancel button.
 */
public class BackgroundDownloadFail implements TaskRunner.Job {
    public final LetterHeadMainActivity.BackgroundDownloadTask owner;

    public BackgroundDownloadFail(LetterHeadMainActivity.BackgroundDownloadTask backgroundDownloadTask) {
        this.owner = backgroundDownloadTask;
    }

    @Override
    public void run() {
        ((TextView) this.owner.activity.downloadDialog.findViewById(R.id.txt_progress_msg)).setText("Check internet connection and try again");
        ((TickerView) this.owner.activity.downloadDialog.findViewById(R.id.progress_text)).setText("Downloading fail");
        ((TickerView) this.owner.activity.downloadDialog.findViewById(R.id.progress_text)).setCharacterLists("0123456789");
        ((TickerView) this.owner.activity.downloadDialog.findViewById(R.id.progress_text)).setTypeface(Typeface.createFromAsset(this.owner.activity.getAssets(), "fonts/sfprotext_regular.ttf"));
        // Revealing the cancel button gives the user a way to close the dialog once the download
        // has failed.
        this.owner.activity.downloadDialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
    }
}
