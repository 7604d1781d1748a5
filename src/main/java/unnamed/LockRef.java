/*
 * Holds one object, fixed at construction, under the name lock.
 */
package unnamed;

public final class LockRef {
    public final Object lock;

    public LockRef(Object lock) {
        this.lock = lock;
    }
}
