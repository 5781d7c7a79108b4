package unnamed;

import java.lang.ref.SoftReference;

import kotlin.collections.ArrayDeque;

/**
 * Entries are held softly, so the garbage collector may clear pooled objects under memory
 * pressure; access goes through lock.
 */
public final class SoftReferencePool<T> {

    public final ArrayDeque<SoftReference<T>> pool = new ArrayDeque<>(10);

    public final Object lock = new Object();
}
