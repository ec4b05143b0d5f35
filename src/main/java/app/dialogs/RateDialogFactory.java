package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import cc.e_2;
import galsalor.letterheadmaker.letterheaddesigner.R;
import androidx.core.content.res.ResourcesCompat;

public class RateDialogFactory {
    /**
     * Sets fixed texts, backgrounds, fonts, colors and star images on the new dialog and returns
     * it without calling show.
     */
    public static e_2 create(Context context) {
        e_2 rateDialog=new e_2(context, new e_2.d_2() {
            @Override
            public void a() {
                // The store link is built from this app's own package name, so it always opens
                // this app's listing.
                String appPackageName =context.getPackageName();

                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName));

                context.startActivity(intent);
            }
        });
        rateDialog.e.setText("Did you like our app?");
        rateDialog.f.setText("Thank you for feedback");
        rateDialog.g.setText("Never");
        rateDialog.h.setText("Later");
        rateDialog.i.setText("Rate Now");
        rateDialog.j.setText("Close");


        // getDrawable(int, Theme) requires API 21. A null theme resolves the drawable without
        // theme attributes.
        Drawable primaryButtonBackground = context.getResources().getDrawable(R.drawable.rate_now_button_bg_press_unpress, null);

        rateDialog.i.setBackground(primaryButtonBackground);
        rateDialog.j.setBackground(primaryButtonBackground.getConstantState().newDrawable());


        // Each of the two drawables is applied to two views, each view with its own copy, so one
        // button's pressed state does not show on the other.
        Drawable secondaryButtonBackground = context.getResources().getDrawable(R.drawable.rate_all_button_bg_press_unpress, null);

        rateDialog.h.setBackground(secondaryButtonBackground);
        rateDialog.g.setBackground(secondaryButtonBackground.getConstantState().newDrawable());

        Typeface semiBold = ResourcesCompat.getFont(context,R.font.sfprotext_semibold);
        rateDialog.i.setTypeface(semiBold);
        rateDialog.j.setTypeface(semiBold);


        rateDialog.e.setTypeface(semiBold);
        rateDialog.f.setTypeface(semiBold);
        rateDialog.i.setTextColor(Color.WHITE);
        rateDialog.j.setTextColor(Color.WHITE);


        // Set before the visibility call below.
        rateDialog.v=true;
        rateDialog.g.setVisibility(View.VISIBLE);




        Drawable starEmpty = context.getResources().getDrawable(R.drawable.star_empty_svg, null);
        rateDialog.n.setEmptyDrawable(starEmpty);

        Drawable starFilled=context.getResources().getDrawable(R.drawable.star_svg, null);
        rateDialog.n.setFilledDrawable(starFilled);


        Typeface regular = ResourcesCompat.getFont(context,R.font.sfprotext_regular);
        rateDialog.h.setTypeface(regular);
        rateDialog.g.setTypeface(regular);
        rateDialog.h.setTextColor(Color.BLACK);
        rateDialog.g.setTextColor(Color.BLACK);
        // Width and height both use 90, so each star is square.
        rateDialog.n.setStarWidth(90);
        rateDialog.n.setStarHeight(90);

        return rateDialog;
    }
}
