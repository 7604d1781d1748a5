/*
 * count tells how many leading slots of tags and values are in use.
 */
package unnamed;

/** Fields read but not known to the message: tags and values side by side. */
public final class UnknownFields {
    public int count;
    public int[] tags = new int[0];
    public Object[] values = new Object[0];
}
