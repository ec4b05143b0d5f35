package galsalor.letterheadmkr.letterpostmaker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.SplashTimer;
import galsalor.letterheadmaker.letterheaddesigner.R;

/** The launcher: shows the splash, then SplashTimer opens the home screen. */
public class LetterHeadSplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letterhead_activity_splash);
        new SplashTimer(this, 3000, 1000).start();
    }
}
