package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class cy1 extends GeneratedMessage {
    public UnknownFields zzc;

    public static void h(Class<?> type, cy1 instance) {
        registerDefault(type, instance);
    }

    public final Object d() {
        return createBuilder();
    }

    /** Calls a no-argument accessor of the message. */
    public static Object f(Method method, Object message) {
        try {
            return method.invoke(message);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Couldn't use Java reflection to implement protocol message reflection.", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unexpected exception thrown by generated accessor method.", cause);
        }
    }
}
