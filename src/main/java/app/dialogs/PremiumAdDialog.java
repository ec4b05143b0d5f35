/*
 * Shows a dimmed, untitled dialog offering a watch-ad option and reports which button was pressed
 * to an optional listener. Both buttons dismiss the dialog before notifying the listener; with a
 * null listener they just close it.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import galsalor.letterheadmaker.letterheaddesigner.R;

public class PremiumAdDialog {


    public static void show(Context context,PremiumAdListener listener){
        final Dialog proDialog = new Dialog(context, R.style.DialogThemeRate);
        proDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        proDialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 0.7 sets 70% dimming behind the dialog; the FLAG_DIM_BEHIND added above is what turns
        // dimming on.
        proDialog.getWindow().setDimAmount(0.7f);
        proDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // The back key cancels the dialog but outside taps do not; a back-key cancel calls neither
        // listener method.
        proDialog.setCancelable(true);
        proDialog.setCanceledOnTouchOutside(false);

        proDialog.setContentView(R.layout.pro_dialog);
        SpannableString spannableString =new SpannableString("Watch Ad to use \n Premium Letterhead");

        // Bolds indices 0 to 7 (end 8 is exclusive), which covers "Watch Ad": five letters, a
        // space and two letters.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView txt_title = proDialog
               .findViewById(R.id.txt_title);
        TextView btn_rate = proDialog
                .findViewById(R.id.btn_rate);
        TextView btn_close = proDialog
                .findViewById(R.id.btn_close);




        txt_title.setText(spannableString);

        btn_rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                proDialog.dismiss();
                if (listener != null) {
                    listener.onWatchAd();
                }

            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                proDialog.dismiss();
                if (listener != null) {
                    listener.close();
                }
            }
        });

        proDialog.show();
    }
    /**
     * onWatchAd follows the btn_rate button and close follows the close button; each runs after
     * dismiss.
     */
    public interface PremiumAdListener {

        void onWatchAd();

        void close( );
    }

}
