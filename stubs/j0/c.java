package j0;

import java.util.function.Supplier;

/** Stand-in for the event-transport runtime around g0 (not served): the synchronization guard, whose {@code f(work)} runs the work as one critical section. */
public interface c {
    <T> T f(Supplier<T> work);
}
