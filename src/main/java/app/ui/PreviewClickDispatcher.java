package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.letterhead.ui.BusinessEditAdapter;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.activity.EditClickListener;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadPreviewActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadTemplatePreviewBeforeEditActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.SaveClickListener;
import galsalor.letterheadmkr.letterpostmaker.activity.ShareClickListener;
import galsalor.letterheadmkr.letterpostmaker.activity.TemplatePreviewListener;

/**
 * One listener class serves two screens; kind picks the branch, and target is cast to the matching
 * activity type.
 */
public final class PreviewClickDispatcher implements View.OnClickListener {
    public final Object target;
    // 0: preview screen, 1: template preview before edit
    public final int kind;

    public PreviewClickDispatcher(LetterHeadPreviewActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public PreviewClickDispatcher(LetterHeadTemplatePreviewBeforeEditActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    @Override
    public final void onClick(View v) {
        // Any kind other than 0 falls to the template branch and its cast.
        switch (kind) {
            case 0:
                LetterHeadPreviewActivity activity0 = (LetterHeadPreviewActivity) target;
                // Swaps the initial layout for the action row; INVISIBLE keeps the hidden layout's
                // space.
                activity0.binding.initialLayout.setVisibility(View.INVISIBLE);
                activity0.binding.actionLayout.setVisibility(View.VISIBLE);
                // Edit, share and save get their listeners only here, so they respond only after
                // this first click; each later click rebinds them with fresh instances.
                activity0.binding.editButton.setOnClickListener(new EditClickListener(activity0));
                activity0.binding.shareButton.setOnClickListener(new ShareClickListener(activity0));
                activity0.binding.saveButton.setOnClickListener(new SaveClickListener(activity0));
                break;
            default:
                LetterHeadTemplatePreviewBeforeEditActivity activity1 = (LetterHeadTemplatePreviewBeforeEditActivity) target;
                // A new sheet replaces the stored one on every click, and other listeners dismiss
                // whichever one is stored.
                activity1.profileSheetDialog = new BottomSheetDialog(activity1, R.style.CustomBottomSheetDialogTheme);
                BottomSheetDialog bottomSheetDialog = activity1.profileSheetDialog;
                bottomSheetDialog.setContentView(R.layout.letterhead_pick_profile_bottom_sheet_persistent);
                // Views are looked up after setContentView; a layout lacking these ids would give
                // null here.
                TextView btnAdd = (TextView) activity1.profileSheetDialog.findViewById(R.id.btn_business_add);
                RecyclerView rvnew = (RecyclerView) activity1.profileSheetDialog.findViewById(R.id.rvProfile);
                LinearLayout notFoundLL = (LinearLayout) activity1.profileSheetDialog.findViewById(R.id.not_fount_ll);
                btnAdd.setOnClickListener(new AddBusinessProfileClickListener(activity1));
                // profileCount, not the list itself, decides between showing the list and showing
                // the empty message.
                if (activity1.profileCount > 0) {
                    notFoundLL.setVisibility(View.GONE);
                    rvnew.setVisibility(View.VISIBLE);
                    rvnew.setItemAnimator(null);
                    rvnew.setAdapter(new BusinessEditAdapter(activity1.adapterContext, activity1.profileList, new TemplatePreviewListener(activity1)));
                    rvnew.scrollToPosition(activity1.selectedPosition);
                } else {
                    notFoundLL.setVisibility(View.VISIBLE);
                    rvnew.setVisibility(View.GONE);
                }
                // The sheet is shown in both cases, whether the list or the empty message is
                // visible.
                activity1.profileSheetDialog.show();
                break;
        }
    }
}
