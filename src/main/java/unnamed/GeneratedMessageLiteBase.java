/*
 * A shared registry of default instances keyed by class, plus accessors that reach builders and
 * instances through dynamicMethod's numbered operations.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A generated lite message. dynamicMethod numbers its operations from 1: 1 is-initialized,
 * 2 set memoized initialization, 3 message info, 4 new instance, 5 new builder, 6 default instance.
 */
public abstract class GeneratedMessageLiteBase implements MessageBase {
    /**
     * The concurrent map lets threads register and look up without an extra lock. Putting an
     * existing class again replaces its instance.
     */
    public static final Map<Class<?>, GeneratedMessageLiteBase> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    public abstract Object dynamicMethod(int method);

    public static void registerDefault(Class<?> type, GeneratedMessageLiteBase instance) {
        DEFAULT_INSTANCES.put(type, instance);
    }

    @Override
    public GeneratedMessageLiteBase getDefaultInstanceForType() {
        return (GeneratedMessageLiteBase) dynamicMethod(6);
    }

    public final Object createBuilder() {
        return dynamicMethod(5);
    }

    /** A new message of the default instance's type; no field of the input is read into it. */
    public static GeneratedMessageLiteBase parsePartial(GeneratedMessageLiteBase defaultInstance, CodedInputStream input, ExtensionRegistryLite registry) throws InvalidMessageException {
        return (GeneratedMessageLiteBase) defaultInstance.dynamicMethod(4);
    }
}
