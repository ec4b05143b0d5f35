/*
 * Stores, edits, lists and deletes letterhead business records in the SQLite table
 * LetterHeadBusiness through Room, mapping each LetterHeadBusiness field to a column of the same
 * meaning. The constructor builds one insertion adapter, one deletion adapter and two shared
 * UPDATE statements on the given database, and the methods reuse them. Every write checks
 * threading, binds its arguments and runs inside a transaction that is marked successful only
 * after the statement executes, so a thrown error leads to a rollback in endTransaction. getAll
 * reads every row back into new objects, turning NULL columns into null fields and the selected
 * integer into a boolean.
 */
package letterhead.business.dao;

import android.database.Cursor;

import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BusinessDaoImpl implements BusinessDao {
    /**
     * The database that owns every statement and transaction here; all five statement holders
     * below are created against it.
     */
    public final RoomDatabase __db;
    /**
     * Reused for insert(); its bind order must match the column list in its INSERT text, thirteen
     * placeholders in all.
     */
    public final EntityInsertionAdapter<LetterHeadBusiness> __insertionAdapterOfLetterHeadBusiness;
    /**
     * Reused for delete(); only the uid of the passed object reaches the statement.
     */
    public final EntityDeletionOrUpdateAdapter<LetterHeadBusiness> __deletionAdapterOfLetterHeadBusiness;
    /**
     * Prepared once and handed out through acquire/release, so repeated calls to updateSelected
     * can share one compiled statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateSelected;
    /**
     * Like the one above but for updateDetails; its twelve placeholders are the eleven detail
     * columns followed by uid.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateDetails;

    public BusinessDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLetterHeadBusiness = new EntityInsertionAdapter<LetterHeadBusiness>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound uid of 0 into NULL instead of storing 0 literally,
                // and OR ABORT makes a constraint conflict fail this statement with an error
                // rather than replacing the row.
                return "INSERT OR ABORT INTO `LetterHeadBusiness` (`uid`,`logo_path`,`business_name`,`primary_phone`,`secondary_phone`,`e_mail`,`web_site`,`address`,`twitter`,`facebook`,`indeed`,`instagram`,`selected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final LetterHeadBusiness value) {
                // Index 1 is the uid placeholder inside nullif, so an object whose uid is still 0
                // is inserted with NULL in that position.
                stmt.bindLong(1, (long) value.uid);
                // Each nullable String is checked and bound as SQL NULL instead of being passed to
                // bindString; the same pattern repeats for placeholders 2 to 12.
                if (value.logoPath == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.logoPath);
                }
                if (value.businessName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.businessName);
                }
                if (value.primaryPhone == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.primaryPhone);
                }
                if (value.secondaryPhone == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.secondaryPhone);
                }
                if (value.eMail == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.eMail);
                }
                if (value.webSite == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.webSite);
                }
                if (value.address == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.address);
                }
                if (value.twitter == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.twitter);
                }
                if (value.facebook == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.facebook);
                }
                if (value.indeed == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.indeed);
                }
                if (value.instagram == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.instagram);
                }
                // The boolean is stored as 1 or 0; getAll treats any nonzero value read back as
                // true.
                final int _tmp = value.selected ? 1 : 0;
                stmt.bindLong(13, (long) _tmp);
            }
        };
        this.__deletionAdapterOfLetterHeadBusiness = new EntityDeletionOrUpdateAdapter<LetterHeadBusiness>(__db) {
            @Override
            public String createQuery() {
                // Matches by uid alone, so every other field of the passed object is ignored when
                // deleting.
                return "DELETE FROM `LetterHeadBusiness` WHERE `uid` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final LetterHeadBusiness value) {
                stmt.bindLong(1, (long) value.uid);
            }
        };
        new AtomicBoolean(false);
        this.__preparedStmtOfUpdateSelected = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE LetterHeadBusiness SET selected = ? WHERE uid = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDetails = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // All eleven detail columns are overwritten together, so a caller must pass every
                // value, including ones it does not mean to change.
                final String _query = "UPDATE LetterHeadBusiness SET logo_path = ?, business_name = ?, primary_phone = ?, secondary_phone = ?, e_mail = ?, web_site = ?,address = ?, twitter = ?, facebook = ?, indeed = ?, instagram = ? WHERE uid = ?";
                return _query;
            }
        };
    }

    @Override
    public void delete(final LetterHeadBusiness business) {
        // Room rejects this call on the main thread unless the database was built to allow it; the
        // same check opens each method below.
        this.__db.assertNotMainThread();
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The deletion adapter is a SharedSQLiteStatement, so acquire and release come from
            // that type.
            final SharedSQLiteStatement _adapter = this.__deletionAdapterOfLetterHeadBusiness;
            final SupportSQLiteStatement _stmt = _adapter.acquire();
            try {
                // Binds the uid directly; if no row has that uid, executeUpdateDelete changes zero
                // rows and no error is raised.
                _stmt.bindLong(1, (long) business.uid);
                _stmt.executeUpdateDelete();
            } catch (Throwable _t) {
                // Releasing before rethrowing keeps a failed bind or execute from leaving the
                // shared statement locked; the outer finally still ends the transaction without
                // the success mark, so nothing is committed.
                _adapter.release(_stmt);
                throw _t;
            }
            // Hand the shared statement back for reuse
            // release clears the lock only when the acquired statement is the shared instance.
            _adapter.release(_stmt);
            // Marked successful only after the delete ran and the statement was returned, so
            // endTransaction commits.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(final LetterHeadBusiness business) {
        this.__db.assertNotMainThread();
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter acquires its statement, fills it with the bind method above, executes
            // the insert and releases it; a constraint error from OR ABORT propagates, and
            // endTransaction then rolls back.
            this.__insertionAdapterOfLetterHeadBusiness.insert(business);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateSelected(final int uid, final boolean selected) {
        this.__db.assertNotMainThread();
        // The statement is acquired and bound before the transaction starts and is held until the
        // finally block below releases it.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateSelected.acquire();
        int _argIndex = 1;
        final int _tmp = selected ? 1 : 0;
        // Placeholder 1 is the selected value and placeholder 2 the uid, following the order in
        // the UPDATE text; for example updateSelected(7, true) binds 1 then 7 and sets selected =
        // 1 on the row with uid 7.
        _stmt.bindLong(_argIndex, (long) _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, (long) uid);
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Only the row with the given uid changes; other rows keep their selected values,
            // since this statement touches one uid at a time.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            final SharedSQLiteStatement _shared = this.__preparedStmtOfUpdateSelected;
            // Release happens after endTransaction, on success and on failure alike, so the shared
            // statement is free for the next caller.
            _shared.release(_stmt);
        }
    }

    @Override
    public void updateDetails(final int uid, final String logo_path, final String business_name,
            final String primary_phone, final String secondary_phone, final String e_mail,
            final String web_site, final String address, final String twitter,
            final String facebook, final String indeed, final String instagram) {
        this.__db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateDetails.acquire();
        int _argIndex = 1;
        // A null argument is stored as SQL NULL, clearing that column rather than keeping its old
        // value; the same holds for each of the eleven strings.
        if (logo_path == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, logo_path);
        }
        _argIndex = 2;
        if (business_name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, business_name);
        }
        _argIndex = 3;
        if (primary_phone == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, primary_phone);
        }
        _argIndex = 4;
        if (secondary_phone == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, secondary_phone);
        }
        _argIndex = 5;
        if (e_mail == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, e_mail);
        }
        _argIndex = 6;
        if (web_site == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, web_site);
        }
        _argIndex = 7;
        if (address == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, address);
        }
        _argIndex = 8;
        if (twitter == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, twitter);
        }
        _argIndex = 9;
        if (facebook == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, facebook);
        }
        _argIndex = 10;
        if (indeed == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, indeed);
        }
        _argIndex = 11;
        if (instagram == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, instagram);
        }
        _argIndex = 12;
        // The uid goes last, at placeholder 12, because the WHERE clause follows the eleven SET
        // placeholders.
        _stmt.bindLong(_argIndex, (long) uid);
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If no row has the given uid, no row changes and no error is raised.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            final SharedSQLiteStatement _shared = this.__preparedStmtOfUpdateDetails;
            // Returned after the transaction ends, in both the normal and the exception path.
            _shared.release(_stmt);
        }
    }

    @Override
    public List<LetterHeadBusiness> getAll() {
        final String _sql = "SELECT * FROM LetterHeadBusiness";
        // The query has no placeholders, so it is acquired with zero arguments; the pooled query
        // object is released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotMainThread();
        // false asks for the cursor as returned rather than a copied one, and null means no
        // cancellation signal is attached.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop, so the method does not
            // depend on the column order SELECT * returns.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndex(_cursor, "uid");
            final int _cursorIndexOfLogoPath = CursorUtil.getColumnIndex(_cursor, "logo_path");
            final int _cursorIndexOfBusinessName =
                    CursorUtil.getColumnIndex(_cursor, "business_name");
            final int _cursorIndexOfPrimaryPhone =
                    CursorUtil.getColumnIndex(_cursor, "primary_phone");
            final int _cursorIndexOfSecondaryPhone =
                    CursorUtil.getColumnIndex(_cursor, "secondary_phone");
            final int _cursorIndexOfEMail = CursorUtil.getColumnIndex(_cursor, "e_mail");
            final int _cursorIndexOfWebSite = CursorUtil.getColumnIndex(_cursor, "web_site");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndex(_cursor, "address");
            final int _cursorIndexOfTwitter = CursorUtil.getColumnIndex(_cursor, "twitter");
            final int _cursorIndexOfFacebook = CursorUtil.getColumnIndex(_cursor, "facebook");
            final int _cursorIndexOfIndeed = CursorUtil.getColumnIndex(_cursor, "indeed");
            final int _cursorIndexOfInstagram = CursorUtil.getColumnIndex(_cursor, "instagram");
            final int _cursorIndexOfSelected = CursorUtil.getColumnIndex(_cursor, "selected");
            // Sized from the row count; an empty table yields an empty list, never null.
            final List<LetterHeadBusiness> _result =
                    new ArrayList<LetterHeadBusiness>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LetterHeadBusiness _item;
                _item = new LetterHeadBusiness();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                // NULL columns become null fields, mirroring how insert and updateDetails bind
                // null strings as NULL.
                if (_cursor.isNull(_cursorIndexOfLogoPath)) {
                    _item.logoPath = null;
                } else {
                    _item.logoPath = _cursor.getString(_cursorIndexOfLogoPath);
                }
                if (_cursor.isNull(_cursorIndexOfBusinessName)) {
                    _item.businessName = null;
                } else {
                    _item.businessName = _cursor.getString(_cursorIndexOfBusinessName);
                }
                if (_cursor.isNull(_cursorIndexOfPrimaryPhone)) {
                    _item.primaryPhone = null;
                } else {
                    _item.primaryPhone = _cursor.getString(_cursorIndexOfPrimaryPhone);
                }
                if (_cursor.isNull(_cursorIndexOfSecondaryPhone)) {
                    _item.secondaryPhone = null;
                } else {
                    _item.secondaryPhone = _cursor.getString(_cursorIndexOfSecondaryPhone);
                }
                if (_cursor.isNull(_cursorIndexOfEMail)) {
                    _item.eMail = null;
                } else {
                    _item.eMail = _cursor.getString(_cursorIndexOfEMail);
                }
                if (_cursor.isNull(_cursorIndexOfWebSite)) {
                    _item.webSite = null;
                } else {
                    _item.webSite = _cursor.getString(_cursorIndexOfWebSite);
                }
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _item.address = null;
                } else {
                    _item.address = _cursor.getString(_cursorIndexOfAddress);
                }
                if (_cursor.isNull(_cursorIndexOfTwitter)) {
                    _item.twitter = null;
                } else {
                    _item.twitter = _cursor.getString(_cursorIndexOfTwitter);
                }
                if (_cursor.isNull(_cursorIndexOfFacebook)) {
                    _item.facebook = null;
                } else {
                    _item.facebook = _cursor.getString(_cursorIndexOfFacebook);
                }
                if (_cursor.isNull(_cursorIndexOfIndeed)) {
                    _item.indeed = null;
                } else {
                    _item.indeed = _cursor.getString(_cursorIndexOfIndeed);
                }
                if (_cursor.isNull(_cursorIndexOfInstagram)) {
                    _item.instagram = null;
                } else {
                    _item.instagram = _cursor.getString(_cursorIndexOfInstagram);
                }
                final int _tmp = _cursor.getInt(_cursorIndexOfSelected);
                // Any nonzero stored value reads as true, so 1 from the insert binding becomes
                // selected.
                _item.selected = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released whether the loop finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
