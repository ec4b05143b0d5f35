/*
 * Refreshes the business list after a delete and, once businessList is empty, hides the
 * RecyclerView and shows the empty layout.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.view.View;

public class RefreshListRunnable implements Runnable {
    public final LetterHeadBusinessProfileActivity.DeleteBusinessTask outerRef;

    public RefreshListRunnable(LetterHeadBusinessProfileActivity.DeleteBusinessTask outerRef) {
        this.outerRef = outerRef;
    }

    @Override
    public void run() {
        outerRef.activity.adapter.notifyDataSetChanged();
        // A non-empty list leaves both views as they were; nothing here switches back from the
        // empty state.
        if (outerRef.activity.businessList.size() <= 0) {
            outerRef.activity.binding.recyclerView.setVisibility(View.GONE);
            outerRef.activity.binding.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
