/*
 * Click handler base that drops any tap arriving within one second of the previous tap, then opens
 * the preview screen for a creation. It treats itself as a MyCreationPreviewTask and reads the
 * adapter's path at that task's position. When the adapter has a listener, it starts the preview
 * activity from the listener's fragment and then calls AdManager.showInterstitial with that
 * fragment's activity.
 */
package app.dialogs;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.ads.AdManager;
import app.letterhead.ui.MyCreationAdapter;
import app.letterhead.ui.MyCreationPreviewTask;
import app.profile.ui.MyWorkSelectionListener;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadPreviewActivity;

public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * Uptime of the last tap in ms; 0 at start, so the first tap passes once device uptime exceeds
     * one second.
     */
    public long lastClickTime=0;

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // Updated even for ignored taps, so taps 800 ms apart keep being dropped: each gap is
        // measured from the previous tap, not the last accepted one.
        lastClickTime = currentClickTime;

        // Ignore rapid fire consecutive taps.
        if (elapsedTime <= 1000) {
            return;
        }

        // Opens the preview of the clicked creation.
        MyCreationPreviewTask previewTask = (MyCreationPreviewTask) this;
        MyCreationAdapter adapter = previewTask.adapter;
        MyCreationAdapter.MyCreationListener listener = adapter.listener;
        if (listener != null) {
            // Both this and fileName read the same list entry, so the two extras carry the same
            // string.
            String path = adapter.paths.get(previewTask.position);
            String fileName = previewTask.adapter.paths.get(previewTask.position);
            MyWorkSelectionListener selectionListener = (MyWorkSelectionListener) listener;
            Intent intent = new Intent(selectionListener.fragment.getView().getContext(), LetterHeadPreviewActivity.class);
            intent.putExtra("Path", path);
            intent.putExtra("from", "Creation");
            intent.putExtra("fileName", fileName);
            selectionListener.fragment.startActivity(intent);
            AdManager.showInterstitial(selectionListener.fragment.getActivity());
        }
    }
}
