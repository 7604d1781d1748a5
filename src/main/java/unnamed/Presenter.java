/*
 * Receives presenter events one at a time through handle.
 */
package unnamed;

/** Handles the events posted to it. */
public interface Presenter {
    void handle(PresenterEvent event);
}
