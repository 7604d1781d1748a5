/*
 * A single-method callback that receives one handler object.
 */
package unnamed;

/** Takes an event handler that has something for it. */
public interface EventConsumer {
    void accept(Object handler);
}
