package app.letterhead.listeners;

import app.dialogs.ConnectionCallback;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

/**
 * Forwards the position and template captured at creation to the activity once the connection
 * is back. Cancelling does nothing.
 */
public class TemplateAdCallback implements ConnectionCallback {
    public final LetterHeadMainActivity activity;
    public final int position;
    public final LetterHeadTemplate template;

    public TemplateAdCallback(LetterHeadMainActivity activity, int position, LetterHeadTemplate template) {
        this.activity = activity;
        this.position = position;
        this.template = template;
    }

    @Override
    public void onConnected() {
        activity.confirmApplyTemplate(position, template);
    }

    @Override
    public void onCancel() {

    }

}
