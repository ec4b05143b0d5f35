/*
 * A tap on the sticker sheet's title dismisses the activity's sticker sheet, which is read from
 * the activity only when the tap happens.
 */
package editor;

import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

/**
 * The sticker sheet's title: a tap closes the sheet.
 */
public class StickerLabelClickListener implements View.OnClickListener {
    public final LetterHeadMainActivity activity;

    public StickerLabelClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stickerSheet.dismiss();
    }
}
