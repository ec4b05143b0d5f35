/*
 * Shows one pager page: the quote strings from the "category_data" argument list in a
 * RecyclerView, or an empty-state layout when the fragment has no arguments. The context and
 * category selector come from the constructor, or from the host browser activity when the
 * framework recreates the fragment. The list's adapter receives a QuotesListener that wraps this
 * fragment.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class QuotesFragment extends Fragment {

    public RecyclerView categoryList;
    public ConstraintLayout emptyStateLayout;
    public ArrayList<String> categoryData;
    public QuotesAdapter adapter;
    public Context context;
    public LetterHeadQuotesBrowser.CategorySelector browserListener;

    /**
     * The framework recreates fragments through this constructor, which leaves the context and
     * listener null until onCreateView takes them from the browser the page sits in.
     */
    public QuotesFragment() {
    }

    /**
     * Used when the page is created in code; it keeps the given context and selector so that
     * onCreateView can use them directly.
     */
    public QuotesFragment(Context context, LetterHeadQuotesBrowser.CategorySelector listener) {
        this.browserListener = listener;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.letterhead_fragment_quotes, container, false);
        if (context == null) {
            context = inflater.getContext();
            // requireActivity throws when the fragment is not attached, and the cast fails unless
            // the host is a LetterHeadQuotesBrowser.
            browserListener = ((LetterHeadQuotesBrowser) requireActivity()).categorySelector;
        }

        //Getting the View References by id
        categoryList = view.findViewById(R.id.rv_category_data);
        emptyStateLayout = view.findViewById(R.id.cl_category_data_not_found);
        Bundle dataBundleReceive = getArguments();
        //Checking the main bundle for state
        if (dataBundleReceive != null) {
            // With arguments, the list is shown and the empty state hidden; without them it is the
            // reverse, and categoryData stays as it was, which is null on a fresh fragment.
            categoryList.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
            dataBundleReceive.getString("category_name");
            dataBundleReceive.getInt("selected_position");
            categoryData = dataBundleReceive.getStringArrayList("category_data");
        }else {
            categoryList.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
        }
        adapter = new QuotesAdapter(context, categoryData, new QuotesListener(QuotesFragment.this));
        categoryList.setItemAnimator(new DefaultItemAnimator());
        categoryList.setAdapter(adapter);
        categoryList.setHasFixedSize(true);
        // If loading the layout animation throws, the catch still hands the data to the adapter
        // and schedules a layout animation, without the controller that failed to load.
        try {

            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(context , R.anim.letterhead_layout_animation_full_up_old);
            categoryList.setLayoutAnimation(controller);
            adapter.quotes = categoryData;
            adapter.notifyDataSetChanged();
            categoryList.scheduleLayoutAnimation();
        }catch (Exception e){
            adapter.quotes = categoryData;
            adapter.notifyDataSetChanged();
            categoryList.scheduleLayoutAnimation();
        }
        return view;
    }


}
