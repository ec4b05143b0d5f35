/*
 * Full-screen dialog for editing a canvas text, pre-filled with the given text, that requests the
 * keyboard when it opens. OK writes non-empty text to the selected canvas text after recording it
 * for undo and restyles long text. The switch button toggles the whole text between upper and
 * lower case, clear empties it, and cancel dismisses. The listener must be an
 * ActivityTextEditCallback, because the OK and cancel handlers cast it to reach the activity.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;

import text.TextItem;

public class TextEditDialog extends AlertDialog {
    public EditText editText;
    public final TextEditCallback listener;
    /**
     * True after the switch has uppercased the text; lowercasing or clearing sets it back to
     * false, so the next switch press goes the other way.
     */
    public boolean upperCase = false;

    /**
     * Marker interface with no methods; callers pass an ActivityTextEditCallback, which the
     * handlers cast to.
     */
    public interface TextEditCallback {
    }

    public TextEditDialog(Context context, String text, TextEditCallback callback) {
        super(context, R.style.DialogThemeEdit);
        this.listener = callback;

        View view = getLayoutInflater().inflate(R.layout.letterhead_text_editor_dialog, null);
        setView(view);
        this.editText = view.findViewById(R.id.text_editor_dialog);
        // Padding is 15 pixels on each side.
        editText.setPadding(15, 15, 15, 15);
        editText.append(text);
        // Once the field gains focus, the window asks for the keyboard to stay visible.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        AppCompatImageView okButton = view.findViewById(R.id.Edit_text_Ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is ignored: the dialog just closes and the canvas text is unchanged.
                if (!TextEditDialog.this.editText.getText().toString().isEmpty()) {
                    String text = TextEditDialog.this.editText.getText().toString();
                    ActivityTextEditCallback callback = (ActivityTextEditCallback) TextEditDialog.this.listener;
                    // The activity is reset first, then the current text is recorded for undo
                    // before setCurrentText replaces it.
                    callback.activity.reset();
                    callback.activity.recordTextAction(callback.activity.canvasView.getCurrentText());
                    callback.activity.canvasView.setCurrentText(text);
                    // The item is looked up by selectedTextId after its text has been set, so the
                    // long-text styling applies to the same selected item.
                    TextItem textItem = callback.activity.canvasView.texts.get(callback.activity.canvasView.selectedTextId);
                    // Text of 300 characters or more gets alignment 3, size 22 and a 90% wrap
                    // width (720 px on an 800 px canvas); setCurrentText is then called again with
                    // the same text.
                    if (text.length() >= 300) {
                        textItem.setTextAlign(3);
                        textItem.setTextSize(22.0f);
                        textItem.setMax((int) (LetterHeadMainActivity.canvasBounds.getCanvasWidth() * 0.90f));
                    }
                    callback.activity.canvasView.setCurrentText(text);
                }
                TextEditDialog.this.dismiss();
            }
        });

        ImageButton switchCase = view.findViewById(R.id.Edit_text_switch);
        switchCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText moves the cursor, so its position is saved here and restored after the
                // case change.
                int position = TextEditDialog.this.editText.getSelectionStart();
                // toLowerCase and toUpperCase with no argument use the device's default locale.
                if (TextEditDialog.this.upperCase) {
                    TextEditDialog.this.editText.setText(TextEditDialog.this.editText.getText().toString().toLowerCase());
                    TextEditDialog.this.editText.setSelection(position);
                    TextEditDialog.this.upperCase = false;
                    return;
                }
                TextEditDialog.this.editText.setText(TextEditDialog.this.editText.getText().toString().toUpperCase());
                TextEditDialog.this.editText.setSelection(position);
                TextEditDialog.this.upperCase = true;
            }
        });

        ImageButton clearText = view.findViewById(R.id.Edit_text_Clear);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing also resets the case flag, so the next switch press uppercases.
                TextEditDialog.this.editText.getText().clear();
                TextEditDialog.this.upperCase = false;
            }
        });

        AppCompatImageView cancelIcon = view.findViewById(R.id.Edit_text_Cancel);
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel with non-empty text resets the activity; with empty text it only closes
                // the dialog.
                if (!TextEditDialog.this.editText.getText().toString().isEmpty()) {
                    ((ActivityTextEditCallback) TextEditDialog.this.listener).activity.reset();
                }
                TextEditDialog.this.dismiss();
            }
        });

        // The field is made focusable and focused so the keyboard request below has a view to
        // attach to.
        editText.setFocusable(true);
        editText.requestFocus();

        // Failures while showing the keyboard are ignored.
        try {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
        }
    }

    /**
     * Sets the window to show the keyboard when the dialog opens and to go full screen, which
     * hides the status bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
