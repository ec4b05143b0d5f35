package galsalor.letterheadmkr.letterpostmaker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AddProfileFromMultiListener;
import app.ui.FinishWithResultListener;
import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * Tells that a profile can be kept for each business, with a button that adds one and a button
 * that returns RESULT_OK to the caller.
 */
public class LetterHeadMultiBusinessInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letterhead_activity_multi_business_info);
        findViewById(R.id.btn_add_profile).setOnClickListener(new AddProfileFromMultiListener(this));
        findViewById(R.id.btn_done).setOnClickListener(new FinishWithResultListener(this));
    }
}
