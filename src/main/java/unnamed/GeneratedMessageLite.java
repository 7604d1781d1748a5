/*
 * A message base that carries unknown fields, with a helper that runs reflective accessors and
 * unwraps their failures.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class GeneratedMessageLite extends GeneratedMessage {
    public UnknownFields unknownFields;

    /** Calls a no-argument accessor of the message. */
    public static Object invokeOrDie(Method method, Object message) {
        try {
            // Unchecked exceptions and Errors thrown by the accessor are rethrown unchanged. Only
            // checked causes are wrapped in a RuntimeException, and access failures always are.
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
