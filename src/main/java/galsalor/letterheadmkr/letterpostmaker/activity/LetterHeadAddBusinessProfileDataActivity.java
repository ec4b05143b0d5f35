/*
 * Form screen for one business profile. onCreate binds the views and reads the FROM and
 * SELECTED_POSITION extras. With FROM "Edit", it loads the stored list on a background task and
 * fills the form from the entry at that position, which also sets business. A picked gallery image
 * goes to a crop step, and the crop's result (request code 30, extra "output") sets logoPath and
 * the preview. save checks the email, trims the ten fields and, off the main thread, either
 * updates the edited profile or inserts a new one, then flags a reload and returns RESULT_OK.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.ImageRotation;
import app.ui.ButtonClickTrigger;
import app.ui.EmailFocusValidator;
import app.ui.ProfileFieldFocusListener;
import db.TaskRunner;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.db.LetterHeadAppDatabase;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;
import letterhead.business.dao.BusinessDao;

/**
 * Adds a business profile (FROM "AddNew") or edits the one at SELECTED_POSITION of the stored
 * list (FROM "Edit"): the logo, picked from the gallery and cropped, and ten text fields. Empty
 * fields are stored as "". Saving returns RESULT_OK to the caller.
 */
public class LetterHeadAddBusinessProfileDataActivity extends AppCompatActivity {
    public Context context;
    public String from;
    /**
     * This index is used only with FROM "Edit", where it picks an entry of the list that getAll
     * returns.
     */
    public int selectedPosition;
    public Binding binding;
    /** The cropped logo's file, "" for the default logo. */
    public String logoPath = "";
    /** The profile being edited. */
    public LetterHeadBusiness business;

    /** The form's views. */
    public static class Binding {
        public final ImageView logoImage;
        public final EditText businessNameInput, primaryPhoneInput, secondaryPhoneInput, emailInput, webSiteInput,
                addressInput, twitterInput, facebookInput, indeedInput, instagramInput;
        public final Button pickLogoButton, doneButton, actionButton;

        public Binding(Activity activity) {
            logoImage = activity.findViewById(R.id.img_logo);
            businessNameInput = activity.findViewById(R.id.et_business_name);
            primaryPhoneInput = activity.findViewById(R.id.et_primary_phone);
            secondaryPhoneInput = activity.findViewById(R.id.et_secondary_phone);
            emailInput = activity.findViewById(R.id.et_email);
            webSiteInput = activity.findViewById(R.id.et_web_site);
            addressInput = activity.findViewById(R.id.et_address);
            twitterInput = activity.findViewById(R.id.et_twitter);
            facebookInput = activity.findViewById(R.id.et_facebook);
            indeedInput = activity.findViewById(R.id.et_indeed);
            instagramInput = activity.findViewById(R.id.et_instagram);
            pickLogoButton = activity.findViewById(R.id.btn_pick_logo);
            doneButton = activity.findViewById(R.id.btn_done);
            actionButton = activity.findViewById(R.id.btn_save);
        }

        /**
         * This order matches the order of the values in show and of v[0]..v[9] in save, so all
         * three must change together.
         */
        EditText[] textFields() {
            return new EditText[]{businessNameInput, primaryPhoneInput, secondaryPhoneInput, emailInput, webSiteInput,
                    addressInput, twitterInput, facebookInput, indeedInput, instagramInput};
        }
    }

    /** Takes the image picked in the gallery on to the crop screen. */
    public static class LogoPickHandler implements ActivityResultCallback<ActivityResult> {
        public final LetterHeadAddBusinessProfileDataActivity activity;

        public LogoPickHandler(LetterHeadAddBusinessProfileDataActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityResult(ActivityResult result) {
            // A cancelled pick, or a result without data, leaves the logo as it is.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                // storeToPackage creates the Logo folder if it is missing, before the crop step
                // receives its path.
                String folderPath = LetterHeadStorageUtils.storeToPackage(activity, "Logo") + "/";
                TaskRunner.execute(new LogoCropLauncher(this, new Bundle(), result.getData(), folderPath)::run);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letterhead_activity_add_business_profile);
        context = this;
        binding = new Binding(this);
        from = getIntent().getStringExtra("FROM");
        // The position defaults to 0 when the extra is absent.
        selectedPosition = getIntent().getIntExtra("SELECTED_POSITION", 0);
        ActivityResultLauncher<Intent> logoPicker = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new LogoPickHandler(this));
        binding.pickLogoButton.setOnClickListener(v -> logoPicker.launch(new Intent(Intent.ACTION_PICK).setType("image/*")));
        for (EditText field : binding.textFields()) {
            // Every field gets the same focus listener. The email field's listener is then
            // replaced by the validator on the next line, so these two steps must stay in this
            // order.
            field.setOnFocusChangeListener(new ProfileFieldFocusListener(this));
        }
        binding.emailInput.setOnFocusChangeListener(new EmailFocusValidator(this));
        binding.doneButton.setOnClickListener(new ButtonClickTrigger(this));
        binding.actionButton.setOnClickListener(v -> save());
        // Calling equalsIgnoreCase on the literal treats a missing FROM extra (null) as adding a
        // new profile.
        if ("Edit".equalsIgnoreCase(from)) {
            // The database is read off the main thread, and the form is filled back on the main
            // thread, because views may only be touched there.
            TaskRunner.execute(() -> {
                LetterHeadBusiness stored = LetterHeadAppDatabase.getInstance(context).getBusinessDao().getAll().get(selectedPosition);
                runOnUiThread(() -> show(stored));
            });
        }
    }

    private void show(LetterHeadBusiness stored) {
        // Setting business here is what makes save update the profile instead of inserting a new
        // one.
        business = stored;
        String[] values = {stored.getBusinessName(), stored.getPrimaryPhone(), stored.getSecondaryPhone(), stored.geteMail(),
                stored.getWebSite(), stored.getAddress(), stored.getTwitter(), stored.getFacebook(), stored.getIndeed(), stored.getInstagram()};
        EditText[] fields = binding.textFields();
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(values[i]);
        }
        showLogo(stored.getLogoPath());
    }

    private void showLogo(String path) {
        // A null path becomes "" and leaves the current image in place.
        logoPath = path == null ? "" : path;
        if (!logoPath.isEmpty()) {
            binding.logoImage.setImageBitmap(BitmapFactory.decodeFile(logoPath));
        }
    }

    /** Leaving a field closes the keyboard; the next field that takes a tap opens it again. */
    public static void onFieldFocusLost(LetterHeadAddBusinessProfileDataActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // The decor view's window token covers whichever field had focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop result, with request code 30, carries a logo path, in its "output" extra.
        if (requestCode == 30 && resultCode == RESULT_OK && data != null) {
            showLogo(data.getStringExtra("output"));
        }
    }

    /** The email is checked as on leaving its field; an invalid one keeps the form open. */
    private void save() {
        // The old error is cleared first, so that getError afterwards reflects only this check.
        binding.emailInput.setError(null);
        new EmailFocusValidator(this).onFocusChange(binding.emailInput, false);
        if (binding.emailInput.getError() != null) {
            binding.emailInput.requestFocus();
            return;
        }
        String[] v = new String[10];
        EditText[] fields = binding.textFields();
        for (int i = 0; i < fields.length; i++) {
            // Text is trimmed before it is stored, so a field holding only spaces is saved as "".
            v[i] = fields[i].getText().toString().trim();
        }
        // Both values are copied to locals, so the background task works with them as they were
        // when Save was tapped.
        LetterHeadBusiness edited = business;
        String logo = logoPath;
        TaskRunner.execute(() -> {
            BusinessDao dao = LetterHeadAppDatabase.getInstance(context).getBusinessDao();
            if (edited != null) {
                dao.updateDetails(edited.getUid(), logo, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]);
            } else {
                LetterHeadBusiness added = new LetterHeadBusiness();
                added.setLogoPath(logo);
                added.setBusinessName(v[0]);
                added.setPrimaryPhone(v[1]);
                added.setSecondaryPhone(v[2]);
                added.seteMail(v[3]);
                added.setWebSite(v[4]);
                added.setAddress(v[5]);
                added.setTwitter(v[6]);
                added.setFacebook(v[7]);
                added.setIndeed(v[8]);
                added.setInstagram(v[9]);
                // The first profile is the selected one, which templates are filled with.
                added.setSelected(dao.getAll().isEmpty());
                dao.insert(added);
            }
            // The flag is set and the result returned on the main thread, only after the database
            // write has finished.
            runOnUiThread(() -> {
                ImageRotation.needsReload = true;
                setResult(RESULT_OK);
                finish();
            });
        });
    }
}
