package app.data;

import java.util.Objects;

import sqlite.OpenHelper;
import sqlite.SqlDatabase;

/**
 * Forwards the database name and the write-ahead logging setting to delegate.
 */
public final class DelegatingOpenHelper
implements OpenHelper,
DelegateHolder {
    /**
     * Must be set before getDatabaseName or setWriteAheadLoggingEnabled is called.
     */
    public OpenHelper delegate;
    public WrappedDatabase database;

    @Override
    public void close() {
        throw null;
    }

    @Override
    public SqlDatabase getWritableDatabase() {
        Objects.requireNonNull(this.database);
        throw null;
    }

    @Override
    public OpenHelper getDelegate() {
        return this.delegate;
    }

    @Override
    public String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean bl) {
        this.delegate.setWriteAheadLoggingEnabled(bl);
    }

    public static final class WrappedDatabase
    implements SqlDatabase {
    }

}
