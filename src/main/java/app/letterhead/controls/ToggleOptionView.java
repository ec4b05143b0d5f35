/*
 * Shows an on/off switch with a text label, both from an inflated layout, and passes switch
 * changes to an optional listener.
 */
package app.letterhead.controls;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import galsalor.letterheadmaker.letterheaddesigner.R;

public class ToggleOptionView extends LinearLayout {

    public SwitchCompat toggle;
    public TextView label;

    public ToggleOptionView(Context context, boolean checked, CompoundButton.OnCheckedChangeListener listener){
        super(context);

        inflate(getContext(), R.layout.letterhead_option_toggle, this);
        toggle = findViewById(R.id.toggle_handle);
        label = findViewById(R.id.toggle_action_label);
        // The state is set before any listener is attached, so the starting value does not fire
        // the listener.
        toggle.setChecked(checked);
        if(listener != null){
            toggle.setOnCheckedChangeListener(listener);
        }
    }

    public boolean getState(){
        return toggle.isChecked();
    }

    /**
     * Replaces whatever listener the constructor set; passing null removes it.
     */
    public void setOnCheckedChange(CompoundButton.OnCheckedChangeListener listener){
        toggle.setOnCheckedChangeListener(listener);
    }

    /**
     * The parameter hides the label field, so this.label is needed to reach the TextView.
     */
    public void setToggleLabel(String label) {
        this.label.setText(label);

    }
}
