/*
 * Shares one writable SQLite database among callers by counting how many currently hold it. The
 * subclass supplies the SQLiteOpenHelper through createHelper. acquireDatabase opens the database
 * on the first acquire and increments the count, and releaseDatabase decrements it and closes the
 * passed database once it reaches zero, so each acquire needs exactly one matching release.
 */
package android.support.v4.car;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

abstract class AbstractDatabaseManager<T extends SQLiteOpenHelper> {
    private final T helper;

    private SQLiteDatabase database;
    private volatile int refCount = 0;

    AbstractDatabaseManager(Context context) {
        // createHelper runs inside the base constructor, so a subclass override sees its own
        // fields still at their default values.
        helper = createHelper(context);
    }

    abstract T createHelper(Context context);

    synchronized SQLiteDatabase acquireDatabase() {
        // Only the first acquirer opens the database. If opening fails, the error goes to the
        // caller and refCount stays as it was.
        if (refCount == 0) {
            try {
                database = helper.getWritableDatabase();
            } catch (Throwable e) {
                throw e;
            }
        }

        refCount++;
        return database;
    }

    /**
     * Bypasses refCount entirely; callers close this connection themselves, for example with
     * closeDatabase.
     */
    SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    void closeDatabase(SQLiteDatabase db) {
        db.close();
    }

    synchronized void releaseDatabase(SQLiteDatabase db) {
        refCount--;
        if (refCount <= 0) {
            if (db != null) {
                db.close();
            }
        }
    }
}
