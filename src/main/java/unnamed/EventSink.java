/*
 * A sink that accepts one ResourceHelper payload per send call.
 */
package unnamed;

public interface EventSink {
    void send(ResourceHelper payload);
}
