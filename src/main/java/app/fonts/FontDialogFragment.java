/*
 * Shows a frameless, full-screen dialog where the user picks fonts from three pages in a ViewPager
 * with a tab strip. The caller sets fonts and selectedFont, and optionally listener, before the
 * dialog is shown. onCreateView inflates the layout and wires four buttons. onActivityCreated then
 * loads the fonts into the LetterHeadTextSelector and builds the pager adapter around that same
 * selector, so taps in any page change what is reported. The OK and done buttons pass the
 * selector's font ids to the listener when one is set, then dismiss. The two cancel buttons only
 * dismiss.
 */
package app.fonts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import galsalor.letterheadmaker.letterheaddesigner.GoogleTabStrip.LetterHeadSlidingTabLayout;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadTextSelector;

import app.fontdata.FontIdList;

/**
 * Font Dialog fragment
 */
public class FontDialogFragment extends DialogFragment {

    /**
     * Told the chosen fonts when OK or done is pressed.
     */
    public interface FontSelectionListener {
        /**
         * Receives the ids read from the text selector at the moment of the press, not the fonts
         * field given to the dialog.
         */
        void applyTextFont(FontIdList fonts);
    }

    /**
     * Optional; while null, OK and done close the dialog without reporting anything.
     */
    public FontSelectionListener listener = null;
    /**
     * Needed by onActivityCreated together with selectedFont; if either is null the dialog is
     * dismissed there.
     */
    public FontIdList fonts;
    public String selectedFont;
    public View rootView;
    public ViewPager pager;
    public LetterHeadSlidingTabLayout tabStrip;

    public FontDialogFragment() {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // no-frame style with the edit dialog theme
        setStyle(STYLE_NO_FRAME, R.style.DialogThemeEdit);
        // setStyle only takes effect if it is called before the dialog is created, which happens
        // after onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(fonts==null || selectedFont == null) { // nothing to select from
            dismiss();
        }
        // rootView is assigned in onCreateView, so this lookup depends on onCreateView having run first.
        pager = rootView.findViewById(R.id.fonts_pager);
        tabStrip = rootView.findViewById(R.id.fonts_titleStrip);
        ((LetterHeadTextSelector)rootView.findViewById(R.id.textFont)).setFonts(fonts);
        ((LetterHeadTextSelector)rootView.findViewById(R.id.textFont)).setTextSelectable(selectedFont);
        // The adapter is handed the same selector view that OK and done read, so a font picked in
        // any page's list shows up in the result. The application context is kept by the adapter
        // to load its page titles.
        pager.setAdapter(new FontPagerAdapter(getChildFragmentManager(), getActivity().getApplicationContext(), rootView.findViewById(R.id.textFont)));
        tabStrip.setDistributeEvenly(true);
        tabStrip.setViewPager(pager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.letterhead_font_dialog, container);
        // requestWindowFeature has to run before the dialog's content view is set, which
        // DialogFragment does only after this method returns.
        getDialog().requestWindowFeature( Window.FEATURE_NO_TITLE); // no title
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((LetterHeadTextSelector)rootView.findViewById(R.id.textFont)).setParentTouchInterceptor(rootView.findViewById(R.id.textFontScroll));

        rootView.findViewById(R.id.font_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null) {
                    // Reads the ids at press time, so the result includes every change made in the
                    // pages since the dialog opened.
                    FontIdList fontsIds = ((LetterHeadTextSelector) rootView.findViewById(R.id.textFont)).getFontsIds();
                    listener.applyTextFont(fontsIds);
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.font_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The done button repeats the OK button's behaviour exactly, and font_cancel below repeats
        // font_dialog_cancel.
        rootView.findViewById(R.id.font_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null) {
                    FontIdList fontsIds = ((LetterHeadTextSelector) rootView.findViewById(R.id.textFont)).getFontsIds();
                    listener.applyTextFont(fontsIds);
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.font_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception thrown while adjusting the window is caught and ignored, so onStart still
        // completes and the dialog stays at its default size.
        try {
            // MATCH_PARENT for both width and height, so the window fills the screen.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Fullscreen is set again here as well as in onCreateView.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch (Exception e){
            // ignored
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
