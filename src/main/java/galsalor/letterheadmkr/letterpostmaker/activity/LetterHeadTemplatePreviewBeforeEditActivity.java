package galsalor.letterheadmkr.letterpostmaker.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.List;

import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

/**
 * The template chosen in the Explore tab (extras category_data, the list, and click_template, its
 * position), before it opens in the editor.
 */
public class LetterHeadTemplatePreviewBeforeEditActivity extends AppCompatActivity {
    public List<LetterHeadTemplate> templates;
    // The position of the template: 0 and 1 are free, the others premium.
    public int templateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letterhead_activity_template_preview);
        templates = getIntent().getParcelableArrayListExtra("category_data");
        templateType = getIntent().getIntExtra("click_template", 0);
        Glide.with(this).load(templates.get(templateType).getDir().get(2).getUrl())
                .placeholder(R.drawable.appicon).into((ImageView) findViewById(R.id.iv_template_preview));
    }
}
