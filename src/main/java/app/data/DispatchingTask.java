/*
 * Routes two callbacks through one object: kind records which constructor built it (10 for a
 * LetterHeadMainActivity, 11 for a ShowAdClickListener), and each method casts target to the type
 * it needs, so onTemplateClick requires kind 10 and refresh kind 11.
 */
package app.data;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import app.dialogs.ConnectionUtil;
import app.letterhead.listeners.ShowAdClickListener;
import app.letterhead.listeners.TemplateAdCallback;
import app.letterhead.ui.TemplateAdapter;

/**
 * Each constructor fixes kind from the target's type, and each method casts target back.
 */
public final class DispatchingTask implements TemplateAdapter.TemplateListener {

    public final int kind;
    public final Object target;

    public DispatchingTask(LetterHeadMainActivity target) {
        this.kind = 10;
        this.target = target;
    }

    public DispatchingTask(ShowAdClickListener target) {
        this.kind = 11;
        this.target = target;
    }

    @Override
    public void onTemplateClick(int position, LetterHeadTemplate template) {
        LetterHeadMainActivity activity = (LetterHeadMainActivity) this.target;
        activity.pendingTemplateIndex = position;
        // The template is applied here only when the check returns true; the TemplateAdCallback
        // built with the same position and template is handed to the check.
        if (ConnectionUtil.isConnectedOrShowError(activity, true, new TemplateAdCallback(activity, position, template))) {
            activity.confirmApplyTemplate(position, template);
        }
    }

    /**
     * The value argument is ignored.
     */
    public void refresh(boolean value) {
        ((ShowAdClickListener) this.target).activity.rewardListener.onRewardFailed();
    }
}
