/*
 * Room's implementation of the business database, which holds the single table LetterHeadBusiness.
 * createOpenHelper wires a schema delegate into the SQLite open helper. On a fresh file the
 * delegate creates the table and records the schema hash; on each open it stores the database,
 * starts the invalidation tracker and notifies callbacks; it also checks the live table against
 * the expected columns. getBusinessDao lazily creates a single BusinessDaoImpl bound to this
 * database.
 */
package galsalor.letterheadmkr.letterpostmaker.db;

import android.content.Context;

import letterhead.business.dao.BusinessDao;
import letterhead.business.dao.BusinessDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class LetterHeadAppDatabase_Impl extends LetterHeadAppDatabase {

    /**
     * Volatile so that the unlocked read in getBusinessDao sees either null or a fully built DAO.
     */
    public volatile BusinessDao _businessDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; the two hashes passed after the delegate are what RoomOpenHelper
        // compares with the one stored in the database.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // uid is AUTOINCREMENT, so SQLite never hands out a deleted row's uid again;
                // selected is the only other NOT NULL column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LetterHeadBusiness` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logo_path` TEXT, `business_name` TEXT, `primary_phone` TEXT, `secondary_phone` TEXT, `e_mail` TEXT, `web_site` TEXT, `address` TEXT, `twitter` TEXT, `facebook` TEXT, `indeed` TEXT, `instagram` TEXT, `selected` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash that later opens compare against; OR REPLACE keeps
                // this a single row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba9e69744494601c8f773bd220f27738')");
            }

            // Drops the table, losing every stored profile. The loop only checks that each entry
            // of mCallbacks is non-null.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `LetterHeadBusiness`");
                if (LetterHeadAppDatabase_Impl.this.mCallbacks != null) {
                    int _size = LetterHeadAppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(LetterHeadAppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // As in dropAllTables, the loop only checks each callback for null and calls none
                // of them.
                if (LetterHeadAppDatabase_Impl.this.mCallbacks != null) {
                    int _size = LetterHeadAppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(LetterHeadAppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            // The database is stored before the invalidation tracker starts and before each
            // callback receives it.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                LetterHeadAppDatabase_Impl.this.mDatabase = _db;
                LetterHeadAppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (LetterHeadAppDatabase_Impl.this.mCallbacks != null) {
                    int _size = LetterHeadAppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LetterHeadAppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration and clears Room's FTS content-sync triggers.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives its name, SQL type, NOT NULL flag and primary-key position, so
                // uid alone is key part 1, and only uid and selected must be non-null.
                final HashMap<String, TableInfo.Column> _columnsLetterHeadBusiness = new HashMap<String, TableInfo.Column>(13);
                _columnsLetterHeadBusiness.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsLetterHeadBusiness.put("logo_path", new TableInfo.Column("logo_path", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("business_name", new TableInfo.Column("business_name", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("primary_phone", new TableInfo.Column("primary_phone", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("secondary_phone", new TableInfo.Column("secondary_phone", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("e_mail", new TableInfo.Column("e_mail", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("web_site", new TableInfo.Column("web_site", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("twitter", new TableInfo.Column("twitter", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("facebook", new TableInfo.Column("facebook", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("indeed", new TableInfo.Column("indeed", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("instagram", new TableInfo.Column("instagram", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLetterHeadBusiness = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLetterHeadBusiness = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLetterHeadBusiness = new TableInfo("LetterHeadBusiness", _columnsLetterHeadBusiness, _foreignKeysLetterHeadBusiness, _indicesLetterHeadBusiness);
                final TableInfo _existingLetterHeadBusiness = TableInfo.read(_db, "LetterHeadBusiness");
                // Any difference in columns, types, nullability, keys or indices fails; for
                // example, an existing selected column that allows NULL would not match.
                if (!_infoLetterHeadBusiness.equals(_existingLetterHeadBusiness)) {
                    // The message names the entity and prints both table descriptions; a false
                    // result stops the open with this text.
                    return new RoomOpenHelper.ValidationResult(false, "LetterHeadBusiness(galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness).\n"
                            + " Expected:\n" + _infoLetterHeadBusiness + "\n"
                            + " Found:\n" + _existingLetterHeadBusiness);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ba9e69744494601c8f773bd220f27738", "311f294197059051681b841428c5b015");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // Checked before the SQLite configuration is built, so a missing context fails here with a
        // clear message.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
        // The factory from the builder creates the helper; the callback above runs when that
        // helper opens the file.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views are registered, so only writes to LetterHeadBusiness notify
        // observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LetterHeadBusiness");
    }

    @Override
    public void clearAllTables() {
        // DELETE empties the table but keeps it; SQLite keeps the AUTOINCREMENT counter, so new
        // uids continue above the old highest.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `LetterHeadBusiness`");
    }

    @Override
    public BusinessDao getBusinessDao() {
        // Double-checked creation: the fast path skips the lock once the DAO exists, and the
        // second null check under the lock stops two threads from each building one.
        if (_businessDao != null) {
            return _businessDao;
        } else {
            synchronized(this) {
                if(_businessDao == null) {
                    _businessDao = new BusinessDaoImpl(this);
                }
                return _businessDao;
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // BusinessDao is listed with an empty list because it needs no type converters.
        _typeConvertersMap.put(BusinessDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }
}
