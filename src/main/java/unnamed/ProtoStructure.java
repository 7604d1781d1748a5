/*
 * Passes the default instance, info string and objects straight to RawMessageInfo and adds
 * nothing.
 */
package unnamed;

public final class ProtoStructure extends RawMessageInfo {
    public ProtoStructure(GeneratedMessageLiteBase defaultInstance, String info, Object[] objects) {
        super(defaultInstance, info, objects);
    }
}
