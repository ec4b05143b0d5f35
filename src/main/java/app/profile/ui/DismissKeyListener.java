package app.profile.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DismissKeyListener implements DialogInterface.OnKeyListener {

    public DismissKeyListener(ProfileFragment profileFragment) {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Keys other than Back pass through. Returning false leaves even Back unconsumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialogInterface.dismiss();
        return false;
    }
}
