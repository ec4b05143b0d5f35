/*
 * Lists the entries of the app storage folder and deletes the ones picked. onResume reads the
 * folder through collectFiles into filePaths, newest first, and binds MyCreationAdapter with a
 * MyWorkSelectionListener that keeps the select-all box in step. The static selectedPaths list is
 * shared by the select-all box, that listener, DeletePhotosTask and resetSelection, which empties
 * it. DeletePhotosTask, started by DeleteConfirmListener, deletes each selected file and its saved
 * project folder on a worker thread, then on the UI thread drops those paths from filePaths,
 * resets the selection and shows the empty state if nothing is left. binding and rootView come
 * from onCreateView, which must run before the other callbacks use them.
 */
package app.profile.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadPreviewActivity;

import app.files.FileCopier;
import app.letterhead.listeners.ClickDispatcher;
import app.letterhead.ui.MyCreationAdapter;
import databinding.MyWorkBinding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shows the entries of the app storage folder newest first, with a selection mode for
 * deleting several at once.
 */
public class MyWorkFragment extends Fragment {

    /**
     * Static, so every instance and the other classes share one selection that outlives this
     * fragment. DeletePhotosTask removes these strings from filePaths by equality, so they must be
     * the same absolute paths that collectFiles produced.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Set in onCreateView; onResume, onPause, the listeners and both task callbacks read it
     * directly, so they need onCreateView to have run first.
     */
    public MyWorkBinding binding;
    public View rootView;
    /**
     * Stays null until an onResume finds at least one entry; later resumes keep it and build a new
     * one only when the list was empty.
     */
    public MyCreationAdapter adapter;
    /**
     * Starts empty; onResume fills it newest first, and DeletePhotosTask removes the deleted paths
     * from it on the UI thread.
     */
    public ArrayList<String> filePaths = new ArrayList<>();

    /**
     * Does nothing without an adapter or with an empty list. Otherwise it sets the adapter's
     * selection mode, reports the adapter's current selectAll to the listener so the box is
     * re-checked against selectedPaths, and redraws every row.
     */
    public final void setSelectionMode(boolean enabled) {
        if (this.adapter == null) {
            return;
        }
        if (this.filePaths != null && this.filePaths.size() > 0) {
            MyCreationAdapter myCreationAdapter = this.adapter;
            myCreationAdapter.selectionMode = enabled;
            myCreationAdapter.listener.onSelectionChanged("", myCreationAdapter.selectAll);
            myCreationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.letterhead_fragment_my_work, container, false);
        // Each required view is looked up in order, and id holds the ID being checked so the
        // exception can name the first missing one.
        int id = R.id.animation_view;
        LottieAnimationView animationView = view.findViewById(R.id.animation_view);
        if (animationView != null) {
            id = R.id.appbar;
            AppBarLayout appbar = view.findViewById(R.id.appbar);
            if (appbar != null) {
                id = R.id.cb_select;
                MaterialCheckBox cbSelect = view.findViewById(R.id.cb_select);
                if (cbSelect != null) {
                    id = R.id.iv_multi_delete;
                    AppCompatImageView ivMultiDelete = view.findViewById(R.id.iv_multi_delete);
                    if (ivMultiDelete != null) {
                        id = R.id.iv_select_cancel;
                        AppCompatImageView ivSelectCancel = view.findViewById(R.id.iv_select_cancel);
                        if (ivSelectCancel != null) {
                            id = R.id.linearLayout3;
                            LinearLayout linearLayout3 = view.findViewById(R.id.linearLayout3);
                            if (linearLayout3 != null) {
                                id = R.id.ll_noMyCreation;
                                LinearLayout llNoMyCreation = view.findViewById(R.id.ll_noMyCreation);
                                if (llNoMyCreation != null) {
                                    id = R.id.ll_select;
                                    LinearLayout llSelect = view.findViewById(R.id.ll_select);
                                    if (llSelect != null) {
                                        id = R.id.mycreationportraitrecycleview;
                                        RecyclerView recyclerView = view.findViewById(R.id.mycreationportraitrecycleview);
                                        if (recyclerView != null) {
                                            id = R.id.toolbar;
                                            MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
                                            if (toolbar != null) {
                                                id = R.id.tv_select;
                                                MaterialTextView tvSelect = view.findViewById(R.id.tv_select);
                                                if (tvSelect != null) {
                                                    id = R.id.tv_title;
                                                    TextView tvTitle = view.findViewById(R.id.tv_title);
                                                    if (tvTitle != null) {
                                                        // The root is cast to ConstraintLayout, so the
                                                        // layout's top element must be one or the cast
                                                        // throws ClassCastException.
                                                        MyWorkBinding myWorkBinding = new MyWorkBinding((ConstraintLayout) view, animationView, appbar, cbSelect, ivMultiDelete, ivSelectCancel, linearLayout3, llNoMyCreation, llSelect, recyclerView, toolbar, tvSelect, tvTitle);
                                                        this.binding = myWorkBinding;
                                                        ConstraintLayout root = (ConstraintLayout) view;
                                                        this.rootView = root;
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
        // Reached only if a lookup returned null. id still holds that view's ID.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving while the selection bar is shown clears the selection and ends selection mode.
        if (this.binding.ll_select.getVisibility() == View.VISIBLE) {
            resetSelection();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty list was filled by an earlier onResume, which also built the adapter for it;
        // this branch only refreshes.
        if (this.filePaths != null && this.filePaths.size() > 0) {
            // Cleared and refilled in place rather than replaced, so the list object handed to the
            // adapter is the one that gets the new paths.
            this.filePaths.clear();
            collectFiles(LetterHeadStorageUtils.getStorageDirectory(this.rootView.getContext(), requireContext().getString(R.string.app_folder_name)));
            if (this.filePaths.size() > 0) {
                // Reversal must follow collectFiles, which appends oldest first.
                Collections.reverse(this.filePaths);
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            // An empty refill keeps the old adapter; the next onResume then sees an empty list and
            // takes the branch below, which builds a new one.
            this.binding.tv_select.setVisibility(View.GONE);
            this.binding.mycreationportraitrecycleview.setVisibility(View.GONE);
            this.binding.ll_noMyCreation.setVisibility(View.VISIBLE);
            return;
        }
        // Reached on the first resume or when the list was emptied by a refill or by deleting
        // everything; a fresh list is collected from the folder.
        this.filePaths = new ArrayList<>();
        collectFiles(LetterHeadStorageUtils.getStorageDirectory(this.rootView.getContext(), requireContext().getString(R.string.app_folder_name)));
        if (this.filePaths != null && this.filePaths.size() > 0) {
            MyWorkSelectionListener myWorkSelectionListener = new MyWorkSelectionListener(this);
            // Example: entries a (modified at 1), b (at 3) and c (at 2) come back from
            // collectFiles as a, c, b and are shown as b, c, a.
            Collections.reverse(this.filePaths);
            MyCreationAdapter myCreationAdapter = new MyCreationAdapter(getActivity(), this.filePaths);
            this.adapter = myCreationAdapter;
            this.binding.mycreationportraitrecycleview.setAdapter(myCreationAdapter);
            // The listener is set right after the adapter because setSelectionMode and the
            // select-all box call adapter.listener directly.
            this.adapter.listener = myWorkSelectionListener;
            // The list may come back after every file was deleted: it and the select action
            // show again in place of the empty-state layout.
            this.binding.tv_select.setVisibility(View.VISIBLE);
            this.binding.mycreationportraitrecycleview.setVisibility(View.VISIBLE);
            this.binding.ll_noMyCreation.setVisibility(View.GONE);
            return;
        }
        // Nothing found: the select action and list are hidden and the empty-state layout shown,
        // while the adapter field is left as it was.
        this.binding.tv_select.setVisibility(View.GONE);
        this.binding.mycreationportraitrecycleview.setVisibility(View.GONE);
        this.binding.ll_noMyCreation.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Appends the absolute path of every direct entry to filePaths, oldest first, and returns that
     * same list. Subfolders are added as entries and are not descended into. A null folder, a
     * missing folder or a null result from listFiles adds nothing.
     */
    public final ArrayList<String> collectFiles(File file) {
        if (file != null) {
            if (file.exists()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    // A folder lists in no set order; by time, the reversal shows the newest first.
                    Arrays.sort(listFiles, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
                    // Arrays.sort on objects is stable, so entries with equal modification times
                    // keep the order listFiles returned them in.
                    for (int i = 0; i < listFiles.length; i++) {
                        this.filePaths.add(listFiles[i].getAbsolutePath());
                    }
                }
                return this.filePaths;
            }
        }
        return this.filePaths;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {

        // Both image buttons use ActionClickListener; its second argument tells the two uses
        // apart.
        this.binding.iv_multi_delete.setOnClickListener(new ActionClickListener(this,0));
        this.binding.tv_select.setOnClickListener(new ClickDispatcher(this));
        this.binding.iv_select_cancel.setOnClickListener(new ActionClickListener(this,1));

        // Select-all replaces the whole selection: it is cleared, then filled with every listed
        // path when the box is checked, and left empty when it is not.
        this.binding.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton toggles itself before calling the click listener, so this is the
                // state after the tap.
                boolean isChecked = binding.cb_select.isChecked();
                selectedPaths.clear();
                if (isChecked) {
                    selectedPaths.addAll(filePaths);
                }
                // The selection above is updated even with an empty list; the adapter flag,
                // listener call and redraw happen only when there are rows.
                if (adapter != null && filePaths != null && filePaths.size() > 0) {
                    adapter.selectAll = isChecked;
                    adapter.listener.onSelectionChanged("", isChecked);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Deletes the selected entries off the UI thread. Its fields carry results from doInBackground
     * to onPostExecute: deletedCount stays -1 when nothing was selected, and isLastItemSelected
     * marks that the whole list is being deleted.
     */
    public class DeletePhotosTask extends AsyncTask<Void, Void, Boolean> {
        public int deletedCount = -1;

        public boolean isLastItemSelected = false;

        public DeletePhotosTask() {
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override // android.os.AsyncTask
        public Boolean doInBackground(Void... params) {
            // An empty selection returns false, which onPostExecute reports with the failure
            // toast.
            if (MyWorkFragment.selectedPaths == null || MyWorkFragment.selectedPaths.size() <= 0) {
                return false;
            }
            // Counts selected paths, not files actually removed, so a path whose file is already
            // gone still counts in the toast.
            this.deletedCount = MyWorkFragment.selectedPaths.size();
            // Only sizes are compared: selecting all 5 of 5 listed entries sets the flag, which
            // later switches the screen to the empty state.
            if (this.deletedCount == MyWorkFragment.this.filePaths.size()) {
                this.isLastItemSelected = true;
            }
            for (int i = 0; i < MyWorkFragment.selectedPaths.size(); i++) {
                // A missing file is skipped and a failed delete is not reported; either way the
                // project folder is still handled and the loop moves on.
                File file = new File(MyWorkFragment.selectedPaths.get(i));

                if (file.exists()) {
                    file.delete();
                }

                // Also remove the saved project folder that belongs to this image
                StringBuilder sb = new StringBuilder();
                // The folder path joins the storage directory for an empty folder name, the
                // Project Save segment and baseName of the file name; this runs on the worker
                // thread and takes its context from rootView.
                sb.append(LetterHeadStorageUtils.getStorageDirectory(MyWorkFragment.this.rootView.getContext(), ""));
                sb.append("/Project Save/");
                sb.append(LetterHeadPreviewActivity.baseName(new File(MyWorkFragment.selectedPaths.get(i)).getName()));
                try {
                    // An IOException for one folder is printed and the loop continues with the
                    // next path; the task still returns true.
                    FileCopier.deleteDirectory(new File(sb.toString()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Boolean deleted) {
            super.onPostExecute(deleted);
            if (deleted) {
                if (this.deletedCount > 0) {
                    Toast.makeText(MyWorkFragment.this.rootView.getContext(), this.deletedCount + " Photos delete successfully.", Toast.LENGTH_SHORT).show();
                }
                // The list the adapter reads is changed here, on the UI thread, not by the worker.
                MyWorkFragment.this.filePaths.removeAll(MyWorkFragment.selectedPaths);
                // resetSelection empties selectedPaths, so it must run only after the loop and the
                // removal above have finished reading it.
                MyWorkFragment.this.resetSelection();
                // All listed entries were selected, so filePaths is empty now: selection mode is
                // switched off on the adapter directly and the empty-state layout replaces the
                // list.
                if (this.isLastItemSelected) {
                    MyWorkFragment fragment = MyWorkFragment.this;
                    MyCreationAdapter myCreationAdapter = fragment.adapter;
                    if (myCreationAdapter != null && fragment.filePaths != null) {
                        myCreationAdapter.selectionMode = false;
                        myCreationAdapter.listener.onSelectionChanged("", myCreationAdapter.selectAll);
                        myCreationAdapter.notifyDataSetChanged();
                    }
                    MyWorkFragment.this.binding.tv_select.setVisibility(View.GONE);
                    MyWorkFragment.this.binding.mycreationportraitrecycleview.setVisibility(View.GONE);
                    MyWorkFragment.this.binding.ll_noMyCreation.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            // Reached only when doInBackground found nothing selected.
            Toast.makeText(MyWorkFragment.this.rootView.getContext(), " Something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used by onPause and after a deletion. setChecked does not fire the box's click listener, so
     * the select-all handler does not run here.
     */
    public void resetSelection() {
        if (binding.cb_select.isChecked()) {
            binding.cb_select.setChecked(false);
        }
        binding.tv_select.setVisibility(View.VISIBLE);
        binding.ll_select.setVisibility(View.GONE);
        if (selectedPaths != null) {
            selectedPaths.clear();
        }

        // With filePaths already empty this call does nothing, which is why DeletePhotosTask
        // switches the adapter off itself after deleting everything.
        setSelectionMode(false);
    }



}
