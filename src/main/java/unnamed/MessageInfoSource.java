/*
 * Lookup that callers query per message class for support and schema.
 */
package unnamed;

/** Gives the schema info of generated message types. */
public interface MessageInfoSource {
    RawMessageInfo messageInfoFor(Class messageType);

    boolean isSupported(Class messageType);
}
