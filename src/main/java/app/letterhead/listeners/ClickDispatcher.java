/*
 * A single click listener whose action depends on the constructor that was used. Each constructor
 * stores a kind code with its matching target, and onClick switches on the code and casts the
 * target back. Kind 0 reloads the browser's quotes with refresh set, 1 asks before deleting a
 * card, 2 clicks the holder's checkbox, and 3 puts MyWorkFragment into selection mode.
 */
package app.letterhead.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.letterhead.ui.MyCreationAdapter;
import app.profile.ui.MyWorkFragment;
import app.ui.CancelDialogListener;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadQuotesBrowser;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadPreviewActivity;

public final class ClickDispatcher implements View.OnClickListener {
  /**
   * 0 is the browser, 1 the preview activity, 2 the creation holder and 3 the work fragment; the
   * casts in onClick rely on this pairing.
   */
  public final int kind;
  public final Object target;

  public ClickDispatcher(LetterHeadPreviewActivity activity) { kind = 1; this.target = activity; }
  public ClickDispatcher(MyWorkFragment fragment)            { kind = 3; this.target = fragment; }
  public ClickDispatcher(LetterHeadQuotesBrowser browser)            { kind = 0; this.target = browser; }
  public ClickDispatcher(MyCreationAdapter.MyCreationHolder holder)            { kind = 2; this.target = holder; }

  @Override
  public final void onClick(View v) {
    switch (kind) {
      case 1: {
        LetterHeadPreviewActivity activity = (LetterHeadPreviewActivity) target;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setMessage("Want to delete this card?");
        // The card is deleted only if YES is chosen; NO goes to the shared CancelDialogListener.
        LetterHeadPreviewActivity.DeleteCardListener deleteListener = new LetterHeadPreviewActivity.DeleteCardListener(activity);
        builder.setPositiveButton("YES", deleteListener);
        CancelDialogListener cancelListener = CancelDialogListener.INSTANCE;
        builder.setNegativeButton("NO", cancelListener);
        builder.create().show();
        break;
      }
      // Only kind 3 reaches default, because Java checks the case labels first wherever default is
      // placed, so kinds 0 and 2 still reach their own cases below.
      default: {
        MyWorkFragment fragment = (MyWorkFragment) target;
        // "Select" gives way to the selection bar and turns on the cells' checkboxes.
        fragment.binding.tv_select.setVisibility(View.GONE);
        fragment.binding.ll_select.setVisibility(View.VISIBLE);
        fragment.setSelectionMode(true);
        break;
      }
      case 0: ((LetterHeadQuotesBrowser)target).loadQuotes(true); break;
      case 2: ((MyCreationAdapter.MyCreationHolder)target).binding.checkBox.performClick(); break;
    }
  }
}
