/*
 * Stores the template preview activity for the BusinessEditAdapter listener interface and declares
 * no methods of its own.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import app.letterhead.ui.BusinessEditAdapter;

public class TemplatePreviewListener implements BusinessEditAdapter.BusinessEditListener {
    public final LetterHeadTemplatePreviewBeforeEditActivity activity;

    public TemplatePreviewListener(LetterHeadTemplatePreviewBeforeEditActivity activity) {
        this.activity = activity;
    }
}
