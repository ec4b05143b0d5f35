package app.letterhead.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.letterhead.ui.MyCreationAdapter;
import app.profile.ui.MyWorkFragment;
import app.ui.CancelDialogListener;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadQuotesBrowser;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadPreviewActivity;

import java.util.Objects;

/**
 * One click listener shared by four owners. The constructor fixes kind, which picks the branch and
 * how target is cast.
 */
public final class ClickDispatcher implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public ClickDispatcher(LetterHeadPreviewActivity c) { kind = 1; this.target = c; }
  public ClickDispatcher(MyWorkFragment c)            { kind = 3; this.target = c; }
  public ClickDispatcher(LetterHeadQuotesBrowser c)            { kind = 0; this.target = c; }
  public ClickDispatcher(MyCreationAdapter.MyCreationHolder c)            { kind = 2; this.target = c; }

  @Override
  public final void onClick(View v) {
    // default serves kind 3 (MyWorkFragment). Switch labels match by value, not position, so kinds
    // 0 and 2 still reach their own cases below.
    switch (kind) {
      case 1: {
        LetterHeadPreviewActivity activity = (LetterHeadPreviewActivity) target;
        Objects.requireNonNull(activity);
        // Asks for confirmation before deleting. "YES" uses DeleteCardListener, and "NO" uses the
        // shared cancel listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setMessage("Want to delete this card?");
        LetterHeadPreviewActivity.DeleteCardListener deleteListener = new LetterHeadPreviewActivity.DeleteCardListener(activity);
        builder.setPositiveButton("YES", deleteListener);
        CancelDialogListener cancelListener = CancelDialogListener.INSTANCE;
        builder.setNegativeButton("NO", cancelListener);
        builder.create().show();
        break;
      }
      default: {
        MyWorkFragment fragment = (MyWorkFragment) target;
        // "Select" (8 = GONE) gives way to the selection bar (0 = VISIBLE) and turns on the
        // cells' checkboxes.
        fragment.binding.tv_select.setVisibility(8);
        fragment.binding.ll_select.setVisibility(0);
        fragment.setSelectionMode(true);
        break;
      }
      case 0: ((LetterHeadQuotesBrowser)target).loadQuotes(true); break;
      // Clicking the row fires a real checkbox click, so the checkbox's own listeners run as if it
      // were tapped.
      case 2: ((MaterialCheckBox)((MyCreationAdapter.MyCreationHolder)target).binding.checkBox).performClick(); break;
    }
  }
}
