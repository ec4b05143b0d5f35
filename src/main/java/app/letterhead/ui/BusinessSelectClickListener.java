/*
 * Passes a tap on a row to the adapter's listener as onBusinessSelected with the row's position,
 * then has the adapter rebind all its rows.
 */
package app.letterhead.ui;

import android.view.View;

public class BusinessSelectClickListener implements View.OnClickListener {
    public final BusinessAdapter adapter;
    public final int position;

    public BusinessSelectClickListener(BusinessAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        BusinessAdapter.BusinessActionListener businessActionListener = this.adapter.listener;
        if (businessActionListener != null) {
            businessActionListener.onBusinessSelected(this.position);
        }
        // Runs even when no listener is set, so the rows are rebound after every tap.
        this.adapter.notifyDataSetChanged();
    }
}
