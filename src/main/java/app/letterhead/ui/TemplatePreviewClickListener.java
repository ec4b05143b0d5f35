/*
 * Handles a tap on a business row in the template preview. The adapter's listener is cast to
 * TemplatePreviewListener to reach the preview activity, and any open dialog there is dismissed.
 * The activity's selectedPosition then decides between acting on the current entry and loading the
 * tapped one. The adapter is rebound afterwards whether or not a listener was set.
 */
package app.letterhead.ui;

import android.app.Dialog;
import android.view.View;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadTemplatePreviewBeforeEditActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.TemplatePreviewListener;

import app.dialogs.PremiumAdDialog;
import app.ui.RewardAdListener;

public class TemplatePreviewClickListener implements View.OnClickListener {
    public final BusinessEditAdapter adapter;
    public final int position;

    public TemplatePreviewClickListener(BusinessEditAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        BusinessEditAdapter.BusinessEditListener listener = adapter.listener;
        if (listener != null) {
            TemplatePreviewListener templatePreviewListener = (TemplatePreviewListener) listener;
            Dialog dialog = templatePreviewListener.activity.dialog;
            if (dialog != null && dialog.isShowing()) {
                templatePreviewListener.activity.dialog.dismiss();
            }
            // Clicking the already selected entry opens it; any other entry is loaded first
            if (templatePreviewListener.activity.selectedPosition == position) {
                int templateType = templatePreviewListener.activity.templateType;
                // Template types 0 and 1 open the editor at once. Any other type first shows
                // PremiumAdDialog, whose result goes to a RewardAdListener built on this listener.
                if (templateType == 0 || templateType == 1) {
                    LetterHeadTemplatePreviewBeforeEditActivity.openEditor(templatePreviewListener.activity);
                } else {
                    PremiumAdDialog.show(templatePreviewListener.activity, new RewardAdListener(templatePreviewListener));
                }
            } else {
                // The task gets the activity's template list and the tapped position, and is
                // executed with no arguments.
                templatePreviewListener.activity.new TemplateLoadTask(templatePreviewListener.activity.templates, position).execute(new Void[0]);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
