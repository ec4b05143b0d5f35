/*
 * Shows one preset tile: an image inside a holder, a full-size clickable button, an optional label
 * and optional delete and share buttons, all taken from an inflated layout. Callers size and style
 * the tile through the constructor, then attach the image, click, label and actions. The last
 * measured size is kept in width and height so a GradientBackgroundDrawable can size its gradient
 * to the tile.
 */
package app.letterhead.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import galsalor.letterheadmaker.letterheaddesigner.R;

public class PresetItemView extends LinearLayout {

    public ImageView image;
    public TextView label;
    public ImageButton clickButton;

    /**
     * Start at 1 rather than 0 so a drawable that reads them before the first layout still works
     * with a non-zero size.
     */
    public int width = 1, height = 1;

    public PresetItemView(Context context, int imageWidth, int imageHeight, int internalPadding, boolean background){
        super(context);
        inflate(getContext(), R.layout.letterhead_preset_ui, this);
        image = findViewById(R.id.preset_imageShow);
        clickButton = findViewById(R.id.preset_clickable);
        clickButton.setClickable(true);
        label = findViewById(R.id.preset_label);
        // The holder keeps its layout size unless both dimensions are non-zero, so passing 0 for
        // either one leaves it unchanged.
        if(imageWidth != 0 && imageHeight != 0) {
            findViewById(R.id.preset_image_holder).getLayoutParams().width = imageWidth;
            findViewById(R.id.preset_image_holder).getLayoutParams().height = imageHeight;
        }
        if(internalPadding > 0){
            image.setPadding(internalPadding, internalPadding, internalPadding, internalPadding);
        }
        // The drawable is set as a foreground, so it is drawn over the image rather than behind
        // it.
        if(background) {
            ((FrameLayout) findViewById(R.id.preset_image_holder)).setForeground(ContextCompat.getDrawable(getContext(), R.drawable.custom2_button));
        }
    }

    public void setImage(Bitmap img, View.OnClickListener onClick){
        // A null bitmap keeps whatever image is already shown, but the click listener is still
        // replaced.
        if(img != null)
            image.setImageBitmap(img);
        clickButton.setOnClickListener(onClick);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

    }

    /**
     * The delete button is made visible only once an action is supplied; calling again replaces
     * the earlier action.
     */
    public void setDeleteAction(Runnable deleteAction) {
        findViewById(R.id.preset_delete).setVisibility(VISIBLE);
        findViewById(R.id.preset_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAction.run();
            }
        });
    }

    public void setLabel(String value) {
        label.setVisibility(VISIBLE);
        label.setText(value);
    }

    /**
     * Same pattern as the delete action: the share button is shown and wired only when an action
     * is given.
     */
    public void setShareAction(Runnable shareAction) {
        findViewById(R.id.preset_share).setVisibility(VISIBLE);
        findViewById(R.id.preset_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAction.run();
            }
        });
    }
}
