/*
 * Adds a two-argument dynamicMethod and routes the one-argument form to it with a null argument.
 * It also wraps default-instance registration and lookup in the shared registry.
 */
package unnamed;

public abstract class GeneratedMessage extends GeneratedMessageLiteBase {
    public abstract Object dynamicMethod(int method, GeneratedMessage argument);

    @Override
    public final Object dynamicMethod(int method) {
        return dynamicMethod(method, null);
    }

    public static void registerDefaultInstance(Class<?> type, GeneratedMessage instance) {
        registerDefault(type, instance);
    }

    /** The registered default instance, initializing the class first if it has not registered yet. */
    public static GeneratedMessage getDefaultInstance(Class<? extends GeneratedMessage> type) throws ClassNotFoundException {
        if (!DEFAULT_INSTANCES.containsKey(type)) {
            // Forces the class's static initializer to run. If that initializer registers nothing,
            // the lookup below returns null.
            Class.forName(type.getName(), true, type.getClassLoader());
        }
        return (GeneratedMessage) DEFAULT_INSTANCES.get(type);
    }
}
