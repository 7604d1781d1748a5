/*
 * Enumerates six autofocus states; ordinals follow this declaration order.
 */
package unnamed;

public enum AutoFocusState {
    UNKNOWN,
    INACTIVE,
    SEARCHING,
    FLASH_REQUIRED,
    CONVERGED,
    LOCKED;

    AutoFocusState() {
    }
}
