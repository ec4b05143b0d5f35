package app.fonts;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import galsalor.letterheadmaker.letterheaddesigner.GoogleTabStrip.LetterHeadSlidingTabLayout;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadTextSelector;

import fontdata.FontIdList;
import listeners.FontSelectionHandler;

/**
 * Font Dialog fragment
 */
public class FontDialogFragment extends b1.b_2 {

    /**
     * The OK and done handlers cast the listener to FontSelectionHandler, so any listener set here
     * must also implement that interface or a ClassCastException follows.
     */
    public interface FontSelectionListener {
    }

    /**
     * When left null, OK and done just close the dialog without applying fonts.
     */
    public FontSelectionListener listener = null;
    public FontIdList fonts;
    public String selectedFont;
    public View rootView;
    public ViewPager pager;
    public LetterHeadSlidingTabLayout tabStrip;

    public FontDialogFragment() {

    }

    @Override
    public void b0(Bundle savedInstanceState) {

    }


    @Override
    public void e0(View view, Bundle savedInstanceState) {

    }

    @Override
    public void S(Bundle savedInstanceState) {
        // no-frame style with the edit dialog theme
        if (FragmentManager.O(2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to 2, 2131951905");
        }
        h0 = 2;
        i0_3 = android.R.style.Theme_Panel;
        i0_3 = R.style.DialogThemeEdit;
        // The style fields are assigned before the super call so they are already in place when it
        // runs.
        super.S(savedInstanceState);
    }

    @Override
    public void O(Bundle savedInstanceState) {
        N = true;
        if(fonts==null || selectedFont == null) { // nothing to select from
            A0(false,false);
        }
        // rootView is assigned in T, so this lookup depends on T having run first.
        pager = (ViewPager) rootView.findViewById(R.id.fonts_pager);
        tabStrip = (LetterHeadSlidingTabLayout)rootView.findViewById(R.id.fonts_titleStrip);
        ((LetterHeadTextSelector)rootView.findViewById(R.id.textFont)).setFonts(fonts);
        ((LetterHeadTextSelector)rootView.findViewById(R.id.textFont)).setTextSelectable(selectedFont);
        // Every page gets this same selector instance, and it is the one the OK and done handlers
        // read the chosen fonts from.
        pager.setAdapter(new FontPagerAdapter(r(), g().getApplicationContext(), (LetterHeadTextSelector) rootView.findViewById(R.id.textFont)));
        tabStrip.setDistributeEvenly(true);
        tabStrip.setViewPager(pager);
    }

    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.letterhead_font_dialog, container);
        // A window feature must be requested before content is added to the window, so this has to
        // stay in view creation.
        o0.requestWindowFeature( Window.FEATURE_NO_TITLE); // no title
        o0.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((LetterHeadTextSelector)rootView.findViewById(R.id.textFont)).setParentTouchInterceptor((ScrollView)rootView.findViewById(R.id.textFontScroll));

        ((Button) rootView.findViewById(R.id.font_dialog_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the chosen fonts are dropped, but the dialog still closes.
                if(listener!=null) {
                    FontIdList fontsIds = ((LetterHeadTextSelector) rootView.findViewById(R.id.textFont)).getFontsIds();
                    ((FontSelectionHandler)listener).applyTextFont(fontsIds);
                }
                A0(false,false);
            }
        });
        ((Button) rootView.findViewById(R.id.font_dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                A0(false,false);
            }
        });
        ((ImageView) rootView.findViewById(R.id.font_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The done icon behaves exactly like the OK button.
                if(listener!=null) {
                    FontIdList fontsIds = ((LetterHeadTextSelector) rootView.findViewById(R.id.textFont)).getFontsIds();
                    ((FontSelectionHandler)listener).applyTextFont(fontsIds);
                }
                A0(false,false);
            }
        });
        ((ImageView) rootView.findViewById(R.id.font_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel icon behaves exactly like the cancel button.
                A0(false,false);
            }
        });
        return rootView;
    }

    @Override
    public void c0() {
        super.c0();
        // Any exception here, including a null pointer, is swallowed and the window keeps its
        // previous layout.
        try {
            // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
            o0.getWindow().setLayout(-1, -1);
            // Fullscreen is set again here as well as in T.
            o0.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch (Exception e){
            // ignored
        }
    }
    @Override
    public void V() {
        super.V();
    }
}
