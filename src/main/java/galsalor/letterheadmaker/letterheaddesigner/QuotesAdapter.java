/*
 * Shows quote strings in a RecyclerView, one letterhead_item_quotes row per quote. Each row's text
 * view gets a click listener built from this adapter and the row's position. A null quote list is
 * shown as an empty list.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.letterhead.listeners.ItemClickListener;

import java.util.List;

public class QuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<String> quotes;
    public QuoteClickListener listener;

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding is never asked to read from it.
        return this.quotes != null ? this.quotes.size() : 0;
    }

    /**
     * The cast holds because onCreateViewHolder only creates QuoteViewHolder. A fresh listener is
     * attached on every bind because a recycled row may now sit at a different position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((QuoteViewHolder) viewHolder).quoteText.setText(this.quotes.get(position));
        ((QuoteViewHolder) viewHolder).quoteText.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuoteViewHolder(LayoutInflater.from(this.context).inflate(R.layout.letterhead_item_quotes, parent, false));
    }

    public QuotesAdapter(Context context, List<String> quotes, QuoteClickListener clickListener) {
        this.context = context;
        this.quotes = quotes;
        this.listener = clickListener;
    }


    public interface QuoteClickListener {
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        public TextView quoteText;

        public QuoteViewHolder(View view) {
            super(view);
            this.quoteText = view.findViewById(R.id.tv_quotes);
        }
    }
}
