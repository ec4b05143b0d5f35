package editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

/**
 * Takes the layers panel out of the layout once it has slid away.
 */
public class LayersHiddenListener extends AnimatorListenerAdapter {
    public final LetterHeadMainActivity activity;

    public LayersHiddenListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.layersLayout.setVisibility(View.GONE);
    }
}
