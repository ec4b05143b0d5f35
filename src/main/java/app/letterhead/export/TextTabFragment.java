/*
 * Shows the text-editing options of the letterhead editor as two alternative groups, one used when
 * no text element is selected and one when a text element is selected. onCreateView inflates the
 * layout, wires the option widgets in both groups to the host activity, then shows the group that
 * matches the canvas selection. showSelectedState swaps the groups later and does nothing until
 * the view exists. The host must be LetterHeadMainActivity, because both the selection check and
 * the click handlers cast to it.
 */
package app.letterhead.export;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadOptionUi;
import app.undo.EditHistory;

public class TextTabFragment extends Fragment {

    // <editor-fold defaultstate="collapsed" desc="fields, lifecycle">

    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.letterhead_fragment_text_tab, container, false);

        ViewGroup textUnselectedOptions = rootView.findViewById(R.id.text_unselected);
        bindOptionClicks(textUnselectedOptions);

        ViewGroup textSelectedOptions = rootView.findViewById(R.id.text_selected);
        bindOptionClicks(textSelectedOptions);

        // -1 means no text element is selected on the canvas
        boolean textSelected = ((LetterHeadMainActivity) getActivity()).canvasView.selectedTextId != -1;
        // This runs after rootView is assigned, so the null guard in showSelectedState passes and
        // the matching group is shown.
        showSelectedState(textSelected);
        return rootView;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="bindOptionClicks">

    public void bindOptionClicks(final ViewGroup container) {
        // Only direct children are scanned, so an option nested inside a child layout gets no
        // click handler.
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof LetterHeadOptionUi) {
                final LetterHeadOptionUi optionUi = (LetterHeadOptionUi) v;
                optionUi.setActionEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LetterHeadMainActivity activity = (LetterHeadMainActivity) getActivity();
                        // Every option in this tab reports the text element type, so the activity
                        // applies the option's action to text.
                        activity.doActionFor(optionUi.action, EditHistory.ElementType.text);
                    }
                });
            }
        }
    }

    // </editor-fold>

    // Shows the option group matching whether a text element is currently selected.
    public void showSelectedState(boolean selected) {
        if (rootView != null) {
            ViewGroup unselectedOptions = rootView.findViewById(R.id.text_unselected);
            ViewGroup selectedOptions = rootView.findViewById(R.id.text_selected);
            // GONE also frees the layout space, so with selected true only the selected group is
            // visible and takes up room.
            unselectedOptions.setVisibility(selected ? View.GONE : View.VISIBLE);
            selectedOptions.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
