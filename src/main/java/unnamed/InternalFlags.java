/*
 * A single static int shared by the whole process, readable and writable from anywhere.
 */
package unnamed;

public abstract class InternalFlags {
    public static int value;
}
