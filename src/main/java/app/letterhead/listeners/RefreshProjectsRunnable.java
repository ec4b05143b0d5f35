package app.letterhead.listeners;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

/**
 * Wraps refreshToolsPanel (the saved projects and templates list) so it can be passed wherever a Runnable is expected.
 */
public class RefreshProjectsRunnable implements Runnable {
    public final LetterHeadMainActivity activity;

    public RefreshProjectsRunnable(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshToolsPanel();
    }
}
