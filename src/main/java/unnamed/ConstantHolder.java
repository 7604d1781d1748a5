/*
 * Holds one int value; the class also shares a static lock wrapping a private object.
 */
package unnamed;

public final class ConstantHolder {
    public static final LockRef LOCK;
    public final int value;

    static {
        Object lockObject = new Object();
        LOCK = new LockRef(lockObject);
    }

    public ConstantHolder(int value) {
        this.value=value;
    }
}
