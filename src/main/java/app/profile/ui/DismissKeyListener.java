package app.profile.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DismissKeyListener implements DialogInterface.OnKeyListener {

    public DismissKeyListener(ProfileFragment profileFragment) {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK, and other keys pass through. Returning false leaves
        // even Back unconsumed.
        if (i != 4) {
            return false;
        }
        dialogInterface.dismiss();
        return false;
    }
}
