/*
 * An empty marker interface for frame event types.
 */
package unnamed;

public interface FrameEvent {
}
