/*
 * Forwards a tap on a business row's delete button to the adapter's BusinessActionListener,
 * passing the position captured when the row was bound.
 */
package app.letterhead.ui;

import android.view.View;

public class BusinessDeleteClickListener implements View.OnClickListener {
    public final BusinessAdapter adapter;
    public final int position;

    public BusinessDeleteClickListener(BusinessAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // Read at tap time, so a later change to adapter.listener takes effect; null means the tap
        // is ignored.
        BusinessAdapter.BusinessActionListener businessActionListener = this.adapter.listener;
        if (businessActionListener != null) {
            businessActionListener.onBusinessDelete(this.position);
        }
    }
}
