/*
 * Wires the scheduler to a local store and to a work scheduler built through
 * WorkSchedulingProvider, with a direct executor and one backend registered under "cct". After the
 * two schedule calls it also builds an initializer through the four-argument provider and reads
 * one row from a cursor.
 */
package g0;

import android.database.MatrixCursor;

import app.storage.EventRowReader;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's example of the transport fragment (not a test): schedules two events and prints what happened. */
@RunWith(RobolectricTestRunner.class)
public class TransportExample {
    @Test
    public void run() {
        i0.j_2 store = new i0.j_2();
        WorkSchedulingProvider workSchedulers = new WorkSchedulingProvider(new C.m_2(RuntimeEnvironment.getApplication()), () -> store, new SchedulerConfigProvider());
        h0.d_2 workScheduler = (h0.d_2) workSchedulers.get();
        // Runnable::run runs each task on the calling thread, so both schedule calls are complete
        // before the prints.
        DefaultScheduler scheduler = new DefaultScheduler(Runnable::run, new c0.f(Map.of("cct", new Z.c(Map.of("sdk", "35")))), workScheduler, store, store);
        scheduler.schedule(new b0.j_2("cct"), new b0.i_2("hello", Map.of("lang", "en")), new B.h_2() { });
        // No backend is registered under this name, so this event is dropped with a warning and
        // shows in neither print.
        scheduler.schedule(new b0.j_2("missing"), new b0.i_2("lost", Map.of()), new B.h_2() { });
        System.out.println("Store holds: " + store.events);
        System.out.println("Work scheduler holds: " + workScheduler.scheduled);
        Object initializer = new WorkSchedulingProvider(() -> (java.util.concurrent.Executor) Runnable::run, () -> store, workSchedulers, () -> store).get();
        System.out.println("Providers built: " + workScheduler.getClass().getName() + ", " + initializer.getClass().getName());
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        cursor.addRow(new Object[]{7L});
        // The cursor still sits before its only row; the reader moves to it itself and prints id 7
        // for context 42.
        e0.g_2 row = (e0.g_2) new EventRowReader(42).read(cursor);
        System.out.println("Row read: id " + row.a + " for context " + row.b);
    }
}
