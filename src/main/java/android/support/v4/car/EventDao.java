/*
 * Stores events as JSON rows in the table event of the SQLite database event.db, through a
 * process-wide singleton. insertEvent adds a row with sent at 0, getPendingEvents reads back rows
 * still at 0 in insertion order, and updateSeq sets one row's sent to 1. Rows are never deleted
 * here. Each method borrows the database from AbstractDatabaseManager and returns it in a finally
 * block, so an exception still releases it.
 */
package android.support.v4.car;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.event.bean.event.EventRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The delayed-event store: one SQLite table of event JSON, each row pending until marked sent.
 */
public class EventDao extends AbstractDatabaseManager<SQLiteOpenHelper> {
    private static volatile EventDao instance;

    private EventDao(Context context) {
        super(context);
    }

    public static EventDao getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built object.
        if (instance == null) {
            synchronized (EventDao.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton holds no activity.
                    instance = new EventDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    SQLiteOpenHelper createHelper(Context context) {
        return new SQLiteOpenHelper(context, "event.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps seq growing and never reuses a value, so ordering by seq
                // gives insertion order.
                db.execSQL("CREATE TABLE event (seq INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, sent INTEGER NOT NULL DEFAULT 0)");
            }

            // The version stays 1, so this never runs, and a schema change would need a new
            // version here.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insertEvent(EventRecord record) {
        SQLiteDatabase db = acquireDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("json", record.getJson());
            db.insert("event", null, values);
        } finally {
            releaseDatabase(db);
        }
    }

    /** The records not yet sent, oldest first. */
    public List<EventRecord> getPendingEvents() {
        List<EventRecord> records = new ArrayList<>();
        SQLiteDatabase db = acquireDatabase();
        // The cursor closes through try-with-resources before the finally block releases the
        // database.
        try (Cursor cursor = db.query("event", new String[]{"seq", "json"}, "sent = ?",
                new String[]{"0"}, null, null, "seq")) {
            while (cursor.moveToNext()) {
                EventRecord record = new EventRecord();
                record.setSeq(cursor.getLong(0));
                record.setJson(cursor.getString(1));
                records.add(record);
            }
        } finally {
            releaseDatabase(db);
        }
        return records;
    }

    /** Marks the record with this seq as sent. */
    public void updateSeq(long seq) {
        SQLiteDatabase db = acquireDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("sent", 1);
            // A seq with no matching row changes nothing and raises no error.
            db.update("event", values, "seq = ?", new String[]{String.valueOf(seq)});
        } finally {
            releaseDatabase(db);
        }
    }
}
