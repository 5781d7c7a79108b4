/*
 * Keeps candidates through soft references, in a deque ordered from oldest to newest, so the
 * garbage collector may reclaim them under memory pressure. Every method synchronizes on lock, so
 * adding, removing and listing never interleave.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArrayDeque;

public final class SoftReferencePool<T> {

    /**
     * The initial capacity is 10; the deque grows as candidates are added.
     */
    public final ArrayDeque<SoftReference<T>> pool = new ArrayDeque<>(10);

    public final Object lock = new Object();

    /**
     * Adds a candidate as the newest entry.
     */
    public final void addCandidate(T candidate) {
        synchronized (lock) {
            pool.addLast(new SoftReference<>(candidate));
        }
    }

    /**
     * Removes every entry that holds this candidate, together with entries already cleared.
     */
    public final void removeCandidate(T candidate) {
        synchronized (lock) {
            Iterator<SoftReference<T>> iterator = pool.iterator();
            while (iterator.hasNext()) {
                T held = iterator.next().get();
                // held == candidate compares identity rather than equals, and cleared references
                // are dropped in the same pass.
                if (held == null || held == candidate) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The candidates still held, newest first.
     */
    public final List<T> candidates() {
        synchronized (lock) {
            List<T> held = new ArrayList<>(pool.size());
            // Walking from the end gives the newest first. Cleared references are skipped here but
            // stay in the deque until removeCandidate runs.
            for (int i = pool.size() - 1; i >= 0; i--) {
                T candidate = pool.get(i).get();
                if (candidate != null) {
                    held.add(candidate);
                }
            }
            return held;
        }
    }
}
