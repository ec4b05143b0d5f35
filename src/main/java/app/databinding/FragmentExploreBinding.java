/*
 * Holds one reference to each view of an inflated explore screen layout, so code that uses the
 * screen reads fields instead of looking views up by id. The constructor takes every view in field
 * order and keeps it, and because every field is final, a binding always points at the same views
 * for its whole life.
 */
package app.databinding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

/** The views of letterhead_fragment_explore, as ExploreFragment finds them. */
public final class FragmentExploreBinding {
    /**
     * The outermost layout, which is the view a fragment returns as its content.
     */
    public final ConstraintLayout rootView;
    public final LottieAnimationView animationView2;
    public final AppCompatImageView appCompatImageView;
    public final TextView btnInternetRetry;
    public final ConstraintLayout constraintLayout3;
    public final ConstraintLayout dataNotFound;
    public final LottieAnimationView lottieAnimationView;
    public final MaterialTextView materialTextView;
    public final MaterialTextView materialTextView1;
    public final MaterialTextView materialTextView2;
    public final ConstraintLayout noInternet;
    public final RecyclerView rvCategoryData;
    public final ShimmerFrameLayout shimmerViewContainer;
    public final SwipeRefreshLayout swipeMain;

    /**
     * Stores each argument exactly as passed, with no checks, so a null argument leaves that field
     * null; the arguments must follow the declared order because several share a type, such as the
     * four ConstraintLayout parameters and the three MaterialTextView parameters.
     */
    public FragmentExploreBinding(ConstraintLayout rootView, LottieAnimationView animationView2,
            AppCompatImageView appCompatImageView, TextView btnInternetRetry, ConstraintLayout constraintLayout3,
            ConstraintLayout dataNotFound, LottieAnimationView lottieAnimationView, MaterialTextView materialTextView,
            MaterialTextView materialTextView1, MaterialTextView materialTextView2, ConstraintLayout noInternet,
            RecyclerView rvCategoryData, ShimmerFrameLayout shimmerViewContainer, SwipeRefreshLayout swipeMain) {
        this.rootView = rootView;
        this.animationView2 = animationView2;
        this.appCompatImageView = appCompatImageView;
        this.btnInternetRetry = btnInternetRetry;
        this.constraintLayout3 = constraintLayout3;
        this.dataNotFound = dataNotFound;
        this.lottieAnimationView = lottieAnimationView;
        this.materialTextView = materialTextView;
        this.materialTextView1 = materialTextView1;
        this.materialTextView2 = materialTextView2;
        this.noInternet = noInternet;
        this.rvCategoryData = rvCategoryData;
        this.shimmerViewContainer = shimmerViewContainer;
        this.swipeMain = swipeMain;
    }
}
