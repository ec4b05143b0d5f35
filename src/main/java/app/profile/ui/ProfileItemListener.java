/*
 * Handles the business adapter's row callbacks for the profile fragment. Selecting a profile
 * rewrites every profile's selected flag, first in memory and then in the database. Deleting first
 * asks for confirmation in a custom dialog. Editing opens the profile form for the row's position.
 * Each callback reads the fragment's root view and list when it is called, so that view must
 * already exist.
 */
package app.profile.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import app.dialogs.ImageRotation;
import db.TaskRunner;
import app.letterhead.ui.BusinessAdapter;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadAddBusinessProfileDataActivity;
import galsalor.letterheadmkr.letterpostmaker.db.LetterHeadAppDatabase;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;
import letterhead.business.dao.BusinessDao;

import java.util.ArrayList;
import java.util.List;

public class ProfileItemListener implements BusinessAdapter.BusinessActionListener {

    public final ProfileFragment fragment;

    public ProfileItemListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The tapped profile becomes the selected one, which templates are filled with; the adapter
     * redraws the highlight when this returns, and the flags are stored in the background.
     */
    @Override
    public void onBusinessSelected(int position) {
        // The copy holds the same objects as the fragment's list, so flags set here show there
        // too, while the background loop walks a list the fragment cannot resize under it. A
        // position outside the list throws IndexOutOfBoundsException.
        List<LetterHeadBusiness> businesses = new ArrayList<>(fragment.businesses);
        for (LetterHeadBusiness business : businesses) {
            // Profiles are compared by reference: with three profiles and position 1, only the
            // second gets true and the other two get false.
            business.setSelected(business == businesses.get(position));
        }
        BusinessDao dao = LetterHeadAppDatabase.getInstance(fragment.rootView.getContext()).getBusinessDao();
        TaskRunner.execute(() -> {
            for (LetterHeadBusiness business : businesses) {
                dao.updateSelected(business.getUid(), business.isSelected());
            }
        });
    }

    @Override
    public void onBusinessDelete(int position) {
        Context context = fragment.rootView.getContext();
        Dialog dialog = new Dialog(context, R.style.MyAlertDialogStyle);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.letterhead_custome_dialog);
        // Back or a touch outside closes the dialog, and neither path goes through the Yes
        // listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView titleView = dialog.findViewById(R.id.txt_dialog_title);
        TextView noButton = dialog.findViewById(R.id.btn_no);
        TextView yesButton = dialog.findViewById(R.id.btn_yes);
        titleView.setText("Do you want to delete?");
        noButton.setText("No");
        yesButton.setText("Yes");
        noButton.setOnClickListener(new DismissClickListener(fragment, dialog));
        // Only the Yes listener is given the row position.
        yesButton.setOnClickListener(new DeleteProfileClickListener(fragment, dialog, position));
        dialog.show();
        dialog.setOnKeyListener(new DismissKeyListener(fragment));
    }

    @Override
    public void onBusinessEdit(int position) {
        // These static ImageRotation flags are set before the launch, so they are already in place
        // when the form starts.
        ImageRotation.isEditMode = true;
        ImageRotation.isNewProfile = false;
        Intent intent = new Intent(fragment.rootView.getContext(), LetterHeadAddBusinessProfileDataActivity.class);
        intent.putExtra("FROM", "Edit");
        intent.putExtra("FROM_ACTIVITY", "BusinessProfileActivity");
        intent.putExtra("SELECTED_POSITION", position);
        fragment.startActivity(intent);
    }

}
