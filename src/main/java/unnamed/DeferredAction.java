package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.view.View;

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
                ((Listener)target).notifySession(arg, (SessionState)object);
                return;
            }
            case 2: {
                ActionQueue queue = (ActionQueue)target;
                CameraCaptureSession session = (CameraCaptureSession)object;
                ((CameraCaptureSession.CaptureCallback)queue.callback).onCaptureSequenceAborted(session, arg);
                return;
            }
            case 3: {
                DeviceStateRelay relay = (DeviceStateRelay)target;
                ((CameraDevice.StateCallback)relay.callback).onError(((CameraDevice)object), arg);
                return;
            }
            case 4: {
                ResultRegistry registry = (ResultRegistry)target;
                Serializable result = (Serializable)((Tasks)object).payload;
                String key = (String)registry.codeToKey.get(arg);
                if(key != null) {
                    CallbackEntry entry = (CallbackEntry)registry.keyToCallback.get(key);
                    Regex callback = entry == null ? null : entry.callback;
                    if(callback == null) {
                        registry.pendingOutputs.remove(key);
                        registry.parsedResults.put(key, result);
                    }
                    else if(registry.launchedKeys.remove(key)) {
                        callback.onActivityResult(result);
                    }
                }
                return;
            }
            case 5: {
                ResultRegistry registry = (ResultRegistry)target;
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException)object;
                registry.dispatchResult(arg, 0,
                        new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
                return;
            }
            case 6: {
                ((ItemNotifier)target).target.notifyItem(arg, object);
                return;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment)target;
                SettingsBinding expected = (SettingsBinding)object;
                SettingsBinding binding = fragment.binding;
                if(binding != null && binding == expected) {
                    View tab = binding.tabRow.findViewById(arg);
                    if(tab != null) {
                        int inset = (int)(fragment.resources().getDisplayMetrics().density * 12.0f);
                        int left = tab.getLeft();
                        binding.tabScroll.smoothScrollTo((left - inset < 0 ? 0 : left - inset), 0);
                    }
                }
            }
        }
    }
}
