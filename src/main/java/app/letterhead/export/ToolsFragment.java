/*
 * Builds the editor's bottom tool area. Four tab buttons drive a ViewPager whose pages are a text
 * tab, two OptionsTab pages for background and image options, and a template tab. A button click
 * moves the selected state to that button and pages over. The starting tab comes from the optional
 * "currTab" argument. OptionsTab inflates the layout named in its arguments and wires each option
 * view to the activity's doActionFor, together with the element type the tab was built for.
 */
package app.letterhead.export;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadOptionUi;

import app.undo.EditHistory;

/**
 * The editor's tools at the bottom ("fragment_tools"): a row of tab buttons over a pager of
 * option tabs (text, background, image, templates). Each option starts its editor action.
 */
public class ToolsFragment extends Fragment {
    public View rootView;
    /**
     * Set up in onCreateView; tab() and showShapeTab use it, so they only work after the view
     * exists.
     */
    public ViewPager viewPager;
    public View textButton, backgroundButton, imageButton, templatesButton;
    /**
     * The tab button shown as selected.
     */
    public View activeButton;
    /**
     * Set when the pager adapter creates that page, so it is null until then; tab() checks it
     * before use.
     */
    public TextTabFragment textFragment;
    public TemplateFragment templateFragment;
    /**
     * The background tab, whose crop option CropOptions enables in crop mode 4.
     */
    public OptionsTab bgFragment;

    /**
     * A tab of options that all act on one kind of element.
     */
    public static class OptionsTab extends Fragment {
        public View rootView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Must be created through of(), which sets the layout id and element type read here.
            ViewGroup options = (ViewGroup) inflater.inflate(getArguments().getInt("layout"), container, false);
            rootView = options;
            // A long tab scrolls across: its options are the scroll view's row.
            if (options instanceof HorizontalScrollView) {
                // Every child of the row is then cast to LetterHeadOptionUi, so the layout may
                // hold only option views.
                options = (ViewGroup) options.getChildAt(0);
            }
            final EditHistory.ElementType type = (EditHistory.ElementType) getArguments().getSerializable("type");
            for (int i = 0; i < options.getChildCount(); i++) {
                final LetterHeadOptionUi option = (LetterHeadOptionUi) options.getChildAt(i);
                // The click reads option.action when it happens and passes the tab's type, so all
                // options of one tab act on the same element type.
                option.setActionEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((LetterHeadMainActivity) getActivity()).doActionFor(option.action, type);
                    }
                });
            }
            return rootView;
        }

        /**
         * Arguments survive the system recreating the fragment, which a constructor parameter
         * would not.
         */
        public static OptionsTab of(int layout, EditHistory.ElementType type) {
            OptionsTab tab = new OptionsTab();
            Bundle args = new Bundle();
            args.putInt("layout", layout);
            args.putSerializable("type", type);
            tab.setArguments(args);
            return tab;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.letterhead_fragment_tools, container, false);
        viewPager = rootView.findViewById(R.id.tools_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in view reaches the resumed
        // state.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the adapter needs a new page, so these fields keep the
                // last instances it made; the image page (position 2) is not kept.
                if (position == 0) {
                    return textFragment = new TextTabFragment();
                } else if (position == 1) {
                    return bgFragment = OptionsTab.of(R.layout.letterhead_fragment_background_tab, EditHistory.ElementType.bg);
                } else if (position == 2) {
                    return OptionsTab.of(R.layout.letterhead_fragment_image_tab, EditHistory.ElementType.shape);
                }
                return templateFragment = new TemplateFragment();
            }
        });
        // The page numbers must match getItem: 0 text, 1 background, 2 image, 3 templates.
        textButton = tab(R.id.tools_text, 0);
        backgroundButton = tab(R.id.tools_background, 1);
        imageButton = tab(R.id.tools_image, 2);
        templatesButton = tab(R.id.tools_templates, 3);
        // Without arguments the text tab opens, and so does any currTab outside 1..3.
        int currTab = getArguments() != null ? getArguments().getInt("currTab") : 0;
        (currTab == 1 ? backgroundButton : currTab == 2 ? imageButton : currTab == 3 ? templatesButton : textButton).performClick();
        return rootView;
    }

    /**
     * A tab button shows its page; the text tab shows the options for the current selection.
     */
    public View tab(int id, final int page) {
        final View button = rootView.findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one button is selected at a time: the previous one is cleared before this
                // one is marked.
                if (activeButton != null) {
                    activeButton.setSelected(false);
                }
                activeButton = button;
                button.setSelected(true);
                viewPager.setCurrentItem(page);
                // The text tab's options depend on whether the canvas has a selected text (-1
                // means none), so the tab refreshes on every click of its button.
                if (page == 0 && textFragment != null) {
                    textFragment.showSelectedState(((LetterHeadMainActivity) getActivity()).canvasView.selectedTextId != -1);
                }
            }
        });
        return button;
    }

    /**
     * Goes through the button's click so that the selected state and the page change together.
     */
    public void showShapeTab() {
        imageButton.performClick();
    }
}
