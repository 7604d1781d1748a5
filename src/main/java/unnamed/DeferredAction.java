/*
 * Packs one deferred call into a Runnable: a target, an int argument and a payload, with kind
 * choosing which call run makes. Posting it lets a camera, activity-result, list or settings
 * callback fire later on whatever thread runs it. Each branch casts target and payload to the
 * types that kind expects, so a mismatched pair fails with ClassCastException at run time.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.view.View;

import androidx.activity.result.ActivityResultRegistry;

import java.io.Serializable;

public final class DeferredAction implements Runnable {
    public final int arg;
    public final Object payload;
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int arg, Object payload, int kind) {
        this.kind=kind;
        this.target=target;
        this.arg=arg;
        this.payload=payload;
    }

    /**
     * Same fields as the other constructor with the int and payload parameters swapped, so either
     * argument order builds the same action.
     */
    public DeferredAction(Object target, Object payload, int arg, int kind) {
        this.kind=kind;
        this.target=target;
        this.payload=payload;
        this.arg=arg;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int arg = this.arg;
        Object object = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ((Listener)target).notifyMultiplexer(arg, (Multiplexer)object);
                return;
            }
            case 1: {
                ((Listener)target).notifySession(arg, (ControlSession)object);
                return;
            }
            case 2: {
                ActionQueue queue = (ActionQueue)target;
                CameraCaptureSession session = (CameraCaptureSession)object;
                ((CameraCaptureSession.CaptureCallback)queue.callback).onCaptureSequenceAborted(session, arg);
                return;
            }
            case 3: {
                CallbackHolder relay = (CallbackHolder)target;
                ((CameraDevice.StateCallback)relay.callback).onError(((CameraDevice)object), arg);
                return;
            }
            case 4: {
                ActivityResultRegistry registry = (ActivityResultRegistry)target;
                // The result is read from the payload's own payload field, not from the payload
                // itself.
                Serializable result = (Serializable)((Tasks)object).payload;
                registry.dispatchResult(arg, result);
                return;
            }
            case 5: {
                ActivityResultRegistry registry = (ActivityResultRegistry)target;
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException)object;
                // Result code 0 is the platform's cancelled code; the intent carries the send
                // exception under the intent-sender contract's extra so the registered callback
                // can see why launching failed.
                registry.dispatchResult(arg, 0,
                        new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
                return;
            }
            case 6: {
                ((ItemNotifier)target).target.notifyItemChanged(arg, object);
                return;
            }
            // Every kind from 7 up lands here.
            default: {
                SettingsFragment fragment = (SettingsFragment)target;
                SettingsBinding expected = (SettingsBinding)object;
                SettingsBinding binding = fragment.viewBinding;
                // Scrolls only if the fragment still holds the same binding this action was built
                // with; a cleared or replaced binding means the view it targeted is gone.
                if(binding != null && binding == expected) {
                    View tab = binding.regionToggleGroup.findViewById(arg);
                    if(tab != null) {
                        // Leaves a 12 dp margin left of the tab: at density 2.0 the inset is 24
                        // px, so a tab at left 100 scrolls to 76 and one at left 10 clamps to 0.
                        int inset = (int)(fragment.getResources().getDisplayMetrics().density * 12.0f);
                        int left = tab.getLeft();
                        binding.regionToggleScroll.smoothScrollTo((left - inset < 0 ? 0 : left - inset), 0);
                    }
                }
            }
        }
    }
}
