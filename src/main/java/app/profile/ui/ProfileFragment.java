/*
 * Lists the business profiles stored in LetterHeadAppDatabase and lets one be deleted. onCreate
 * and the add button set the static ImageRotation.needsReload flag; onResume then starts
 * LoadBusinessTask, which reads all profiles on a worker thread into businesses and, back on the
 * UI thread, binds a new BusinessAdapter or shows the not-found layout. DeleteProfileTask, started
 * by DeleteProfileClickListener with a list position, moves the selection to another profile when
 * needed, deletes the logo file and the row, and removes the entry from businesses in code posted
 * to the UI thread. binding and rootView come from onCreateView and must be set before either task
 * runs.
 */
package app.profile.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadAddBusinessProfileDataActivity;
import galsalor.letterheadmkr.letterpostmaker.db.LetterHeadAppDatabase;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;

import bindings.ProfileBinding;
import app.dialogs.ImageRotation;
import app.ads.AdManager;
import app.letterhead.ui.BusinessAdapter;

import java.io.File;
import java.util.List;

public class ProfileFragment extends Fragment {
    /**
     * Set in onCreateView; both tasks use it from UI-thread code to switch between the list and
     * the not-found layout.
     */
    public ProfileBinding binding;
    public View rootView;
    /**
     * Replaced by each LoadBusinessTask; DeleteProfileTask indexes into it by position on the
     * worker thread and removes from it on the UI thread.
     */
    public List<LetterHeadBusiness> businesses;
    /**
     * Created in LoadBusinessTask only when at least one profile exists; DeleteProfileTask
     * refreshes it after changing businesses.
     */
    public BusinessAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.letterhead_fragment_profile, container, false);
        int id = R.id.animation_view;
        LottieAnimationView animationView = view.findViewById(R.id.animation_view);
        if (animationView != null) {
            id = R.id.appbar;
            AppBarLayout appbar = view.findViewById(R.id.appbar);
            if (appbar != null) {
                id = R.id.btn_business_add;
                MaterialCardView addButton = view.findViewById(R.id.btn_business_add);
                if (addButton != null) {
                    id = R.id.business_rv;
                    RecyclerView businessRv = view.findViewById(R.id.business_rv);
                    if (businessRv != null) {
                        id = R.id.not_fount_ll;
                        LinearLayout notFountLl = view.findViewById(R.id.not_fount_ll);
                        if (notFountLl != null) {
                            id = R.id.textView;
                            TextView textView = view.findViewById(R.id.textView);
                            if (textView != null) {
                                id = R.id.toolbar;
                                MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
                                if (toolbar != null) {
                                    ProfileBinding profileBinding = new ProfileBinding((ConstraintLayout) view, animationView, appbar, addButton, businessRv, notFountLl, textView, toolbar);
                                    this.binding = profileBinding;
                                    ConstraintLayout root = profileBinding.root;
                                    this.rootView = root;
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id then holds that view's ID, which
        // getResourceName turns into its resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set on creation so that the first onResume loads the list.
        ImageRotation.needsReload = true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.binding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // needsReload makes the list reload on return. Resetting loadingStarted keeps
                // onPause from clearing that flag in between.
                ImageRotation.needsReload = true;
                ImageRotation.loadingStarted = false;
                Intent intent = new Intent(view.getContext(), LetterHeadAddBusinessProfileDataActivity.class);
                intent.putExtra("FROM", "AddNew");
                intent.putExtra("FROM_ACTIVITY", "BusinessProfileActivity");
                intent.putExtra("SELECTED_POSITION", 0);
                ProfileFragment.this.startActivity(intent);
                AdManager.showInterstitial(ProfileFragment.this.getActivity());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once a load has started, needsReload is cleared so the next onResume does not load
        // again. The add button re-arms it.
        if (ImageRotation.loadingStarted) {
            ImageRotation.needsReload = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when flagged. loadingStarted is set first so that onPause can clear the flag.
        if (ImageRotation.needsReload) {
            ImageRotation.loadingStarted = true;
            // Trace: onCreate sets needsReload, the first onResume loads and the next onPause
            // clears the flag, so later resumes skip; tapping add sets needsReload and clears
            // loadingStarted, onPause then leaves needsReload set, and the return loads again.
            // Both flags are static and shared by every instance.
            new LoadBusinessTask(ProfileFragment.this.getContext()).execute(new Void[0]);
        }
    }


    /**
     * Loads every profile with a blocking progress dialog. The worker replaces businesses;
     * onPostExecute, on the UI thread, builds the list or shows the not-found layout.
     */
    public class LoadBusinessTask extends AsyncTask<Void, Void, Void> {
        public Context context;
        public ProgressDialog progressDialog;

        public LoadBusinessTask(Context context) {
            // Taken from getContext(); the progress dialog is built on it and each database lookup
            // uses it.
            this.context = context;
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            // Neither Back nor a touch outside closes it, so it stays until the delayed dismiss in
            // onPostExecute.
            this.progressDialog = new ProgressDialog(this.context, R.style.MyAlertDialogStyle);
            this.progressDialog.setMessage("Please wait...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }

        @Override // android.os.AsyncTask
        public Void doInBackground(Void... params) {
            // Runs off the UI thread and assigns the fragment's shared businesses field with the
            // new list.
            businesses = LetterHeadAppDatabase.getInstance(this.context).getBusinessDao().getAll();
            // Each branch sets the flag to the value it already had, so the loop writes every
            // profile's selected state back to the database as it was read.
            for (int i = 0; i < businesses.size(); i++) {
                if (businesses.get(i).isSelected()) {
                    ProfileFragment.this.businesses.get(i).setSelected(true);
                    LetterHeadAppDatabase.getInstance(this.context).getBusinessDao().updateSelected(businesses.get(i).getUid(), true);
                } else {
                    businesses.get(i).setSelected(false);
                    LetterHeadAppDatabase.getInstance(this.context).getBusinessDao().updateSelected(businesses.get(i).getUid(), false);
                }
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Void result) {
            // The dialog closes 1000 ms later through a main-looper Handler, while the list below
            // is shown at once.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override // java.lang.Runnable
                public final void run() {
                    if (LoadBusinessTask.this.progressDialog != null) {
                        LoadBusinessTask.this.progressDialog.dismiss();
                    }
                }
            }, 1000);
            // An empty table shows the not-found layout and leaves any earlier adapter in place.
            if (businesses.size() > 0) {
                binding.businessRv.setVisibility(View.VISIBLE);
                binding.notFountLl.setVisibility(View.GONE);
                // Every load sets a new vertical layout manager and a new adapter; the null item
                // animator turns off item animations.
                binding.businessRv.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
                binding.businessRv.setItemAnimator(null);
                // The adapter gets the same list object that DeleteProfileTask later removes
                // entries from.
                adapter = new BusinessAdapter(rootView.getContext(), businesses, new ProfileItemListener(ProfileFragment.this));
                binding.businessRv.setAdapter(adapter);
                return;
            }
            binding.businessRv.setVisibility(View.GONE);
            binding.notFountLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Deletes the profile at position behind a blocking progress dialog. The worker hands the
     * selection to another profile if needed, deletes the logo file and the database row, and
     * posts the list change to the UI thread.
     */
    public class DeleteProfileTask extends AsyncTask<Void, Void, Void> {
        public final ProfileFragment fragment = ProfileFragment.this;
        public Context context;
        public ProgressDialog progressDialog;
        public int position;

        public DeleteProfileTask(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(this.context, R.style.MyAlertDialogStyle);
            this.progressDialog.setMessage("Deleting profile...");
            // run() is called directly, so it executes here on the UI thread before the dialog
            // shows.
            new SetStateOffRunnable(this).run();
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }

        @Override // android.os.AsyncTask
        public Void doInBackground(Void... params) {
            // When the selected profile is deleted, another one becomes the selected profile
            if (businesses.get(position).isSelected() && businesses.size() != 1) {
                // Both the two-profile branch and the larger one make the same choice: deleting
                // index 0 selects index 1, any other index selects index 0. Example: with 4
                // profiles, deleting the selected one at 2 selects index 0, which keeps its index
                // after the removal.
                if (businesses.size() == 2) {
                    if (position == 0) {
                        businesses.get(1).setSelected(true);
                        LetterHeadAppDatabase.getInstance(context).getBusinessDao().updateSelected(businesses.get(1).getUid(), true);
                        ((Activity) rootView.getContext()).runOnUiThread(new Runnable() {
                                                                      @Override // java.lang.Runnable
                                                                      public final void run() {
                                                                          // Views may only be changed on the UI thread, so the
                                                                          // refresh is posted; at this point the list still
                                                                          // holds the entry being deleted.
                                                                          binding.businessRv.setVisibility(View.VISIBLE);
                                                                          binding.notFountLl.setVisibility(View.GONE);
                                                                          adapter.notifyDataSetChanged();

                                                                      }
                                                                  }
                        );
                    } else if (position == 1) {
                        businesses.get(0).setSelected(true);
                        LetterHeadAppDatabase.getInstance(context).getBusinessDao().updateSelected(businesses.get(0).getUid(), true);
                        ((Activity) rootView.getContext()).runOnUiThread(new Runnable() {
                             @Override // java.lang.Runnable
                            public final void run() {
                               binding.businessRv.setVisibility(View.VISIBLE);
                               binding.notFountLl.setVisibility(View.GONE);
                               adapter.notifyDataSetChanged();

                            }

                        });

                    }

                } else {

                    if (position == 0) {
                        businesses.get(1).setSelected(true);
                        LetterHeadAppDatabase.getInstance(context).getBusinessDao().updateSelected(businesses.get(1).getUid(), true);
                        ((Activity) rootView.getContext()).runOnUiThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public final void run() {
                                binding.businessRv.setVisibility(View.VISIBLE);
                                binding.notFountLl.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();

                            }

                        });
                    } else {
                        businesses.get(0).setSelected(true);
                        LetterHeadAppDatabase.getInstance(context).getBusinessDao().updateSelected(businesses.get(0).getUid(), true);
                        ((Activity) rootView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                binding.businessRv.setVisibility(View.VISIBLE);
                                binding.notFountLl.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();

                            }
                        });

                    }

                }

            }

            // The logo file goes before the database row; a missing file is skipped and a failed
            // delete is not reported.
            File file = new File(businesses.get(position).logoPath);
            if (file.exists()) {
                file.delete();
            }

            // The row is deleted by passing the entity read again at position; the list is not
            // shortened until the runnable below runs.
            LetterHeadAppDatabase.getInstance(context).getBusinessDao().delete(businesses.get(position));
            ((Activity) rootView.getContext()).runOnUiThread(new Runnable() {

                     @Override // java.lang.Runnable
                    public final void run() {
                         // Entries after position shift down by one, so stored positions beyond it
                         // now point one further along. Removed here, on the UI thread, together
                         // with the refresh, so the list never binds from a shorter list.
                         businesses.remove(position);
                         // Example: deleting the only profile skips the selection handoff, leaves
                         // size 0 after the removal and switches to the not-found layout.
                         if (businesses.size() > 0) {
                             binding.businessRv.setVisibility(View.VISIBLE);
                             binding.notFountLl.setVisibility(View.GONE);
                             adapter.notifyDataSetChanged();

                         } else {
                             binding.businessRv.setVisibility(View.GONE);
                             binding.notFountLl.setVisibility(View.VISIBLE);
                         }

                         }

                     }
               );
            // Returns once the UI work is posted; the list changes are made by those runnables,
            // not here.
            return null;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Void result) {
            // The runnables doInBackground posted to the main thread were queued before this
            // callback, so the dialog closes after the list was updated, with no delay unlike
            // LoadBusinessTask.
            progressDialog.dismiss();
            // Called directly on the UI thread, after the progress dialog has closed.
            new SetStateOnRunnable(this).run();

        }
    }
}
