package galsalor.letterheadmaker.letterheaddesigner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The quotes browser that the editor opens with request 12; its screen belongs to the quotes
 * work and is not written yet.
 */
public class LetterHeadQuotesBrowser extends AppCompatActivity {
}
