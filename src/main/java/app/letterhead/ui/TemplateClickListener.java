/*
 * Handles a tap on a template thumbnail. It reports the template to the adapter's listener, then
 * moves the selection marker to the tapped row.
 */
package app.letterhead.ui;

public final class TemplateClickListener implements android.view.View.OnClickListener {
    public final TemplateAdapter adapter;
    public final int position;
    public final TemplateAdapter.TemplateHolder holder;

    public TemplateClickListener(TemplateAdapter adapter, int position, TemplateAdapter.TemplateHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public final void onClick(android.view.View it) {
        // Uses the position captured at bind. adapter.listener must be non-null, as it is called
        // without a check.
        adapter.listener.onTemplateClick(position, adapter.templates.get(position));
        // Stores the holder's current adapter position; the rebind then redraws every row's
        // marker.
        adapter.selectedPosition = holder.getAdapterPosition();
        adapter.notifyDataSetChanged();
    }
}
