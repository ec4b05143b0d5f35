/*
 * Shows a dialog with two number fields prefilled with the current width and height. OK parses
 * both, sizes the background to them and reapplies the edit state. Text that does not parse shows
 * a toast instead and changes nothing.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for the page's width and height in pixels and applies them to the background.
 */
public class CanvasSizeDialog extends AlertDialog {
    public CanvasSizeDialog(final LetterHeadMainActivity activity, int width, int height, final ActivityCallbacks.ActivityCallback callback) {
        super(activity);
        LinearLayout fields = new LinearLayout(activity);
        final EditText widthField = new EditText(activity);
        final EditText heightField = new EditText(activity);
        // An empty field, or digits beyond int range, still reach parseInt and throw
        // NumberFormatException.
        widthField.setInputType(InputType.TYPE_CLASS_NUMBER);
        heightField.setInputType(InputType.TYPE_CLASS_NUMBER);
        widthField.setId(R.id.canvas_width);
        heightField.setId(R.id.canvas_height);
        setTitle(R.string.page_size_fields);
        widthField.setHint(R.string.page_width);
        heightField.setHint(R.string.page_height);
        widthField.setText(String.valueOf(width));
        heightField.setText(String.valueOf(height));
        fields.addView(widthField);
        fields.addView(heightField);
        setView(fields);
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity is taken from the callback, which must be an ActivityCallbackImpl,
                // not from the constructor's activity argument.
                LetterHeadMainActivity editor = ((ActivityCallbackImpl) callback).activity;
                try {
                    // Both fields are parsed before setImageSize runs, so one bad field leaves the
                    // size unchanged and applyEditState is skipped.
                    editor.backgroundState.setImageSize(Integer.parseInt(widthField.getText().toString()),
                            Integer.parseInt(heightField.getText().toString()), true, false, editor);
                    editor.applyEditState(true);
                } catch (NumberFormatException e) {
                    editor.showToast(editor.getString(R.string.invalid_page_size));
                }
            }
        });
    }
}
