package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;

import contexts.AutoDeliveryContext;
import contexts.DeliveryContext;
import persistence.EventStore;
import priorities.PriorityMapping;
import sqlite.SqlDatabase;
import transport.EncodingType;

/**
 * Kind 0 runs an integrity check. Every other kind lists transport contexts.
 */
public final class TransportContextsQuery implements EventStore.Mapper {

    public static final TransportContextsQuery UNWRAP = new TransportContextsQuery(0);
    public static final TransportContextsQuery QUERY = new TransportContextsQuery(1);

    public final int kind;

    public TransportContextsQuery(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object object) {
        int n = this.kind;
        switch (n) {
            default: {
                SQLiteDatabase database = (SQLiteDatabase) object;
                EncodingType encoding = EventStore.defaultEncoding;
                // The join keeps only contexts that have at least one event. DISTINCT folds the
                // repeats one context gets per event. The getString and getInt indexes below
                // follow this select order.
                Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList<Object> contexts = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        DeliveryContext.Builder builder = DeliveryContext.builder();
                        builder.setBackendName(cursor.getString(1));
                        builder.setPriority(PriorityMapping.fromValue(cursor.getInt(2)));
                        String string = cursor.getString(3);
                        // A null extras column stays null. Otherwise the text is decoded with
                        // Base64 flag 0.
                        byte[] extras = string == null ? null : Base64.decode(string, 0);
                        // Requires builder() to return an AutoDeliveryContext.Builder, or this
                        // cast throws ClassCastException.
                        AutoDeliveryContext.Builder autoBuilder = (AutoDeliveryContext.Builder) builder;
                        autoBuilder.extras = extras;
                        contexts.add(autoBuilder.build());
                    }
                    return contexts;
                }
                finally {
                    // The cursor is closed even when mapping a row throws.
                    cursor.close();
                }
            }
            case 0:
        }
        return ((SqlDatabase) object).integrityCheck();
    }
}
