/*
 * Thin wrappers over androidx Preconditions.
 */
package unnamed;

import androidx.core.util.Preconditions;

public abstract class ArgumentChecks {
    public static void checkArgument(String message, boolean condition) {
        // Takes the message first, the reverse of Preconditions.checkArgument; a false condition
        // throws IllegalArgumentException.
        Preconditions.checkArgument(condition, message);
    }

    public static int checkNonNegative(int value) {
        // Returns the value unchanged, or throws IllegalArgumentException when it is negative.
        return Preconditions.checkArgumentNonnegative(value);
    }
}
