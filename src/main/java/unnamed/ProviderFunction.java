/*
 * Covers two camera-provider steps in one function object, chosen by kind.
 */
package unnamed;

import android.content.Context;

/**
 * A step of getting the camera provider. Kind 0 (target: a context) takes the initialized camera
 * system and returns the provider set up with it; kind 1 (target: the camera system) returns the
 * future of that system's initialization.
 */
public final class ProviderFunction {
    public final int kind;
    public final Object target;

    public ProviderFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final Object call(Object input) {
        if (this.kind == 1) {
            return ((ContextHolder) this.target).initFuture;
        }
        // Kind 0, and any kind other than 1, fills the shared provider singleton in place, so each
        // call overwrites the camera system and context seen by every holder of that instance.
        CameraProvider provider = CameraProvider.instance;
        provider.cameraX = (ContextHolder) input;
        // The application context is stored rather than the context given, so the provider keeps
        // no reference to a shorter-lived context.
        provider.context = ((Context) this.target).getApplicationContext();
        return provider;
    }
}
