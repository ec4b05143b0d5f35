/*
 * Lists the stored business profiles. onResume reads all of them on a background task, and show
 * rebuilds the adapter, records the selected profile's position and switches between the list and
 * the empty view. SelectBusinessTask and DeleteBusinessTask are inner AsyncTasks that share
 * businessList and selectedPosition with the activity. Their database writes run in
 * doInBackground, and the in-memory list and views are brought up to date in onPostExecute.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import app.letterhead.ui.BusinessAdapter;
import app.ui.AddProfileFromListListener;
import db.TaskRunner;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.db.LetterHeadAppDatabase;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;
import letterhead.business.dao.BusinessDao;

/**
 * The business profiles as a screen of their own: a tap selects one, and each row edits or deletes
 * its profile; the add button opens an empty form. The list is read again on every return.
 */
public class LetterHeadBusinessProfileActivity extends AppCompatActivity {
    public Context context;
    /**
     * -1 means that no profile is selected. show and both tasks recompute the position from
     * isSelected.
     */
    public int selectedPosition = -1;
    public List<LetterHeadBusiness> businessList;
    public BusinessAdapter adapter;
    public Binding binding;

    /** The views of letterhead_fragment_profile that this screen uses. */
    public static class Binding {
        public final RecyclerView recyclerView;
        public final LinearLayout emptyLayout;
        public final View addButton;

        public Binding(AppCompatActivity activity) {
            recyclerView = activity.findViewById(R.id.business_rv);
            emptyLayout = activity.findViewById(R.id.not_fount_ll);
            addButton = activity.findViewById(R.id.btn_business_add);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letterhead_fragment_profile);
        context = this;
        binding = new Binding(this);
        binding.addButton.setOnClickListener(new AddProfileFromListListener(this));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the list on each resume picks up profiles added or edited on the form screen.
        TaskRunner.execute(() -> {
            List<LetterHeadBusiness> stored = dao(context).getAll();
            runOnUiThread(() -> show(stored));
        });
    }

    static BusinessDao dao(Context context) {
        return LetterHeadAppDatabase.getInstance(context).getBusinessDao();
    }

    private void show(List<LetterHeadBusiness> stored) {
        businessList = stored;
        selectedPosition = -1;
        // The loop has no break, so when several profiles are flagged, the last one found wins.
        for (int i = 0; i < stored.size(); i++) {
            if (stored.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
        // A new adapter is built each time, because businessList is replaced rather than changed
        // in place.
        adapter = new BusinessAdapter(this, businessList, new BusinessItemActionListener(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setVisibility(stored.isEmpty() ? View.GONE : View.VISIBLE);
        binding.emptyLayout.setVisibility(stored.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Makes the profile at position the selected one, the one that templates are filled with. */
    public class SelectBusinessTask extends AsyncTask<Void, Void, Void> {
        public final Context context;
        public final int position;
        public Dialog dialog;

        public SelectBusinessTask(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialog progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            dialog = progress;
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Every profile is written, so only the one at position ends up selected, both in
            // memory and in the database.
            for (int i = 0; i < businessList.size(); i++) {
                businessList.get(i).setSelected(i == position);
                dao(context).updateSelected(businessList.get(i).getUid(), i == position);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            selectedPosition = position;
            // The list's objects were changed in place, so notifying the adapter redraws the rows
            // with the new selection.
            adapter.notifyDataSetChanged();
            new DismissDialogRunnable(this).run();
        }
    }

    /**
     * Deletes the profile at position and its logo file; when it was the selected one, the first
     * profile (the second, when the first goes) takes its place. The rows take no taps meanwhile.
     */
    public class DeleteBusinessTask extends AsyncTask<Void, Void, Void> {
        public final LetterHeadBusinessProfileActivity activity = LetterHeadBusinessProfileActivity.this;
        public final Context context;
        public final int position;

        public DeleteBusinessTask(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            new DisableListRunnable(this).run();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            LetterHeadBusiness business = businessList.get(position);
            // With only one profile there is none to take over the selection. Example: deleting
            // the selected profile at 0 of three selects the one at 1, and deleting it at 2
            // selects the one at 0.
            if (business.isSelected() && businessList.size() > 1) {
                LetterHeadBusiness next = businessList.get(position == 0 ? 1 : 0);
                next.setSelected(true);
                dao(context).updateSelected(next.getUid(), true);
            }
            new File(business.getLogoPath()).delete();
            // The row is deleted after any new selection has been written, so the database is
            // never left with the old selection pointing at a deleted row.
            dao(context).delete(business);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The entry is removed from memory only here, after doInBackground has read it by the
            // same index, so that index stays valid during the delete.
            businessList.remove(position);
            selectedPosition = -1;
            // The position is recomputed because the selected profile may have been the one
            // deleted, or may have moved up by one.
            for (int i = 0; i < businessList.size(); i++) {
                selectedPosition = businessList.get(i).isSelected() ? i : selectedPosition;
            }
            new RefreshListRunnable(this).run();
            new EnableListRunnable(this).run();
        }
    }
}
