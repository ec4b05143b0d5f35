/*
 * A dialog that lists the saved text styles and applies one to the selected text. The panel is
 * built once, in the constructor, from the subfolders of Quotes/textstyles on external storage.
 * Only folders with data.qc and without a "deleted" marker are listed, labelled with the time read
 * from their name. A tap loads that folder's bundle through the editor, applies it with apply()
 * and closes the dialog.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import app.letterhead.controls.PresetItemView;
import app.letterhead.controls.PresetsPanelView;
import text.TextItem;

import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * The text styles saved by "save style" (Quotes/textstyles/<seconds>/data.qc and its thumb), the
 * newest first; a tap puts the style on the selected text, which keeps its own words.
 */
public class TextStylesDialog extends AlertDialog {
    /**
     * The callback is cast to ActivityCallbackImpl to reach the editor; any other implementation
     * throws ClassCastException.
     */
    public TextStylesDialog(Context context, ActivityCallbacks.ActivityCallback callback) {
        super(context);
        setTitle(R.string.text_styles);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        final LetterHeadMainActivity editor = ((ActivityCallbackImpl) callback).activity;
        PresetsPanelView panel = new PresetsPanelView(context);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/textstyles");
        String[] names = folder.list();
        // list() returns null when the folder is missing or unreadable; the panel then shows its
        // empty state.
        names = names != null ? names : new String[0];
        // A reverse string sort: names of equal length come out in falling numeric order, newest
        // first.
        Arrays.sort(names, Collections.reverseOrder());
        for (String name : names) {
            final File style = new File(folder, name);
            // A folder is skipped if it is marked deleted or has no data file.
            if (new File(style, "deleted").exists() || !new File(style, "data.qc").exists()) {
                continue;
            }
            PresetItemView item = new PresetItemView(context, 0, 0, 0, true);
            String label;
            try {
                // The name is read as seconds and multiplied by 1000 for milliseconds. A name that
                // is not a number is shown as it is.
                label = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(Long.parseLong(name) * 1000L));
            } catch (NumberFormatException e) {
                label = name;
            }
            item.setLabel(label);
            // The number is the count of items already added plus one, so skipped folders leave no
            // gaps.
            item.clickButton.setContentDescription(context.getString(R.string.text_style_n, panel.container.getChildCount() + 1));
            item.setImage(BitmapFactory.decodeFile(new File(style, "thumb").getPath()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The style file is read at tap time, not when the dialog is built.
                    apply(editor, editor.loadBundleFromFile(new File(style, "data.qc").getPath()));
                    dismiss();
                }
            });
            panel.container.addView(item, panel.layoutParams);
        }
        // The empty state shows when no folder passed the checks.
        panel.setEmptyState(panel.container.getChildCount() == 0);
        panel.progress.setVisibility(View.GONE);
        setView(panel);
    }

    /** The style's look on the selected text, its own words kept, one colour, weight and font for all of them. */
    public static void apply(LetterHeadMainActivity editor, Bundle style) {
        // With no selected text, or a bundle that failed to load, nothing changes and nothing is
        // recorded.
        TextItem text = editor.canvasView.getCurrentText();
        if (text != null && style != null) {
            // The text is recorded before its look changes.
            editor.recordTextAction(text);
            String words = text.text;
            text.applyState(style, false, true);
            // applyState also brings the saved text's own words, so the words kept above are put
            // back afterwards.
            text.setText(words, false, -1);
        }
    }
}
