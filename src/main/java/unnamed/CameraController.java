/*
 * Holds a camera's lifecycle as one of ten int states, plus the use cases attached to it.
 * openCamera and closeCamera only move the state (openCamera also resets the error), retry runs
 * them in that order, and releaseResources ends at RELEASED. refresh recomputes sessionActive from
 * the use case states, and CameraStateCallback writes the state from outside to schedule reopens.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** A camera device's controller: its state, opening and closing, and the use cases attached to it. */
public final class CameraController {
    public static final int RELEASED = 0;
    public static final int RELEASING = 1;
    public static final int INITIALIZED = 2;
    public static final int PENDING_OPEN = 3;
    public static final int CLOSING = 4;
    public static final int REOPENING_QUIRK = 5;
    public static final int REOPENING = 6;
    public static final int OPENING = 7;
    public static final int OPENED = 8;
    public static final int CONFIGURED = 9;

    /**
     * volatile so that a state written by CameraStateCallback is seen by other threads at once.
     */
    public volatile int state = INITIALIZED;
    public boolean cameraOpening;
    public boolean cameraClosing;
    /** The last CameraDevice.StateCallback error, 0 for none. */
    public int errorCode;
    /** Releases still in progress. */
    public final ArrayList pendingActions = new ArrayList();
    public CaptureSetup sessionConfig;
    public final UseCaseGroup useCaseGroup = new UseCaseGroup();
    public final CameraStateCallback errorHandler = new CameraStateCallback(this);
    public boolean sessionActive;

    /**
     * Names the codes kept in errorCode for logging; any code outside 0 to 5 gives UNKNOWN ERROR.
     */
    public static String errorName(int errorCode) {
        switch (errorCode) {
            case 0:
                return "ERROR_NONE";
            case 1:
                return "ERROR_CAMERA_IN_USE";
            case 2:
                return "ERROR_MAX_CAMERAS_IN_USE";
            case 3:
                return "ERROR_CAMERA_DISABLED";
            case 4:
                return "ERROR_CAMERA_DEVICE";
            case 5:
                return "ERROR_CAMERA_SERVICE";
            default:
                return "UNKNOWN ERROR";
        }
    }

    /** The id under which the session's own use case is kept. */
    public static String configKey(CaptureSetup setup) {
        // Appends the setup's hashCode to its name, so setups with the same name get different ids
        // unless their hashes match; name preview with hash 42 gives preview42.
        return setup.name + setup.hashCode();
    }

    /**
     * A null error is logged at debug level; a non-null one is logged as an error together with
     * the throwable.
     */
    public final void log(String message, Throwable error) {
        if (error == null) {
            AppLog.debug("Camera2CameraImpl", message);
        } else {
            AppLog.errorThrowable("Camera2CameraImpl", message, error);
        }
    }

    public final void openCamera(boolean fromScheduledReopen) {
        // Clearing the code first means errorCode reflects only failures that come after this
        // open.
        this.errorCode = 0;
        this.state = OPENING;
    }

    public final void closeCamera(boolean abort) {
        this.state = CLOSING;
    }

    /**
     * Always ends in OPENING with errorCode 0, whatever state the controller was in before.
     */
    public final void retry() {
        closeCamera(false);
        openCamera(false);
    }

    public final void releaseResources() {
        this.state = RELEASED;
    }

    /** Whether any attached use case is active, so the session has work. */
    public final void refresh() {
        // ORs over all use cases: one active use case makes the session active, and with none
        // attached it becomes false.
        boolean active = false;
        for (Object state : this.useCaseGroup.states.values()) {
            active |= ((UseCaseState) state).active;
        }
        this.sessionActive = active;
    }

    /** The use cases known to the camera, by id, in the order they came. */
    public static final class UseCaseGroup {
        public final LinkedHashMap states = new LinkedHashMap();

        /**
         * An unknown id gives false rather than null, and a known state that is not bound also
         * gives false.
         */
        public final Boolean isAttached(String useCaseId) {
            UseCaseState state = (UseCaseState) this.states.get(useCaseId);
            return state != null && state.bound;
        }
    }
}
