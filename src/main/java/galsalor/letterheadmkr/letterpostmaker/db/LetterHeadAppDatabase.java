package galsalor.letterheadmkr.letterpostmaker.db;

import android.content.Context;

import letterhead.business.dao.BusinessDao;
import app.data.t_2;
import app.data.v_2;

/**
 * One shared database for the business profiles.
 */
public abstract class LetterHeadAppDatabase extends v_2 {
    public static volatile LetterHeadAppDatabase instance = null;

    /**
     * Synchronized so concurrent first calls build only one instance. Renaming the file would open
     * an empty database instead of the stored profiles.
     */
    public static synchronized LetterHeadAppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = t_2.a(context, LetterHeadAppDatabase.class, "BusinessDatabase.festdb").b();
        }

        return instance;
    }

    public abstract BusinessDao getBusinessDao();
}
