/*
 * Tests GP920Database on Robolectric's SQLite. Before each test, freshSingletons() destroys the
 * database singleton and clears the DatabaseManager instance, so each test opens its own files.
 * The HbA1c test goes through the data source's callback API, which await() turns into return
 * values by pumping the main looper. The conversion test writes through a plain database on the
 * disk executor with onDisk(), runs the app's start-up encryption step, and reads the rows back
 * through getInstance().
 */
package com.belmerix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.belmerix.database.dataSource.INewHbA1cRecordDataSource;
import com.belmerix.database.entity.HbA1cRecord;
import com.belmerix.database.entity.follower.Follower;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.utilities.DBEncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import kotlin.Unit;

/** GP920Database as the app builds it (release: the encrypted name through SupportOpenHelperFactory) on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class GP920DatabaseTest {
    private Application app;

    @Before
    public void freshSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both are process-wide: build them again on this test's files, once the app's start has done its work there.
        com.belmerix.SignIn.diskWorkDone();
        GP920Database.getInstance(app).destroyInstance();
        // Clearing INSTANCE makes the next DatabaseManager.getInstance build a new manager instead
        // of returning the earlier one.
        Field f = DatabaseManager.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void hbA1cKeepsOneRecordPerDayNotCountingDeletedOnes() throws Exception {
        INewHbA1cRecordDataSource ds = DatabaseManager.getInstance(app, AppExecutors.getInstance()).provideNewHbA1cRecordDataSource();
        assertTrue(insert(ds, record("20250301100000", 6.5f)));
        // Only the day part of the yyyyMMddHHmmss date counts here: 20250301113000 collides with
        // 20250301100000, so false comes back and nothing is stored.
        assertFalse(insert(ds, record("20250301113000", 7.0f)));   // same day, other time
        assertTrue(insert(ds, record("20250302100000", 7.1f)));

        List<HbA1cRecord> stored = all(ds);
        assertEquals(2, stored.size());
        // The list order is not relied on; the 1 March record is picked by its date.
        HbA1cRecord first = stored.get(0).getEffectiveDate().startsWith("20250301") ? stored.get(0) : stored.get(1);
        assertEquals(6.5f, first.getHbA1cValue(), 0f);
        // Marking it Delete and updating hides it from queryAllDataNotDelete and frees its day for
        // the insert that follows.
        first.setDelete(HbA1cRecord.Delete);
        await(done -> ds.updateEntity(first, () -> { done.accept(null); return Unit.INSTANCE; }));
        assertEquals(1, all(ds).size());
        assertTrue(insert(ds, record("20250301113000", 7.0f)));

        HbA1cRecord second = all(ds).stream().filter(r -> r.getEffectiveDate().startsWith("20250302")).findFirst().get();
        // deleteData removes the 2 March row; after that only the re-inserted 1 March record is
        // listed, because the soft-deleted one stays excluded.
        await(done -> ds.deleteData(second, () -> { done.accept(null); return Unit.INSTANCE; }));
        List<HbA1cRecord> left = all(ds);
        assertEquals(1, left.size());
        assertEquals("20250301113000", left.get(0).getEffectiveDate());
    }

    @Test
    public void thePlainDatabaseConvertedAtStartKeepsItsRowsUnderTheEncryptedName() throws Exception {
        // Removing the encrypted file first means the file read at the end can only be the one the
        // conversion writes.
        app.deleteDatabase(GP920Database.DATABASE_NAME_ENCRYPT);
        Method buildRaw = GP920Database.class.getDeclaredMethod("buildRawDatabase", Context.class);
        buildRaw.setAccessible(true);
        // The method is private and static, so it is invoked on null; it opens the database under
        // the plain name.
        GP920Database plain = (GP920Database) buildRaw.invoke(null, app);
        onDisk(() -> {
            plain.followerDao().insert(List.of(new Follower("app", 42, "Ann", 0, 1)));
            return null;
        });
        // The handle is closed before the file is converted.
        plain.close();

        // what GP920Application does at start in a release build
        DBEncryptUtil.INSTANCE.encryptRawDatabase(app, GP920Database.DATABASE_NAME_ORIGIN, GP920Database.DATABASE_NAME_ENCRYPT);
        // The conversion removes the plain file, leaving only the encrypted one.
        assertFalse(app.getDatabasePath(GP920Database.DATABASE_NAME_ORIGIN).exists());

        List<Follower> followers = onDisk(() -> GP920Database.getInstance(app).followerDao().getAllFollowers());
        assertEquals(1, followers.size());
        assertEquals(42, followers.get(0).getUid());
        assertEquals("Ann", followers.get(0).getName());
    }

    private static HbA1cRecord record(String effectiveDate, float value) {
        // Id 0 and the Manual, UnSync and UnDelete states; only the date and value differ between
        // the test's records.
        return new HbA1cRecord(0, effectiveDate, 0f, value, HbA1cRecord.Manual, HbA1cRecord.UnSync, HbA1cRecord.UnDelete, "");
    }

    private static boolean insert(INewHbA1cRecordDataSource ds, HbA1cRecord r) throws Exception {
        return await(done -> ds.insertToCheckEffectiveDate(r, ok -> { done.accept(ok); return Unit.INSTANCE; }));
    }

    private static List<HbA1cRecord> all(INewHbA1cRecordDataSource ds) throws Exception {
        return await(done -> ds.queryAllDataNotDelete(list -> { done.accept(list); return Unit.INSTANCE; }));
    }

    /** Starts an asynchronous call and runs the main looper until its callback has come. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Consumer<Consumer<T>> call) throws Exception {
        // Boxing the value in a one-element array means a null result still counts as arrived.
        AtomicReference<Object[]> box = new AtomicReference<>();
        call.accept(v -> box.set(new Object[]{v}));
        // Polls at most 500 rounds of 10 ms, idling the main looper each round so callbacks posted
        // there can run.
        for (int i = 0; i < 500 && box.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback", box.get() != null);
        return (T) box.get()[0];
    }

    /** Room refuses the main thread: runs the work on the app's disk executor. */
    private static <T> T onDisk(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        AppExecutors.getInstance().diskIO().execute(task);
        // Blocks up to 10 s; an exception thrown by the work comes back wrapped in
        // ExecutionException.
        return task.get(10, TimeUnit.SECONDS);
    }
}
