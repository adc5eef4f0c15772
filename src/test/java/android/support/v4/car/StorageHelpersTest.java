package android.support.v4.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Checks storage helpers against Robolectric's application and a temporary folder made new for
 * each test. The tests cover a database manager that counts its users, a config reader, an
 * encoding preferences writer, a parameter store that ignores empty values, a file logger's line
 * format and a content cache that reuses its copy. Each helper is checked only through the values
 * it returns or the files it writes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageHelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void databaseOpensOnceAndClosesAtLastRelease() {
        AbstractDatabaseManager<SQLiteOpenHelper> manager = new AbstractDatabaseManager<SQLiteOpenHelper>(context) {
            @Override
            SQLiteOpenHelper createHelper(Context c) {
                return new SQLiteOpenHelper(c, "manager.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        };
        // Two acquires return one database. The first release lowers the user count from 2 to 1
        // and leaves it open, and the second lowers it to 0 and closes it.
        SQLiteDatabase first = manager.acquireDatabase();
        assertSame(first, manager.acquireDatabase());
        manager.releaseDatabase(first);
        assertTrue(first.isOpen());
        manager.releaseDatabase(first);
        assertFalse(first.isOpen());
    }

    @Test
    public void failedOpenThrowsAndCountsNoUser() {
        boolean[] broken = {true};
        AbstractDatabaseManager<SQLiteOpenHelper> manager = new AbstractDatabaseManager<SQLiteOpenHelper>(context) {
            @Override
            SQLiteOpenHelper createHelper(Context c) {
                return new SQLiteOpenHelper(c, "broken.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        if (broken[0]) throw new SQLiteException("disk full");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        };
        // The SQLiteException thrown in onCreate must reach the caller of acquireDatabase with its
        // message unchanged.
        assertEquals("disk full", assertThrows(SQLiteException.class, manager::acquireDatabase).getMessage());
        broken[0] = false;
        // After the failure, one acquire and one release must close the database, so the failed
        // attempt added no user; had it been counted, the count would stay at 1 and the database
        // would stay open.
        SQLiteDatabase db = manager.acquireDatabase();
        manager.releaseDatabase(db);
        assertFalse(db.isOpen());
    }

    @Test
    public void cashierConfigReadsItsMainSectionButStaysDisabled() throws Exception {
        CashierConfig config = new CashierConfig();
        // The JSON is set straight on the config field, and getConfig must return the cashier.main
        // object, whose price is 6.
        config.config = new JSONObject("{\"cashier\":{\"main\":{\"price\":6}}}");
        assertEquals(6, config.getConfig().getInt("price"));
        // isEnabled must still be false even though the main section can be read.
        assertFalse(config.isEnabled());
    }

    @Test
    public void carPrefsWriterStoresEncodedValue() {
        CarPrefsWriter.saveValue(context, "plugin", "key", "value");
        String stored = CarPrefsHelper.getString(context, "plugin", "key", null);
        assertNotNull(stored);
        // The stored string is present but differs from the plain value, so the writer must encode
        // the value before saving it.
        assertNotEquals("value", stored);
    }

    @Test
    public void sharedPrefManagerKeepsParamsAndIgnoresEmptyValues() {
        SharedPrefManager prefs = SharedPrefManager.getInstance(context);
        prefs.setParam("oaid", "123");
        // An empty value leaves the earlier value, 123, in place, and a key never set reads as an
        // empty string rather than null.
        prefs.setParam("oaid", "");
        assertEquals("123", prefs.getParam("oaid"));
        assertEquals("", prefs.getParam("missing"));
    }

    @Test
    public void fileLogAppendsHeaderAndEntries() throws Exception {
        File dir = folder.newFolder("log");
        FileLog.init(dir.getPath(), "app.log", "H");
        FileLog.log("x");
        FileLog.log("y");
        // Each call to log appends one line made of the header, a comma and a space, then the
        // message, in the order of the calls.
        assertEquals("H, x\nH, y\n", new String(Files.readAllBytes(new File(dir, "app.log").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void contentCacheCopiesOnceThenReusesTheFile() throws Exception {
        File source = folder.newFile("source.txt");
        Files.write(source.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        String url = Uri.fromFile(source).toString();
        String path = ContentCacheUtils.resolveCachedFile(context, url, 10, 20, "c_", ".txt");
        assertEquals("hello", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // Deleting the source shows that the second call does not read it again; it must return
        // the same cached path.
        assertTrue(source.delete());
        assertEquals(path, ContentCacheUtils.resolveCachedFile(context, url, 10, 20, "c_", ".txt"));
    }
}
