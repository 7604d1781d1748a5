/*
 * One adapter serving many callback interfaces, each of which casts the stored target to the type
 * it needs and forwards to it. Kind matters only in forward; the other methods ignore it. The
 * activity-result path takes a scanned or shared value, pulls a code out of it, and fills and
 * submits the profile key field. Other paths hand over camera resources, provider results, image
 * frames and completer handles.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import cloud.allalia.android.R;

import com.allalia.mobile.app.QrScannerActivity;

import java.util.Iterator;

public final class QrScanController implements AsyncTransform, ActivityResultCallback, CloseListener, CallbackSink, ConfigListener, ValueConsumer, ProviderTransform, SettingsListener, Tagged {
    public final int kind;
    public final Object target;

    public QrScanController(int kind, Object target) {
        this.kind=kind;
        this.target=target;
    }

    @Override
    public void onSettings(CameraResource resource) {
        ((CameraCallback)this.target).deliver(resource);
    }

    @Override
    public PendingResult apply(Object input) {
        return (PendingResult)((ProviderFunction)this.target).call(input);
    }

    @Override
    public void onClose(OptionalValue value) {
        int index = QrScannerActivity.defaultIndex;
        ((CameraResource)this.target).close();
    }

    @Override
    public void forward(Sink sink) {
        int kind = this.kind;
        Object object = this.target;
        switch (kind) {
            case 6: {
                ResultEventBase events = (ResultEventBase)object;
                // The count is raised under the events lock before dispatch, so the pending count
                // already includes this event when dispatch starts.
                synchronized (events.lock) {
                    ++events.pendingCount;
                }
                events.dispatch(sink);
                return;
            }
            default: {
                ZslControl zsl = (ZslControl)object;
                zsl.getClass();
                try {
                    ImageFrame image = sink.acquireLatestImage();
                    // No new image means nothing is queued.
                    if(image != null) {
                        zsl.imageQueue.enqueue(image);
                    }
                }
                catch(IllegalStateException e) {
                    AppLog.error("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDelivered(Object value) {
        int index = QrScannerActivity.defaultIndex;
        ((ConnectionStateBinder)this.target).invoke(value);
    }

    @Override
    public void onActivityResult(Object value) {
        ProfileFragment fragment = (ProfileFragment)this.target;
        androidx.activity.result.ActivityResult outcome = (androidx.activity.result.ActivityResult)value;
        outcome.getClass();
        // Cancelled or failed scans are ignored without any message.
        if(outcome.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Intent intent = outcome.getData();
        String code = null;
    // Leaving this block early keeps code null, which later becomes the empty string and shows the
    // not-found toast.
    found:
        {
            if(intent != null) {
                String scanResult = intent.getStringExtra("SCAN_RESULT");
                String zxingResult = intent.getStringExtra("com.google.zxing.client.android.SCAN.SCAN_RESULT");
                String sharedText = intent.getStringExtra("android.intent.extra.TEXT");
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                String clipText;
                if(clipData == null) {
                    clipText = null;
                }
                else {
                    // An empty clip is treated like no clip, so only the first item is ever read.
                    if(clipData.getItemCount() <= 0) {
                        clipData = null;
                    }
                    if(clipData == null) {
                        clipText = null;
                    }
                    else {
                        ClipData.Item item = clipData.getItemAt(0);
                        if(item == null) {
                            clipText = null;
                        }
                        else {
                            CharSequence text = item.coerceToText(fragment.requireContext());
                            if(text != null) {
                                clipText = text.toString();
                            }
                            else {
                                clipText = null;
                            }
                        }
                    }
                }
                // Order sets priority: scanner result extra, then the scanner library's own result
                // extra, shared text, the data URI string, and finally the first clip item's text.
                Iterable candidates = CollectionUtils.listOf(new String[]{scanResult, zxingResult, sharedText, dataString, clipText});
                Regex matcher = LinkParser.sink;
                Iterator iterator = candidates.iterator();
                String extracted;
                // first candidate that yields a non-null extraction wins
                do {
                    if(!iterator.hasNext()) {
                        break found;
                    }
                    extracted = LinkParser.extractPayload((String)iterator.next());
                } while(extracted == null);
                code = extracted;
            }
        }
        // No usable candidate gives an empty code, which the blank check below rejects.
        if(code == null) {
            code = "";
        }
        if(StringUtils.isBlank(code)) {
            // Duration 0 is the short toast length.
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.qr_code_not_found), 0).show();
            return;
        }
        ProfileBinding binding = fragment.binding;
        binding.getClass();
        binding.keyInput.setText(code);
        ProfileBinding binding1 = fragment.binding;
        binding1.getClass();
        // The cursor goes after the last character of the inserted code before it is submitted.
        binding1.keyInput.setSelection(code.length());
        fragment.submit(code);
    }

    @Override
    public Object describe(CompleterHandle completer) {
        // Stores the completer on the queue as a side effect; the returned string only labels the
        // listener.
        ActionQueue queue = (ActionQueue)this.target;
        queue.completer = completer;
        return "RequestCompleteListener[" + queue + "]";
    }

    @Override
    public Object provideCamera(Object input) {
        return (CameraProvider)((ProviderFunction)this.target).call(input);
    }
}
