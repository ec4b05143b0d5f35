/*
 * Handles the three row actions of the business list, all through the one activity it holds.
 * Selecting starts the activity's SelectBusinessTask. Deleting asks for confirmation in a custom
 * dialog whose Yes button hands the position to ConfirmDeleteClickListener. Editing opens
 * LetterHeadAddBusinessProfileDataActivity with edit extras and then shows an interstitial.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import app.ads.AdManager;
import app.letterhead.ui.BusinessAdapter;
import app.ui.BackKeyDismissListener;
import app.ui.DialogDismissListener;

import galsalor.letterheadmaker.letterheaddesigner.R;

public class BusinessItemActionListener implements BusinessAdapter.BusinessActionListener {

    public final LetterHeadBusinessProfileActivity activity;

    public BusinessItemActionListener(LetterHeadBusinessProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBusinessSelected(int position) {
        // Tapping the row already at selectedPosition starts no task; any other position is passed
        // on to the task unchecked.
        if (activity.selectedPosition != position) {
            activity.new SelectBusinessTask(activity.context, position).execute();
        }
    }

    @Override
    public void onBusinessDelete(int position) {
        Dialog mDialog = new Dialog(activity.context, R.style.MyAlertDialogStyle);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.letterhead_custome_dialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        TextView mDialogTitle = mDialog.findViewById(R.id.txt_dialog_title);
        TextView mNo = mDialog.findViewById(R.id.btn_no);
        TextView mYes = mDialog.findViewById(R.id.btn_yes);
        mDialogTitle.setText("Do you want to delete?");
        mNo.setText("No");
        mYes.setText("Yes");
        // No only closes the dialog; the position reaches only the Yes handler, so nothing is
        // deleted until Yes is tapped.
        mNo.setOnClickListener(new DialogDismissListener(activity, mDialog));
        mYes.setOnClickListener(new ConfirmDeleteClickListener(activity, mDialog, position));
        mDialog.show();
        mDialog.setOnKeyListener(new BackKeyDismissListener(activity));
    }

    @Override
    public void onBusinessEdit(int position) {
        Intent intent = new Intent(activity.context, LetterHeadAddBusinessProfileDataActivity.class);
        intent.putExtra("FROM", "Edit");
        intent.putExtra("FROM_ACTIVITY", "BusinessProfileActivity");
        // The adapter position is sent, not the stored uid of that row.
        intent.putExtra("SELECTED_POSITION", position);
        activity.startActivity(intent);
        AdManager.showInterstitial(activity);
    }
}
