/*
 * Shows letterhead templates fetched from a remote server, with loading, empty and offline states.
 * onCreateView inflates and binds the layout. onViewCreated then attaches the adapter,
 * pull-to-refresh and the retry button, and starts the first load. loadTemplates either queues an
 * asynchronous request, whose result TemplatesCallback writes into this fragment's public
 * templates list and binding, or shows the offline panel. openPreview starts the preview screen
 * with the whole list and the chosen index, and TemplateClickCallback calls it once an ad has
 * finished.
 */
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

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;

public class ExploreFragment extends androidx.fragment.app.Fragment {

    /**
     * Set only when onCreateView finds every required view. Its context is used for the
     * connectivity check, the preview intent and the list animation.
     */
    public View rootView;
    public TemplateAdapter adapter;
    public FragmentExploreBinding binding;
    /**
     * Starts empty, and TemplatesCallback replaces it with each successful response body.
     * openPreview copies whatever list is current at click time, so positions must index this same
     * list.
     */
    public List<LetterHeadTemplate> templates = new ArrayList<>();

    public OkHttpClient okHttpClient;
    public Retrofit retrofit;
    public LetterHeadApi api;
    public HttpLoggingInterceptor loggingInterceptor;
    /**
     * Holds the most recent request; each call to loadTemplates overwrites it.
     */
    public Call<List<LetterHeadTemplate>> templatesCall;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout parameters; the fragment
        // system attaches the returned view.
        View view = inflater.inflate(R.layout.letterhead_fragment_explore, container, false);
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id = R.id.animation_view2;
        LottieAnimationView animationView2 = view.findViewById( R.id.animation_view2);
        if (animationView2 != null) {
            id = R.id.appCompatImageView;
            AppCompatImageView appCompatImageView = view.findViewById( R.id.appCompatImageView);
            if (appCompatImageView != null) {
                id = R.id.btn_internet_retry;
                TextView btnInternetRetry = view.findViewById( R.id.btn_internet_retry);
                if (btnInternetRetry != null) {
                    id = R.id.constraintLayout3;
                    ConstraintLayout constraintLayout3 = view.findViewById( R.id.constraintLayout3);
                    if (constraintLayout3 != null) {
                        id = R.id.data_not_found;
                        ConstraintLayout dataNotFound = view.findViewById( R.id.data_not_found);
                        if (dataNotFound != null) {
                            id = R.id.lottieAnimationView;
                            LottieAnimationView lottieAnimationView = view.findViewById(
                                    R.id.lottieAnimationView);
                            if (lottieAnimationView != null) {
                                id = R.id.materialTextView;
                                MaterialTextView materialTextView = view.findViewById(
                                        R.id.materialTextView);
                                if (materialTextView != null) {
                                    id = R.id.materialTextView1;
                                    MaterialTextView materialTextView1 = view.findViewById(
                                            R.id.materialTextView1);
                                    if (materialTextView1 != null) {
                                        id = R.id.materialTextView2;
                                        MaterialTextView materialTextView2 = view.findViewById(
                                                R.id.materialTextView2);
                                        if (materialTextView2 != null) {
                                            id = R.id.no_internet;
                                            ConstraintLayout noInternet = view.findViewById(
                                                    R.id.no_internet);
                                            if (noInternet != null) {
                                                id = R.id.rv_category_data;
                                                RecyclerView rvCategoryData = view.findViewById(
                                                        R.id.rv_category_data);
                                                if (rvCategoryData != null) {
                                                    id = R.id.shimmer_view_container;
                                                    ShimmerFrameLayout shimmerViewContainer = view.findViewById(
                                                            R.id.shimmer_view_container);
                                                    if (shimmerViewContainer != null) {
                                                        id = R.id.swipeMain;
                                                        SwipeRefreshLayout swipeMain = view.findViewById(
                                                                R.id.swipeMain);
                                                        if (swipeMain != null) {
                                                            // This cast requires the layout's root to be a
                                                            // ConstraintLayout; any other root type throws
                                                            // ClassCastException here.
                                                            ConstraintLayout root = (ConstraintLayout) view;
                                                            binding = new FragmentExploreBinding(root, animationView2,
                                                                    appCompatImageView, btnInternetRetry, constraintLayout3,
                                                                    dataNotFound, lottieAnimationView, materialTextView,
                                                                    materialTextView1, materialTextView2, noInternet,
                                                                    rvCategoryData, shimmerViewContainer, swipeMain);
                                                            // rootView and binding are assigned together at this
                                                            // point, and loadTemplates and openPreview depend on
                                                            // both.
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
        // id still holds the ID of the first lookup that returned null. For example, if swipeMain
        // is absent, the message ends with that view's full resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Requires onCreateView to have succeeded, and the view's context must be an Activity because
     * of the cast. refreshFirst is only passed on to TemplatesCallback, and every call shown here
     * passes true.
     */
    public void loadTemplates(boolean refreshFirst) {
        if (ConnectionUtil.isConnected((Activity) rootView.getContext())) {
            binding.swipeMain.setEnabled(true);
            // Hides the offline and not-found panels left by an earlier attempt before the loading
            // state appears.
            if (binding.noInternet.getVisibility() == View.VISIBLE) {
                binding.noInternet.setVisibility(View.GONE);
            }
            if (binding.dataNotFound.getVisibility() == View.VISIBLE) {
                binding.dataNotFound.setVisibility(View.GONE);
            }
            // The shimmer and the refresh spinner stay on until TemplatesCallback turns them off
            // in one of its branches.
            binding.shimmerViewContainer.startShimmer();
            binding.swipeMain.setRefreshing(true);
            // The API client is built on the first load and reused afterwards.
            if (retrofit == null) {
                // BASIC logs only the request and response lines with timing, not headers or
                // bodies.
                loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.addInterceptor(loggingInterceptor);
                okHttpClient = clientBuilder.build();
                Retrofit.Builder apiBuilder = new Retrofit.Builder();
                apiBuilder.client(okHttpClient);
                // Retrofit rejects a base URL whose path does not end in a slash, so the resource
                // value must end in one.
                apiBuilder.baseUrl(getString(R.string.content_server_url));
                GsonConverterFactory converterFactory = GsonConverterFactory.create();
                apiBuilder.addConverterFactory(converterFactory);
                retrofit = apiBuilder.build();
            }
            // The Retrofit instance is reused, but a new API proxy is created on every load.
            api = retrofit.create(LetterHeadApi.class);
            templatesCall = api.getTemplates("YOUR_API_KEY");
            // enqueue sends the request off the main thread; on Android, Retrofit delivers the
            // callback on the main thread, so TemplatesCallback may touch views directly.
            templatesCall.enqueue(new TemplatesCallback(this, refreshFirst));
        } else {
            // The shimmer is hidden only when it is running; a shimmer that is stopped keeps its
            // current visibility.
            if (binding.shimmerViewContainer.isShimmerStarted()) {
                binding.shimmerViewContainer.setVisibility(View.GONE);
                binding.shimmerViewContainer.stopShimmer();
            }
            binding.rvCategoryData.setVisibility(View.GONE);
            binding.dataNotFound.setVisibility(View.GONE);
            if (binding.noInternet.getVisibility() == View.GONE) {
                binding.noInternet.setVisibility(View.VISIBLE);
            }
            // Disabling pull-to-refresh while offline leaves the retry button on the offline panel
            // as the way to try again.
            binding.swipeMain.setEnabled(false);
        }
    }


    /**
     * Starts the preview screen and then requests an interstitial ad. The ad request follows
     * startActivity directly and does not wait for the new screen.
     */
    public final void openPreview(final int position) {
        Intent intent = new Intent(rootView.getContext(), LetterHeadTemplatePreviewBeforeEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Puts a fresh ArrayList copy of the current list into the intent as parcelables. The
        // preview then gets a full snapshot together with the clicked index, "click_template".
        intent.putParcelableArrayListExtra("category_data", new ArrayList<>(templates));
        intent.putExtra("click_template", position);
        startActivity(intent);
        AdManager.showInterstitial(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter starts with the same list instance as templates. Later results reach it
        // through setTemplates in TemplatesCallback.
        adapter = new TemplateAdapter(view.getContext(), -1,
                "main", templates, new ItemClickListener(ExploreFragment.this, view));
        binding.rvCategoryData.setItemAnimator(new DefaultItemAnimator());
        binding.rvCategoryData.setAdapter(adapter);
        // Declares that the RecyclerView's own size does not depend on how many items the adapter
        // holds.
        binding.rvCategoryData.setHasFixedSize(true);
        // Pull-to-refresh and the retry button both use the same load path as the first load.
        binding.swipeMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTemplates(true);
            }
        });
        binding.btnInternetRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTemplates(true);
            }
        });
        // The first load runs here, after binding and rootView exist, because loadTemplates reads
        // both.
        loadTemplates(true);
    }

    /**
     * Ad callback that opens the preview for a stored position only after the ad has finished.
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
            // Nothing happens on onAdStarted, so the preview opens only after the ad completes.
            exploreFragment.openPreview(position);

        }
    }
}
