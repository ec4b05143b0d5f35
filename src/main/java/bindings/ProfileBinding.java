/*
 * Holds the profile screen's views as final fields, set once by the constructor, which stores each
 * argument as given. The caller finds the views in the inflated layout first, and nothing here
 * checks them for null.
 */
package bindings;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

/**
 * The views of letterhead_fragment_profile: the profile list, the empty panel and the add button.
 */
public final class ProfileBinding {
    public final ConstraintLayout root;
    public final LottieAnimationView animationView;
    public final AppBarLayout appbar;
    public final MaterialCardView addButton;
    public final RecyclerView businessRv;
    public final LinearLayout notFountLl;
    public final TextView textView;
    public final MaterialToolbar toolbar;

    /**
     * Takes every view ready-made and stores each one unchanged; the binding does no inflation or
     * lookup of its own.
     */
    public ProfileBinding(ConstraintLayout root, LottieAnimationView animationView, AppBarLayout appbar,
            MaterialCardView addButton, RecyclerView businessRv, LinearLayout notFountLl, TextView textView,
            MaterialToolbar toolbar) {
        this.root = root;
        this.animationView = animationView;
        this.appbar = appbar;
        this.addButton = addButton;
        this.businessRv = businessRv;
        this.notFountLl = notFountLl;
        this.textView = textView;
        this.toolbar = toolbar;
    }
}
