/*
 * Stores the schema pieces exactly as passed, without parsing them; the info string and objects
 * array are kept by reference.
 */
package unnamed;

/** A message's schema as generated: its default instance, the encoded field info and its objects. */
public class RawMessageInfo {
    public final GeneratedMessageLiteBase defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(GeneratedMessageLiteBase defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
