/*
 * Checks the add-profile screen's email field when it loses focus, and marks the field with an
 * error if its trimmed text does not match the address pattern.
 */
package app.ui;

import android.view.View;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadAddBusinessProfileDataActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailFocusValidator implements View.OnFocusChangeListener {
    public final LetterHeadAddBusinessProfileDataActivity activity;

    public EmailFocusValidator(LetterHeadAddBusinessProfileDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String email;
        if (!hasFocus) {
            String regex = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}";
            email = activity.binding.emailInput.getText().toString().trim();
            // An empty field is not flagged
            if (activity.binding.emailInput.length() != 0) {
                Pattern pattern = java.util.regex.Pattern.compile(regex);
                Matcher matcher = pattern.matcher(email);
                if (!matcher.matches()) {
                    activity.binding.emailInput.setError("Invalid Email");
                }
                if (matcher.matches()) {
                }
            }
        }
    }
}
