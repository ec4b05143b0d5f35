package galsalor.letterheadmkr.letterpostmaker.db;

import android.content.Context;

import letterhead.business.dao.BusinessDao;
import letterhead.business.dao.BusinessDaoImpl;
import app.data.i_2;
import app.data.p_2;
import app.data.w_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Opens the single-table business database and checks its schema each time it is opened.
 */
public final class LetterHeadAppDatabase_Impl extends LetterHeadAppDatabase {

    public volatile BusinessDao _businessDao;

    /**
     * Builds the open helper with version 1. The first hash string here equals the one written to
     * room_master_table. That string, the CREATE statement and the column map below must change
     * together.
     */
    @Override
    public m1.c_2 d(i_2 configuration) {
        w_2 _openCallback = new w_2(configuration, new w_2.a_2(1) {
            @Override
            public void a(m1.a_2 _db) {
                // AUTOINCREMENT means the uid of a deleted profile is never handed out again.
                _db.r("CREATE TABLE IF NOT EXISTS `LetterHeadBusiness` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logo_path` TEXT, `business_name` TEXT, `primary_phone` TEXT, `secondary_phone` TEXT, `e_mail` TEXT, `web_site` TEXT, `address` TEXT, `twitter` TEXT, `facebook` TEXT, `indeed` TEXT, `instagram` TEXT, `selected` INTEGER NOT NULL)");
                _db.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with OR REPLACE keeps a single row in this table.
                _db.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba9e69744494601c8f773bd220f27738')");
            }

            // Drops the table, losing every stored profile. The loop only checks that each entry
            // of g is non-null.
            @Override
            public void b(m1.a_2 _db) {
                _db.r("DROP TABLE IF EXISTS `LetterHeadBusiness`");
                if (LetterHeadAppDatabase_Impl.this.g != null) {
                    int _size = LetterHeadAppDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(LetterHeadAppDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void c(m1.a_2 _db) {
                if (LetterHeadAppDatabase_Impl.this.g != null) {
                    int _size = LetterHeadAppDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(LetterHeadAppDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            // The database is stored before i runs and before each entry of g receives it.
            @Override
            public void d(m1.a_2 _db) {
                LetterHeadAppDatabase_Impl.this.a = _db;
                LetterHeadAppDatabase_Impl.this.i(_db);
                if (LetterHeadAppDatabase_Impl.this.g != null) {
                    int _size = LetterHeadAppDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LetterHeadAppDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void e(m1.a_2 _db) {
            }

            @Override
            public void f(m1.a_2 _db) {
                k1.c_2.a(_db);
            }

            @Override
            public w_2.b_2 g(m1.a_2 _db) {
                // Lists the expected columns: 13, as in the CREATE statement. The true flags sit
                // on uid and selected, its two NOT NULL columns.
                final HashMap<String, k1.d_2.a_2> _columnsLetterHeadBusiness = new HashMap<String, k1.d_2.a_2>(13);
                _columnsLetterHeadBusiness.put("uid", new k1.d_2.a_2("uid", "INTEGER", true, 1, null, 1));
                _columnsLetterHeadBusiness.put("logo_path", new k1.d_2.a_2("logo_path", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("business_name", new k1.d_2.a_2("business_name", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("primary_phone", new k1.d_2.a_2("primary_phone", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("secondary_phone", new k1.d_2.a_2("secondary_phone", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("e_mail", new k1.d_2.a_2("e_mail", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("web_site", new k1.d_2.a_2("web_site", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("address", new k1.d_2.a_2("address", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("twitter", new k1.d_2.a_2("twitter", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("facebook", new k1.d_2.a_2("facebook", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("indeed", new k1.d_2.a_2("indeed", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("instagram", new k1.d_2.a_2("instagram", "TEXT", false, 0, null, 1));
                _columnsLetterHeadBusiness.put("selected", new k1.d_2.a_2("selected", "INTEGER", true, 0, null, 1));
                // No foreign keys or indices are expected, so adding either to the table makes the
                // comparison fail.
                final HashSet<k1.d_2.b_2> _foreignKeysLetterHeadBusiness = new HashSet<k1.d_2.b_2>(0);
                final HashSet<k1.d_2.d_3> _indicesLetterHeadBusiness = new HashSet<k1.d_2.d_3>(0);
                final k1.d_2 _infoLetterHeadBusiness = new k1.d_2("LetterHeadBusiness", _columnsLetterHeadBusiness, _foreignKeysLetterHeadBusiness, _indicesLetterHeadBusiness);
                final k1.d_2 _existingLetterHeadBusiness = k1.d_2.a(_db, "LetterHeadBusiness");
                // A mismatch returns false, with the expected and found schemas in the message.
                if (!_infoLetterHeadBusiness.equals(_existingLetterHeadBusiness)) {
                    return new w_2.b_2(false, "LetterHeadBusiness(galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness).\n"
                            + " Expected:\n" + _infoLetterHeadBusiness + "\n"
                            + " Found:\n" + _existingLetterHeadBusiness);
                }
                return new w_2.b_2(true, null);
            }
        }, "ba9e69744494601c8f773bd220f27738", "311f294197059051681b841428c5b015");
        final Context _context = configuration.b;
        final String _name = configuration.c;
        // Checked before building the helper, which cannot be built without a context.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final m1.c_2.b_2 _sqliteConfig = new m1.c_2.b_2(_context, _name, _openCallback, false);
        final m1.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public p_2 c() {
        // There are no shadow tables or views; LetterHeadBusiness is the only table passed on.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new p_2(this, _shadowTablesMap, _viewTables, "LetterHeadBusiness");
    }

    @Override
    public BusinessDao getBusinessDao() {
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
    public Map<Class<?>, List<Class<?>>> e() {
        // BusinessDao is registered with no type converters.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BusinessDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }
}
