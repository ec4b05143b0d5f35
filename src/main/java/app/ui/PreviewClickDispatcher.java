/*
 * Routes a click to one of two screens, chosen by which constructor built the instance and
 * recorded in kind. For the preview screen, it hides the initial layout, shows the action layout
 * and wires the edit, share and save buttons. For the template preview, it builds a new profile
 * bottom sheet, stores it on the activity, fills it with the activity's profile list or an empty
 * notice, and shows it.
 */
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

public final class PreviewClickDispatcher implements View.OnClickListener {
    /**
     * target is held as Object and cast in onClick. The cast matches because each constructor sets
     * kind and target together.
     */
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
        switch (kind) {
            case 0:
                LetterHeadPreviewActivity previewActivity = (LetterHeadPreviewActivity) target;
                // INVISIBLE keeps the initial layout's space in the screen, unlike GONE.
                previewActivity.binding.initialLayout.setVisibility(View.INVISIBLE);
                previewActivity.binding.actionLayout.setVisibility(View.VISIBLE);
                // The three listeners are created again on every click, replacing the ones
                // attached before.
                previewActivity.binding.editButton.setOnClickListener(new EditClickListener(previewActivity));
                previewActivity.binding.shareButton.setOnClickListener(new ShareClickListener(previewActivity));
                previewActivity.binding.saveButton.setOnClickListener(new SaveClickListener(previewActivity));
                break;
            // Any kind other than 0 takes this branch, and the constructors set only 0 or 1.
            default:
                LetterHeadTemplatePreviewBeforeEditActivity templateActivity = (LetterHeadTemplatePreviewBeforeEditActivity) target;
                // Each tap replaces the activity's field with a new dialog, so
                // AddBusinessProfileClickListener, which dismisses profileSheetDialog, acts on the
                // sheet shown most recently.
                templateActivity.profileSheetDialog = new BottomSheetDialog(templateActivity, R.style.CustomBottomSheetDialogTheme);
                BottomSheetDialog bottomSheetDialog = templateActivity.profileSheetDialog;
                bottomSheetDialog.setContentView(R.layout.letterhead_pick_profile_bottom_sheet_persistent);
                // These views are looked up in the sheet's content and used without null checks,
                // so the layout must contain all three ids.
                TextView btnAdd = templateActivity.profileSheetDialog.findViewById(R.id.btn_business_add);
                RecyclerView profileRecycler = templateActivity.profileSheetDialog.findViewById(R.id.rvProfile);
                LinearLayout notFoundLayout = templateActivity.profileSheetDialog.findViewById(R.id.not_fount_ll);
                btnAdd.setOnClickListener(new AddBusinessProfileClickListener(templateActivity));
                // The branch depends on profileCount, not the list's size. With a count of 0 or
                // less, the empty notice shows and the list is hidden.
                if (templateActivity.profileCount > 0) {
                    notFoundLayout.setVisibility(View.GONE);
                    profileRecycler.setVisibility(View.VISIBLE);
                    // Removing the item animator turns off change animations when rows update.
                    profileRecycler.setItemAnimator(null);
                    profileRecycler.setAdapter(new BusinessEditAdapter(templateActivity.adapterContext, templateActivity.profileList, new TemplatePreviewListener(templateActivity)));
                    // Brings the row at selectedPosition into view as the sheet opens.
                    profileRecycler.scrollToPosition(templateActivity.selectedPosition);
                } else {
                    notFoundLayout.setVisibility(View.VISIBLE);
                    profileRecycler.setVisibility(View.GONE);
                }
                templateActivity.profileSheetDialog.show();
                break;
        }
    }
}
