/*
 * Single-method callback that takes a KeyEvent and returns a boolean outcome.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyEventHandler {
    boolean handleKeyEvent(KeyEvent keyEvent);
}
