package galsalor.letterheadmkr.letterpostmaker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import galsalor.letterheadmaker.letterheaddesigner.R;

/** Shows the privacy policy text; the toolbar's back arrow closes it. */
public class LetterHeadPrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letterhead_activity_privacy_policy);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
    }
}
