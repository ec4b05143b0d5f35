/*
 * Room database for stored business profiles, reached through getInstance. getInstance builds the
 * one shared instance on its first call and returns it afterwards; being synchronized, concurrent
 * first calls still build it only once.
 */
package galsalor.letterheadmkr.letterpostmaker.db;

import android.content.Context;

import letterhead.business.dao.BusinessDao;
import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class LetterHeadAppDatabase extends RoomDatabase {
    public static volatile LetterHeadAppDatabase instance = null;

    public static synchronized LetterHeadAppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, LetterHeadAppDatabase.class, "BusinessDatabase.festdb").build();
        }

        return instance;
    }

    public abstract BusinessDao getBusinessDao();
}
