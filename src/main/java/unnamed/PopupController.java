package unnamed;

/**
 * A single callback fired when a popup is dismissed.
 */
public interface PopupController {
    void onPopupDismissed();
}
