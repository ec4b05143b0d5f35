package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import galsalor.letterheadmaker.letterheaddesigner.R;

import db.TaskRunner;

/**
 * Main-thread step that adds one category radio button to the loader's group.
 */
public class BackgroundRadioCreator implements TaskRunner.Job
{
    public final BackgroundCategoryLoader loader;
    public final int id;
    public final String name;

    public BackgroundRadioCreator(final BackgroundCategoryLoader loader, final int id, final String name) {
        this.loader = loader;
        this.id = id;
        this.name = name;
    }

    @Override
    public void run() {
        // This runs some time after the loader posted it, so it adds nothing once categories are
        // loaded or the fragment's view is gone.
        if (!this.loader.fragment.categoriesLoaded && this.loader.fragment.rootView != null && this.loader.fragment.rootView.getContext() != null) {
            final RadioButton radioButton = new RadioButton(this.loader.fragment.rootView.getContext(), null, 0, R.style.RadioButtonNew);
            // Ids start at 0 in name order, so a button's id is its name's position.
            radioButton.setId(this.id);
            radioButton.setText(this.name);
            radioButton.setTextSize(12.0f);
            radioButton.setTypeface(Typeface.createFromAsset(this.loader.fragment.rootView.getContext().getAssets(), "fonts/sfprotext_regular.ttf"));
            // scrollEnabled is a one-shot flag. The first button built while it is true starts
            // checked and clears it, so at most one starts checked.
            if (this.loader.fragment.scrollEnabled) {
                this.loader.fragment.scrollEnabled = false;
                radioButton.setChecked(true);
            }
            else {
                radioButton.setChecked(false);
            }
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.leftMargin = (int)this.loader.fragment.rootView.getContext().getResources().getDimension(R.dimen._10sdp);
            layoutParams.rightMargin = (int)this.loader.fragment.rootView.getContext().getResources().getDimension(R.dimen._10sdp);
            radioButton.setLayoutParams(layoutParams);
            this.loader.group.addView(radioButton);
            this.loader.group.requestLayout();
            this.loader.group.invalidate();
        }
    }
}
