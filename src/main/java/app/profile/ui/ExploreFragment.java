package app.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadTemplatePreviewBeforeEditActivity;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import app.ads.AdManager;
import app.databinding.FragmentExploreBinding;
import app.dialogs.AdCallback;
import app.dialogs.ConnectionUtil;
import app.dialogs.LetterHeadApi;
import app.letterhead.ui.TemplateAdapter;
import app.listeners.ItemClickListener;

import od.w_2;
import rc.y_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists templates fetched through LetterHeadApi and switches between loading shimmer, the template
 * list, the no-data panel and the no-internet panel.
 */
public class ExploreFragment extends androidx.fragment.app.k_2 {

    public View rootView;
    public TemplateAdapter adapter;
    public FragmentExploreBinding binding;
    public List<LetterHeadTemplate> templates = new ArrayList<>();

    public y_2 okHttpClient;
    public w_2 retrofit;
    public LetterHeadApi api;
    public dd.b_2 loggingInterceptor;
    public od.b_2<List<LetterHeadTemplate>> templatesCall;

    @Override
    public void V() {
        N = true;
    }

    @Override
    public void a0() {
        N = true;
    }

    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.letterhead_fragment_explore, container, false);
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id = R.id.animation_view2;
        LottieAnimationView animationView2 = (LottieAnimationView) h.k_2.f(view, R.id.animation_view2);
        if (animationView2 != null) {
            id = R.id.appCompatImageView;
            AppCompatImageView appCompatImageView = (AppCompatImageView) h.k_2.f(view, R.id.appCompatImageView);
            if (appCompatImageView != null) {
                id = R.id.btn_internet_retry;
                TextView btnInternetRetry = (TextView) h.k_2.f(view, R.id.btn_internet_retry);
                if (btnInternetRetry != null) {
                    id = R.id.constraintLayout3;
                    ConstraintLayout constraintLayout3 = (ConstraintLayout) h.k_2.f(view, R.id.constraintLayout3);
                    if (constraintLayout3 != null) {
                        id = R.id.data_not_found;
                        ConstraintLayout dataNotFound = (ConstraintLayout) h.k_2.f(view, R.id.data_not_found);
                        if (dataNotFound != null) {
                            id = R.id.lottieAnimationView;
                            LottieAnimationView lottieAnimationView = (LottieAnimationView) h.k_2.f(view,
                                    R.id.lottieAnimationView);
                            if (lottieAnimationView != null) {
                                id = R.id.materialTextView;
                                MaterialTextView materialTextView = (MaterialTextView) h.k_2.f(view,
                                        R.id.materialTextView);
                                if (materialTextView != null) {
                                    id = R.id.materialTextView1;
                                    MaterialTextView materialTextView1 = (MaterialTextView) h.k_2.f(view,
                                            R.id.materialTextView1);
                                    if (materialTextView1 != null) {
                                        id = R.id.materialTextView2;
                                        MaterialTextView materialTextView2 = (MaterialTextView) h.k_2.f(view,
                                                R.id.materialTextView2);
                                        if (materialTextView2 != null) {
                                            id = R.id.no_internet;
                                            ConstraintLayout noInternet = (ConstraintLayout) h.k_2.f(view,
                                                    R.id.no_internet);
                                            if (noInternet != null) {
                                                id = R.id.rv_category_data;
                                                RecyclerView rvCategoryData = (RecyclerView) h.k_2.f(view,
                                                        R.id.rv_category_data);
                                                if (rvCategoryData != null) {
                                                    id = R.id.shimmer_view_container;
                                                    ShimmerFrameLayout shimmerViewContainer = (ShimmerFrameLayout) h.k_2.f(view,
                                                            R.id.shimmer_view_container);
                                                    if (shimmerViewContainer != null) {
                                                        id = R.id.swipeMain;
                                                        SwipeRefreshLayout swipeMain = (SwipeRefreshLayout) h.k_2.f(view,
                                                                R.id.swipeMain);
                                                        if (swipeMain != null) {
                                                            ConstraintLayout root = (ConstraintLayout) view;
                                                            binding = new FragmentExploreBinding(root, animationView2,
                                                                    appCompatImageView, btnInternetRetry, constraintLayout3,
                                                                    dataNotFound, lottieAnimationView, materialTextView,
                                                                    materialTextView1, materialTextView2, noInternet,
                                                                    rvCategoryData, shimmerViewContainer, swipeMain);
                                                            rootView = root;
                                                            return root;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the last ID tried, so the message names the first required view that was not
        // found.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Online, this hides the error panels, starts a request and leaves the spinner on until
     * TemplatesCallback clears it. Offline, it shows only the no-internet panel.
     */
    public void loadTemplates(boolean refreshFirst) {
        // The view's context is cast to Activity; any other context type throws ClassCastException
        // here.
        if (ConnectionUtil.isConnected2((Activity) rootView.getContext())) {
            // Re-enables pull-to-refresh, which the offline branch turns off.
            binding.swipeMain.setEnabled(true);
            if (binding.noInternet.getVisibility() == View.VISIBLE) {
                binding.noInternet.setVisibility(View.GONE);
            }
            if (binding.dataNotFound.getVisibility() == View.VISIBLE) {
                binding.dataNotFound.setVisibility(View.GONE);
            }
            binding.shimmerViewContainer.b();
            binding.swipeMain.setRefreshing(true);
            // The API client is built on the first load and reused afterwards.
            if (retrofit == null) {
                loggingInterceptor = new dd.b_2();
                loggingInterceptor.b_4 = 1;
                y_2.a_2 clientBuilder = new y_2.a_2();
                clientBuilder.a(loggingInterceptor);
                okHttpClient = new y_2(clientBuilder);
                w_2.b_2 apiBuilder = new w_2.b_2();
                apiBuilder.c(okHttpClient);
                apiBuilder.a("https://templates.example");
                pd.a_2 converterFactory = pd.a_2.c();
                apiBuilder.d.add(converterFactory);
                retrofit = apiBuilder.b();
            }
            // Only the client is cached. api and templatesCall are rebuilt on every load, so each
            // call sends a fresh request with its own callback.
            api = retrofit.b(LetterHeadApi.class);
            templatesCall = api.getTemplates("YOUR_API_KEY");
            templatesCall.h0(new TemplatesCallback(this, refreshFirst));
        } else {
            if (binding.shimmerViewContainer.m) {
                binding.shimmerViewContainer.setVisibility(View.GONE);
                binding.shimmerViewContainer.c();
            }
            binding.rvCategoryData.setVisibility(View.GONE);
            binding.dataNotFound.setVisibility(View.GONE);
            if (binding.noInternet.getVisibility() == View.GONE) {
                binding.noInternet.setVisibility(View.VISIBLE);
            }
            // With swipe disabled while offline, btnInternetRetry is the only way to reload.
            binding.swipeMain.setEnabled(false);
        }
    }


    /**
     * position indexes into a snapshot of templates copied at click time; later list replacements
     * do not change what the preview receives.
     */
    public final void openPreview(final int position) {
        Intent intent = new Intent(rootView.getContext(), LetterHeadTemplatePreviewBeforeEditActivity.class);
        intent.addFlags(268435456);
        // putParcelableArrayListExtra needs an ArrayList, so templates is copied into one;
        // LetterHeadTemplate must be Parcelable.
        intent.putParcelableArrayListExtra("category_data", new ArrayList<>(templates));
        intent.putExtra("click_template", position);
        y0(intent);
        // The interstitial is requested after the preview activity has been started.
        AdManager.showInterstitial(g());
    }

    @Override
    public void S(Bundle savedInstanceState) {
        super.S(savedInstanceState);
    }

    @Override
    public void e0(View view, Bundle savedInstanceState) {
        // The adapter starts with whatever templates holds now, usually empty; fetched data
        // reaches it later through setTemplates.
        adapter = new TemplateAdapter(view.getContext(), -1,
                "main", templates, new ItemClickListener(ExploreFragment.this, view));
        binding.rvCategoryData.setItemAnimator(new DefaultItemAnimator());
        binding.rvCategoryData.setAdapter(adapter);
        binding.rvCategoryData.setHasFixedSize(true);
        // Pull-to-refresh and the retry button reload the same way as the first load below.
        binding.swipeMain.setOnRefreshListener(new SwipeRefreshLayout.h_2() {
            @Override
            public void a() {
                loadTemplates(true);
            }
        });
        binding.btnInternetRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTemplates(true);
            }
        });
        // Loads as soon as the view exists, so the shimmer shows straight away.
        loadTemplates(true);
    }

    /**
     * Opens the preview only after the ad is closed; loading an ad alone does nothing.
     */
    public static class TemplateClickCallback implements AdCallback {
        public final ExploreFragment exploreFragment;
        public final int position;

        public TemplateClickCallback(ExploreFragment exploreFragment, int position, LetterHeadTemplate letterHeadTemplate) {
            this.exploreFragment = exploreFragment;
            this.position = position;
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onAdFinished() {
            exploreFragment.openPreview(position);

        }
    }
}
