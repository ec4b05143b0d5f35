/*
 * Builds the home screen. onCreate inflates the layout, makes a settings dialog and an exit dialog
 * with createDialog, wires their buttons to listeners, and hooks the bottom navigation to showTab,
 * which swaps that tab's fragment into main_container. Back shows the exit dialog instead of
 * closing the activity, so leaving goes through that dialog's buttons.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.profile.ui.ExploreFragment;
import app.profile.ui.MyWorkFragment;
import app.profile.ui.ProfileFragment;
import app.ui.DismissAndShowAdListener;
import app.ui.DismissDialogClickListener;
import app.ui.ExitAppClickListener;
import app.ui.OpenPrivacyPolicyListener;
import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * The home screen: a bottom navigation over the Explore, My Work and Profile tabs, a settings
 * dialog (privacy policy, rate) and an exit dialog on Back.
 */
public class LetterHeadCategoryMainActivity extends AppCompatActivity {
    /**
     * Built once in onCreate and reused on each show; the settings button opens it.
     */
    public Dialog settingsDialog;
    public Dialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letterhead_activity_category_main);
        settingsDialog = createDialog(R.layout.letterhead_settings_dialog);
        settingsDialog.findViewById(R.id.btn_privacy_policy).setOnClickListener(new OpenPrivacyPolicyListener(this));
        settingsDialog.findViewById(R.id.btn_rate_us).setOnClickListener(new DismissAndShowAdListener(this));
        exitDialog = createDialog(R.layout.letterhead_exit_dialog);
        exitDialog.findViewById(R.id.btn_yes).setOnClickListener(new ExitAppClickListener(this));
        exitDialog.findViewById(R.id.btn_no).setOnClickListener(new DismissDialogClickListener(this));
        findViewById(R.id.btn_settings).setOnClickListener(v -> settingsDialog.show());
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // Returning true lets the navigation mark the tapped item as selected.
        navigation.setOnItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        // Runs only on a fresh start: after recreation the fragment manager restores the shown tab
        // itself, and adding Explore again would replace it.
        if (savedInstanceState == null) {
            showTab(R.id.nav_explore);
        }
    }

    private Dialog createDialog(int layout) {
        Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        // This must come before setContentView, because a window feature can't be requested once
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Each tap builds a new fragment and replaces whatever main_container holds. An id that
     * matches no tab leaves fragment null and changes nothing.
     */
    private void showTab(int itemId) {
        Fragment fragment = null;
        if (itemId == R.id.nav_explore) {
            fragment = new ExploreFragment();
        } else if (itemId == R.id.nav_profile) {
            fragment = new ProfileFragment();
        }
        if (itemId == R.id.nav_my_work) fragment = new MyWorkFragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        exitDialog.show();
    }
}
