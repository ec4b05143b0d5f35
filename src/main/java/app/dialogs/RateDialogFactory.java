/*
 * Builds a configured RateDialog: button and title texts, pressable backgrounds, fonts, colours
 * and star drawables, plus a rate action that opens this app's store page. It returns the dialog
 * without showing it, so the caller decides when to call show.
 */
package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import cc.RateDialog;
import galsalor.letterheadmaker.letterheaddesigner.R;
import androidx.core.content.res.ResourcesCompat;

public class RateDialogFactory {
    /**
     * Each call makes a new dialog and loads fresh drawables and fonts; nothing is cached between
     * calls.
     */
    public static RateDialog create(Context context) {
        RateDialog rateDialog=new RateDialog(context, new RateDialog.OnRateListener() {
            @Override
            public void onRate() {
                // The package name fills the id query parameter, so the store page matches
                // whatever package the app runs as.
                String appPackageName =context.getPackageName();

                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName));

                context.startActivity(intent);
            }
        });
        // Texts set after construction overwrite whatever the dialog's own views held.
        rateDialog.titleText.setText("Did you like our app?");
        rateDialog.thanksText.setText("Thank you for feedback");
        rateDialog.neverButton.setText("Never");
        rateDialog.laterButton.setText("Later");
        rateDialog.rateButton.setText("Rate Now");
        rateDialog.closeButton.setText("Close");


        // The primary background goes to Rate Now and Close, the two white-text, semi-bold
        // buttons; the secondary one goes to Later and Never, which get black, regular text.
        Drawable primaryButtonBackground = context.getResources().getDrawable(R.drawable.rate_now_button_bg_press_unpress, null);

        rateDialog.rateButton.setBackground(primaryButtonBackground);
        rateDialog.closeButton.setBackground(primaryButtonBackground.getConstantState().newDrawable());


        // Each of the two drawables is applied to two views, each view with its own copy, so one
        // button's pressed state does not show on the other.
        Drawable secondaryButtonBackground = context.getResources().getDrawable(R.drawable.rate_all_button_bg_press_unpress, null);

        rateDialog.laterButton.setBackground(secondaryButtonBackground);
        rateDialog.neverButton.setBackground(secondaryButtonBackground.getConstantState().newDrawable());

        // Loaded once and shared by the Rate Now and Close buttons and both text views.
        Typeface semiBold = ResourcesCompat.getFont(context,R.font.sfprotext_semibold);
        rateDialog.rateButton.setTypeface(semiBold);
        rateDialog.closeButton.setTypeface(semiBold);


        rateDialog.titleText.setTypeface(semiBold);
        rateDialog.thanksText.setTypeface(semiBold);
        rateDialog.rateButton.setTextColor(Color.WHITE);
        rateDialog.closeButton.setTextColor(Color.WHITE);


        rateDialog.showNever=true;
        rateDialog.neverButton.setVisibility(View.VISIBLE);




        Drawable starEmpty = context.getResources().getDrawable(R.drawable.star_empty_svg, null);
        rateDialog.starBar.setEmptyDrawable(starEmpty);

        Drawable starFilled=context.getResources().getDrawable(R.drawable.star_svg, null);
        rateDialog.starBar.setFilledDrawable(starFilled);


        Typeface regular = ResourcesCompat.getFont(context,R.font.sfprotext_regular);
        rateDialog.laterButton.setTypeface(regular);
        rateDialog.neverButton.setTypeface(regular);
        rateDialog.laterButton.setTextColor(Color.BLACK);
        rateDialog.neverButton.setTextColor(Color.BLACK);
        // Equal width and height, 90 each, keep every star square.
        rateDialog.starBar.setStarWidth(90);
        rateDialog.starBar.setStarHeight(90);

        return rateDialog;
    }
}
