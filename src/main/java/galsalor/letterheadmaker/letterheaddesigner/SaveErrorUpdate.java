/*
 * Restores the editor after the image save fails: it shows a rendering-problem toast, resets the
 * render scale to 1.0, makes the canvas frame visible, refreshes the bottom bar, clears the
 * selection and logs the error's message.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.util.Log;
import android.view.View;

import db.TaskRunner;

public class SaveErrorUpdate implements TaskRunner.Job {
    public final Throwable error;
    public final LetterHeadMainActivity.SaveImageTask owner;

    public SaveErrorUpdate(LetterHeadMainActivity.SaveImageTask saveImageTask, Throwable error) {
        this.owner = saveImageTask;
        this.error = error;
    }

    @Override
    public void run() {
        this.owner.activity.showToast(this.owner.activity.getString(R.string.rendering_problem_dims));
        this.owner.activity.setRenderScale(false, 1.0f);
        this.owner.activity.canvasFrame.setVisibility(View.VISIBLE);
        this.owner.activity.refreshBottomBar();
        this.owner.activity.canvasView.clearSelection();
        // getMessage may return null, which string concatenation writes as "null".
        Log.e("finalsave", " error :: " + this.error.getMessage());
    }
}
