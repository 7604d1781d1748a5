/*
 * Builds one shared empty list with mutable set to false, for reuse wherever an empty protobuf
 * list is needed.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ProtoDefaults {
    public static final ProtobufList EMPTY_LIST;

    static {
        MutableListBase list = new MutableListBase(new ArrayList(0));
        list.mutable = false;
        EMPTY_LIST = list;
    }
}
