/*
 * A TaskRunner job that receives the sticker download task and, when run, puts the download dialog
 * of that task's activity into its failure look. It replaces the message with a connection hint
 * and sets the ticker to a failure text with a digit character list and a typeface loaded from the
 * assets. It then shows the dialog's cancel button.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;

import db.TaskRunner;

/**
 * Puts the progress dialog into its failed state after a sticker download fails, and shows its
 * cancel button.
 */
public class StickerDownloadFail implements TaskRunner.Job {
    /**
     * The failed task, through which the job reaches the activity and its downloadDialog.
     */
    public final LetterHeadMainActivity.StickerDownloadTask owner;

    public StickerDownloadFail(LetterHeadMainActivity.StickerDownloadTask stickerDownloadTask) {
        this.owner = stickerDownloadTask;
    }

    @Override
    public void run() {
        ((TextView) this.owner.activity.downloadDialog.findViewById(R.id.txt_progress_msg)).setText("Check internet connection and try again");
        ((TickerView) this.owner.activity.downloadDialog.findViewById(R.id.progress_text)).setText("Downloading fail");
        ((TickerView) this.owner.activity.downloadDialog.findViewById(R.id.progress_text)).setCharacterLists("0123456789");
        ((TickerView) this.owner.activity.downloadDialog.findViewById(R.id.progress_text)).setTypeface(Typeface.createFromAsset(this.owner.activity.getAssets(), "fonts/sfprotext_regular.ttf"));
        // The cancel button is made visible, letting the user close the failed dialog.
        this.owner.activity.downloadDialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
    }
}
