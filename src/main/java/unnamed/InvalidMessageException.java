/*
 * Checked IOException subtype with no extra fields or constructors.
 */
package unnamed;

import java.io.IOException;

public final class InvalidMessageException extends IOException {
}
