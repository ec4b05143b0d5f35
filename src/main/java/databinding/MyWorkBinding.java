/*
 * Gathers eight of the My Work layout's views into final fields: the root, a check box, two image
 * views, two linear layouts, the recycler view and a text view. The constructor only stores
 * references, so the caller inflates the layout and finds each view before building this object.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

/** The views of layout letterhead_fragment_my_work that the My Work tab reads. */
public final class MyWorkBinding {
    public final ConstraintLayout root;
    public final MaterialCheckBox cb_select;
    public final AppCompatImageView iv_multi_delete;
    public final AppCompatImageView iv_select_cancel;
    public final LinearLayout ll_noMyCreation;
    public final LinearLayout ll_select;
    public final RecyclerView mycreationportraitrecycleview;
    public final MaterialTextView tv_select;

    /**
     * Three parameters are LinearLayouts and two are AppCompatImageViews, so the compiler cannot
     * catch a swapped pair within either group; callers must pass them in exactly this order.
     */
    public MyWorkBinding(ConstraintLayout root, LottieAnimationView animationView, AppBarLayout appbar, MaterialCheckBox cbSelect,
                         AppCompatImageView ivMultiDelete, AppCompatImageView ivSelectCancel, LinearLayout linearLayout3,
                         LinearLayout llNoMyCreation, LinearLayout llSelect, RecyclerView recyclerView, MaterialToolbar toolbar,
                         MaterialTextView tvSelect, TextView tvTitle) {
        this.root = root;
        this.cb_select = cbSelect;
        this.iv_multi_delete = ivMultiDelete;
        this.iv_select_cancel = ivSelectCancel;
        this.ll_noMyCreation = llNoMyCreation;
        this.ll_select = llSelect;
        // The recycler view arrives as recyclerView and is stored under the field name
        // mycreationportraitrecycleview.
        this.mycreationportraitrecycleview = recyclerView;
        this.tv_select = tvSelect;
    }
}
