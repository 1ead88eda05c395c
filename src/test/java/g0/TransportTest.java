/*
 * Checks the scheduler and its helpers: an event for a registered backend is decorated with that
 * backend's metadata, stored and handed to the work scheduler, while one for an unknown or failing
 * backend is dropped with a logged warning. Further tests check the objects WorkSchedulingProvider
 * builds, value equality of EventStoreConfig and PersistedEvent, and that EventRowReader reads one
 * row per call. JUnit builds fresh fields for each test, so the store and work scheduler start
 * empty every time.
 */
package g0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;

import app.storage.EventRowReader;
import app.storage.EventStoreConfig;
import app.storage.PersistedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    private final i0.j_2 store = new i0.j_2();
    private final h0.d_2 workScheduler = new h0.d_2(null, store, new h0.b_2());
    /**
     * Runnable::run executes on the calling thread, so each schedule call has finished, and
     * logged, before the next assertion.
     */
    private final DefaultScheduler scheduler = new DefaultScheduler(Runnable::run,
            new c0.f(Map.of("cct", new Z.c(Map.of("sdk", "35")))), workScheduler, store, store);
    private final List<String> warnings = new ArrayList<>();
    /**
     * Collects the message of each record DefaultScheduler.LOGGER publishes; the logger is static,
     * so the handler is added before and removed after every test to keep other tests' warnings
     * out.
     */
    private final Handler capture = new Handler() {
        public void publish(LogRecord record) { warnings.add(record.getMessage()); }
        public void flush() { }
        public void close() { }
    };

    @Before
    public void captureWarnings() {
        DefaultScheduler.LOGGER.addHandler(capture);
    }

    @After
    public void releaseWarnings() {
        DefaultScheduler.LOGGER.removeHandler(capture);
    }

    @Test
    public void eventForRegisteredBackendIsDecoratedPersistedAndScheduled() {
        b0.j_2 context = new b0.j_2("cct");
        scheduler.schedule(context, new b0.i_2("hello", Map.of("k", "v")), new B.h_2() { });
        // Expected result: the event's own attribute "k" plus the "sdk" = "35" metadata of the
        // "cct" backend.
        b0.i_2 decorated = new b0.i_2("hello", Map.of("k", "v", "sdk", "35"));
        assertEquals(List.of(new PersistedEvent(1, context, decorated)), store.events);
        assertEquals(Map.of(context, 1), workScheduler.scheduled);
        assertTrue(warnings.isEmpty());
    }

    @Test
    public void unregisteredBackendOrFailingBackendDropsTheEvent() {
        scheduler.schedule(new b0.j_2("nowhere"), new b0.i_2("x", Map.of()), new B.h_2() { });
        // A null attribute map makes scheduling fail; the error is logged rather than thrown to
        // the caller.
        scheduler.schedule(new b0.j_2("cct"), new b0.i_2("x", null), new B.h_2() { });
        assertTrue(store.events.isEmpty());
        assertTrue(workScheduler.scheduled.isEmpty());
        // Warnings arrive in call order: the unknown name first, then the failure.
        assertEquals("Transport backend 'nowhere' is not registered", warnings.get(0));
        assertTrue(warnings.get(1).startsWith("Error scheduling event"));
    }

    @Test
    public void providersBuildNewWorkSchedulersAndInitializers() {
        Context app = RuntimeEnvironment.getApplication();
        WorkSchedulingProvider workSchedulers = new WorkSchedulingProvider(new C.m_2(app), () -> store, new SchedulerConfigProvider());
        h0.d_2 built = (h0.d_2) workSchedulers.get();
        assertSame(app, built.context);
        assertSame(store, built.store);
        // Each get builds a new work scheduler rather than reusing one.
        assertNotSame(built, workSchedulers.get());
        Executor executor = Runnable::run;
        // The four-argument provider builds the initializer from the given executor, the store as
        // its guard, and a work scheduler from workSchedulers.
        h0.l_2 initializer = (h0.l_2) new WorkSchedulingProvider(() -> executor, () -> store, workSchedulers, () -> store).get();
        assertSame(executor, initializer.executor);
        assertSame(store, initializer.guard);
        assertTrue(initializer.scheduler instanceof h0.d_2);
    }

    @Test
    public void storeValuesCompareByEveryField() {
        EventStoreConfig same = new EventStoreConfig(10_485_760L, 200, 10_000, 604_800_000L, 81_920);
        assertEquals(same, EventStoreConfig.DEFAULT);
        assertEquals(same.hashCode(), EventStoreConfig.DEFAULT.hashCode());
        // Changing a single field, even by 1, breaks equality.
        assertNotEquals(new EventStoreConfig(10_485_760L, 200, 10_000, 604_800_000L, 81_921), EventStoreConfig.DEFAULT);
        assertNotEquals(new EventStoreConfig(10_485_760L, 200, 10_000, 1L, 81_920), EventStoreConfig.DEFAULT);
        b0.j_2 context = new b0.j_2("cct");
        b0.i_2 event = new b0.i_2("e", Map.of());
        // Separately built contexts and events with the same values count as equal, so comparison
        // is by value throughout.
        assertEquals(new PersistedEvent(4, context, event), new PersistedEvent(4, new b0.j_2("cct"), new b0.i_2("e", Map.of())));
        assertEquals(new PersistedEvent(4, context, event).hashCode(), new PersistedEvent(4, context, event).hashCode());
        assertNotEquals(new PersistedEvent(4, context, event), new PersistedEvent(5, context, event));
    }

    @Test
    public void rowReaderReadsOneRowACall() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        cursor.addRow(new Object[]{7L});
        EventRowReader reader = new EventRowReader(42);
        e0.g_2 row = (e0.g_2) reader.read(cursor);
        assertEquals(7, row.a);
        assertEquals(42, row.b);
        // With the only row consumed by the first call, the second call has no row to move to and
        // throws.
        assertThrows(RuntimeException.class, () -> reader.read(cursor));
    }
}
