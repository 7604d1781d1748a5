/*
 * Runs one of many small jobs chosen by the integer kind, so a single Runnable class can be handed
 * to executors, handlers and listeners for every job. Each branch casts receiver and argument to
 * the types that kind expects, so a task built with a mismatched pair fails with a
 * ClassCastException when it runs, not when it is built. The branches cover a multiplexed stream
 * reader, two UDP receive loops, camera surface and use-case wiring, log-file appends, a
 * diagnostics upload and a recheck that updates a retry state. Kinds 0 to 28 have their own
 * branch, and any other value runs the default branch.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Trace;
import android.util.Base64;
import android.util.Size;
import android.view.Surface;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcher;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.view.PreviewView;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import com.allalia.mobile.app.QrScannerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Holds no mutable state of its own, so the same instance can be run again, and each run repeats
 * the selected job against the same receiver and argument.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run; the meaning of receiver and argument depends entirely on this
     * value.
     */
    public final int kind;
    /**
     * Usually the object the job acts on, though for kinds 7, 14, 21, 22 and 23 it is a plain
     * platform value such as a Surface, a socket, a file list or a severity string.
     */
    public final Object receiver;
    public final Object argument;

    /**
     * The parameter order is receiver, kind, argument, which differs from the field order, so call
     * sites must pass the kind second.
     */
    public DispatchTask(Object receiver, int kind, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int caseId = this.kind;
        // Only the log-file branch uses this counter, as its position in the file list.
        int index = 0;
        switch (caseId) {
            case 0: {
                // Kind 0 hands the event to the consumer; kind 20 does the same for the base event
                // type.
                ResultEvent resultEvent = (ResultEvent) this.receiver;
                ((EventConsumer) this.argument).accept(resultEvent);
                return;
            }
            case 1: {
                MuxClient client = (MuxClient) this.receiver;
                Connection connection = (Connection) this.argument;
                // The client's shared closed flag ends the read loop and decides whether a read
                // error is reported or ignored.
                AtomicBoolean atomicBoolean = client.closed;
                try {
                    try {
                        InputStream input = connection.input;
                        // Frame header: 4-byte stream id followed by 4-byte payload length.
                        byte[] frameHeader = new byte[8];
                        // The flag is checked only between frames, so a close takes effect once
                        // the blocking read in progress returns or throws.
                        while (!atomicBoolean.get()) {
                            int totalBytesRead = 0;
                            // InputStream.read may return fewer bytes than asked, so reads repeat
                            // until all eight header bytes arrive; a negative count means end of
                            // stream and aborts the loop.
                            while (totalBytesRead < 8) {
                                int bytesRead = input.read(frameHeader, totalBytesRead, 8 - totalBytesRead);
                                if (bytesRead < 0) {
                                    throw new IllegalStateException("MUX transport closed.");
                                }
                                totalBytesRead += bytesRead;
                            }
                            // ByteBuffer reads big-endian by default, so header bytes 00 00 00 03
                            // 00 00 00 10 give stream 3 and a payload of 16 bytes.
                            int streamId = ByteBuffer.wrap(frameHeader, 0, 4).getInt();
                            int payloadSize = ByteBuffer.wrap(frameHeader, 4, 4).getInt();
                            // Caps a payload at 2 MiB (2 * 1024 * 1024) and rejects negative
                            // lengths before allocating, so a corrupt length cannot trigger a huge
                            // or invalid allocation.
                            if (payloadSize < 0 || payloadSize > 2097152) {
                                String message = ("Invalid MUX frame size " + payloadSize).toString();
                                throw new IllegalStateException(message);
                            }
                            byte[] payload = new byte[payloadSize];
                            // A zero-length frame skips the read and is still dispatched with an
                            // empty array.
                            if (payloadSize > 0) {
                                int payloadBytesRead = 0;
                                while (payloadBytesRead < payloadSize) {
                                    int bytesRead = input.read(payload, payloadBytesRead, payloadSize - payloadBytesRead);
                                    if (bytesRead < 0) {
                                        throw new IllegalStateException("MUX transport closed.");
                                    }
                                    payloadBytesRead += bytesRead;
                                }
                            }
                            // Stream id 0 carries control messages for the client itself; other
                            // ids go to a registered channel first, then to an open stream.
                            if (streamId == 0) {
                                client.handleControl(payload);
                            } else {
                                MuxChannel channel = (MuxChannel) client.channels.get(streamId);
                                if (channel != null) {
                                    channel.deliver(payload);
                                } else {
                                    // A stream is used only when no channel owns the id, and
                                    // frames for closed or unknown ids are dropped without error.
                                    MuxStream incomingStream = (MuxStream) client.streams.get(streamId);
                                    if (incomingStream != null && !incomingStream.closed.get()) {
                                        incomingStream.sink.invoke(payload);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // An exception after the client was closed is the expected result of
                        // shutting the transport down, so it is not logged.
                        if (atomicBoolean.get()) return;
                        String errorMessage = ex.getMessage();
                        // Some exceptions carry no message, so the simple class name is logged in
                        // its place.
                        if (errorMessage == null) errorMessage = ex.getClass().getSimpleName();
                        DiagnosticLog.log("WARN", "android_mux_read_failed " + errorMessage);
                    }
                } finally {
                    // Runs on both a normal exit and a read error; an unclosed client is told the
                    // transport failed, while a deliberately closed one is left alone.
                    if (!atomicBoolean.get()) {
                        client.fail(connection, "MUX transport closed");
                    }
                }
                return;
            }
            case 2: {
                ScopedRunner scopedRunner = (ScopedRunner) this.receiver;
                Runnable taskRunnable = (Runnable) this.argument;
                // Releasing in finally keeps the runner's scope balanced even when the wrapped
                // task throws.
                try {
                    taskRunnable.run();
                } finally {
                    scopedRunner.release();
                }
                return;
            }
            case 3: {
                SessionController sessionController = (SessionController) this.receiver;
                CompleterHandle completer = (CompleterHandle) this.argument;
                // Captures the session's current update id so the waiter completes for that update
                // rather than a later one.
                long sessionUpdateId = sessionController.updateId();
                CompleterHandle waiterHandle = new CompleterHandle();
                waiterHandle.cancellation = new ValueHolder();
                ResultFuture waiterFuture = new ResultFuture(waiterHandle);
                waiterHandle.future = waiterFuture;
                // The tag holds a placeholder class until registration succeeds, after which it
                // becomes a readable label naming the update id.
                waiterHandle.tag = StringConcat.class;
                try {
                    sessionController.register(new SessionCallback(sessionUpdateId, waiterHandle));
                    String waiterLabel = "waitForSessionUpdateId:" + sessionUpdateId;
                    waiterHandle.tag = waiterLabel;
                } catch (Exception ex) {
                    // A failed registration fails the waiter future instead of escaping run, so
                    // the caller's completer still receives an outcome.
                    waiterFuture.setException(ex);
                }
                // Passes the waiter future and the caller's completer to
                // AddressNormalizer.propagate on the default executor, whether registration
                // succeeded or not.
                AddressNormalizer.propagate(true, waiterFuture, completer, ExecutorSource.defaultExecutor());
                return;
            }
            case 4: {
                SessionController owner = (SessionController) this.receiver;
                Listener listener = (Listener) this.argument;
                ListenerRegistry registry = owner.registry;
                // The listener is removed from both the list and the keyed map so neither still
                // refers to it.
                registry.listeners.remove(listener);
                registry.byKey.remove(listener);
                return;
            }
            case 5: {
                ActionQueue queue = (ActionQueue) this.receiver;
                TotalCaptureResult metrics = (TotalCaptureResult) this.argument;
                // Matches are gathered into a separate set and removed afterwards, because
                // removing from a HashSet while iterating it with for-each throws
                // ConcurrentModificationException.
                HashSet<PendingAction> readyActions = new HashSet<>();
                HashSet<PendingAction> actions = queue.pending;
                for (PendingAction action : actions) {
                    if (action.matches(metrics)) {
                        readyActions.add(action);
                    }
                }
                if (!readyActions.isEmpty()) {
                    actions.removeAll(readyActions);
                }
                return;
            }
            case 6: {
                Presenter presenter = (Presenter) this.receiver;
                PresenterEvent event = (PresenterEvent) this.argument;
                presenter.handle(event);
                return;
            }
            case 7: {
                Surface surface = (Surface) this.receiver;
                SurfaceTexture texture = (SurfaceTexture) this.argument;
                // Releases the Surface and then the SurfaceTexture it was built on.
                surface.release();
                texture.release();
                return;
            }
            case 8: {
                CameraController controller = (CameraController) this.receiver;
                CompleterHandle completer = (CompleterHandle) this.argument;
                CaptureSetup sessionConfig = controller.sessionConfig;
                // With no session config there is nothing to compare against, so the answer is
                // false without consulting the use-case group.
                if (sessionConfig == null) {
                    completer.set(Boolean.FALSE);
                } else {
                    String configKey = CameraController.configKey(sessionConfig);
                    // The use-case group is queried with a key built from the current session
                    // config.
                    completer.set(controller.useCaseGroup.isAttached(configKey));
                }
                return;
            }
            case 9: {
                CameraController controller = (CameraController) this.receiver;
                String useCaseId = (String) this.argument;
                controller.log("Use case " + useCaseId + " INACTIVE", null);
                LinkedHashMap useCaseGroup = controller.useCaseGroup.states;
                // An unknown id is ignored, but refresh still runs below.
                if (useCaseGroup.containsKey(useCaseId)) {
                    UseCaseState state = (UseCaseState) useCaseGroup.get(useCaseId);
                    state.active = false;
                    // The entry stays while the use case is still bound; it is removed only when
                    // it is both inactive and unbound.
                    if (!state.bound) {
                        useCaseGroup.remove(useCaseId);
                    }
                }
                controller.refresh();
                return;
            }
            case 10: {
                BaseActivity emitter = (BaseActivity) this.receiver;
                OnBackPressedDispatcher transform = (OnBackPressedDispatcher) this.argument;
                // Runs on the main thread, where the observer may be added to the emitter's lifecycle.
                emitter.getLifecycle().addObserver(new EmitterTask(transform, emitter));
                return;
            }
            case 11: {
                CameraSession cameraSession = (CameraSession) this.receiver;
                CloseableSurface surfaceProvider = (CloseableSurface) this.argument;
                // The provider receives the session executor and a callback of kind 1 that carries
                // the provider, so its later close can be traced back to this session.
                Surface provided = surfaceProvider.provide(cameraSession.executor, new ConsumerDispatch(cameraSession, 1, surfaceProvider));
                cameraSession.renderer.attach(provided);
                // Recording the provider-to-surface mapping lets later cleanup find which Surface
                // to detach for a given provider.
                cameraSession.surfaces.put(surfaceProvider, provided);
                return;
            }
            case 12: {
                CameraSession cameraSession = (CameraSession) this.receiver;
                OutputSurfaceRequest request = (OutputSurfaceRequest) this.argument;
                // Counts requests before the GL checks, so a request that fails those checks is
                // still counted.
                cameraSession.frameCount++;
                PreviewSurface config = cameraSession.renderer;
                // The renderer must be initialized and this code must run on its owning GL thread
                // before its texture id is used for a new SurfaceTexture.
                GlChecks.checkInitialized(config.valid, true);
                GlChecks.checkThread(config.owner);
                int textureId = config.textureId;
                SurfaceTexture outputTexture = new SurfaceTexture(textureId);
                Size size = request.resolution;
                // The buffer size is set to the requested resolution before the Surface is built,
                // so producers write frames at that size.
                outputTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface outputSurface = new Surface(outputTexture);
                RenderExecutor executor = cameraSession.executor;
                // A kind-2 adapter bound to this session and request is registered on the session
                // executor alongside the surface.
                request.bindCamera(executor, new DispatchAdapter(cameraSession, 2, request));
                request.provide(outputSurface, executor, new FrameListener(cameraSession, request, outputTexture, outputSurface));
                // Frame-available callbacks are delivered on the session's handler thread, with
                // the session itself as listener.
                outputTexture.setOnFrameAvailableListener(cameraSession, cameraSession.handler);
                return;
            }
            case 13: {
                ManagedSurface capture = (ManagedSurface) this.receiver;
                String janitorTrace = (String) this.argument;
                try {
                    // Blocks until the surface's termination future completes; on success the
                    // open-surface count drops by one and the new count and the total are logged.
                    capture.terminationFuture.get();
                    capture.logTermination("Surface terminated", ManagedSurface.openCount.decrementAndGet(), ManagedSurface.totalCount.get());
                } catch (Exception ex) {
                    AppLog.error("DeferrableSurface", "Unexpected surface termination for " + capture + "\nStack Trace:\n" + janitorTrace);
                    // Reads closed and useCount under the surface's lock so the reported pair is
                    // consistent, then rethrows with the original failure as the cause and the
                    // creation stack trace logged above.
                    synchronized (capture.lock) {
                        Object[] details = new Object[3];
                        Boolean closed = capture.closed;
                        int useCount = capture.useCount;
                        details[0] = capture;
                        details[1] = closed;
                        details[2] = useCount;
                        String detailMessage = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                details);
                        throw new IllegalArgumentException(detailMessage, ex);
                    }
                }
                return;
            }
            case 14: {
                DatagramSocket datagramSocket = (DatagramSocket) this.receiver;
                TcpFlow flow = (TcpFlow) this.argument;
                // One 65535-byte buffer is reused for every packet; a UDP length field is 16 bits,
                // so no datagram payload exceeds it.
                byte[] datagramData = new byte[65535];
                while (!datagramSocket.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(datagramData, 65535);
                        datagramSocket.receive(packet);
                        UdpRelayTask task = flow.receiver;
                        byte[] srcData = packet.getData();
                        // getClass acts as a null check on the packet data, throwing before the
                        // slice if it were null.
                        srcData.getClass();
                        // Only the received range, from offset to offset plus length, is passed
                        // on, not the whole buffer.
                        byte[] outPayload = ByteArrays.slice(srcData, packet.getOffset(), packet.getOffset() + packet.getLength());
                        task.invoke(outPayload);
                    } catch (Exception ignored) {
                        // Any receive or delivery error, including the one thrown when the socket
                        // is closed, ends the loop.
                        break;
                    }
                }
                return;
            }
            case 15: {
                SurfaceOwner owner = (SurfaceOwner) this.receiver;
                OutputSurfaceRequest request = (OutputSurfaceRequest) this.argument;
                // Counts each surface request handed to this owner.
                owner.counter++;
                DualTextureRenderer surfaceConfig = owner.renderer;
                boolean isFront = request.front;
                Size targetSize = request.resolution;
                GlChecks.checkInitialized(surfaceConfig.valid, true);
                GlChecks.checkThread(surfaceConfig.owner);
                // The request's front flag picks which of the renderer's two textures backs the
                // new SurfaceTexture.
                int backingTextureId = isFront ? surfaceConfig.frontTextureId : surfaceConfig.backTextureId;
                SurfaceTexture oswnerOutputTexture = new SurfaceTexture(backingTextureId);
                oswnerOutputTexture.setDefaultBufferSize(targetSize.getWidth(), targetSize.getHeight());
                Surface oswnerOutputSurface = new Surface(oswnerOutputTexture);
                request.provide(oswnerOutputSurface, owner.executor, new InputSurfaceReleaser(owner, oswnerOutputTexture, oswnerOutputSurface));
                // Both textures are stored on the owner, but only the back texture gets a
                // frame-available listener on the owner's handler.
                if (isFront) {
                    owner.frontTexture = oswnerOutputTexture;
                } else {
                    owner.backTexture = oswnerOutputTexture;
                    oswnerOutputTexture.setOnFrameAvailableListener(owner, owner.handler);
                }
                return;
            }
            case 16: {
                SurfaceOwner owner = (SurfaceOwner) this.receiver;
                CloseableSurface closeableSurface = (CloseableSurface) this.argument;
                // Same pattern as kind 11 for a surface owner: the provider gets a kind-2
                // callback, the Surface is attached to the renderer and the mapping is kept for
                // cleanup.
                Surface outputSurface = closeableSurface.provide(owner.executor, new ConsumerDispatch(owner, 2, closeableSurface));
                owner.renderer.attach(outputSurface);
                owner.surfaces.put(closeableSurface, outputSurface);
                return;
            }
            case 17: {
                ConfigMessage recycled = (ConfigMessage) this.receiver;
                ConfigMessage replacement = (ConfigMessage) this.argument;
                // The recycled message is closed first; the replacement may be null and is closed
                // only when present.
                recycled.close();
                if (replacement != null) {
                    replacement.close();
                }
                return;
            }
            case 18: {
                ActionSink actionSink = (ActionSink) this.receiver;
                ResultGate relayGate = (ResultGate) this.argument;
                // Attaches the gate to the sink's target so results pass through the gate.
                actionSink.target.attach(relayGate);
                return;
            }
            case 19: {
                ResultGate relayGate2 = (ResultGate) this.receiver;
                ResultValue result = (ResultValue) this.argument;
                // Data is forwarded only while the gate is open, so results arriving after it
                // closes are dropped.
                if (relayGate2.open.get()) {
                    result.getClass();
                    relayGate2.sink.onNewData(result.value);
                }
                return;
            }
            case 20: {
                ResultEventBase baseEvent = (ResultEventBase) this.receiver;
                ((EventConsumer) this.argument).accept(baseEvent);
                return;
            }
            case 21: {
                ArrayList logFiles = (ArrayList) this.receiver;
                String line = (String) this.argument;
                // The size is read once before the loop, so files added to the list during the
                // write are not visited.
                int fileCount = logFiles.size();
                while (index < fileCount) {
                    File file = (File) logFiles.get(index);
                    index++;
                    try {
                        // Oversized files are emptied before the new text is appended.
                        if (file.exists() && file.length() > 524288L) {
                            Charset charset = Charsets.UTF_8;
                            charset.getClass();
                            // Opening without append mode empties the file, so a file above 512
                            // KiB (524288 bytes) restarts empty before the line is appended.
                            FileOutputStream truncating = new FileOutputStream(file);
                            try {
                                FileUtils.write(truncating, "", charset);
                            } catch (Throwable error) {
                                // On a write error the stream is closed with the error attached
                                // before it is rethrown to the outer catch.
                                ResourceCloser.closeAfterError(truncating, error);
                                throw error;
                            }
                            truncating.close();
                        }
                        Charset appendCharset = Charsets.UTF_8;
                        appendCharset.getClass();
                        // Append mode adds the line after any existing content, and the line is
                        // written as UTF-8.
                        FileOutputStream appending = new FileOutputStream(file, true);
                        try {
                            FileUtils.write(appending, line, appendCharset);
                        } catch (Throwable error) {
                            ResourceCloser.closeAfterError(appending, error);
                            throw error;
                        }
                        appending.close();
                    } catch (Throwable th) {
                        // skip
                    }
                }
                return;
            }
            case 22: {
                String severity = (String) this.receiver;
                String text = (String) this.argument;
                try {
                    // The same text is sent as both event and message, together with install id,
                    // app version and OS release with API level.
                    JSONObject body = new JSONObject().put("platform", "android").put("severity", severity).put("event", text).put("message", text).put("installId", DiagnosticsClient.installId).put("appVersion", DiagnosticsClient.appVersion()).put("osVersion", "Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT);
                    String jsonString = body.toString();
                    jsonString.getClass();
                    byte[] jsonBytes = jsonString.getBytes(Charsets.UTF_8);
                    jsonBytes.getClass();
                    URL url = new URL("https://telemetry.example/api/diagnostics");
                    URLConnection openedConnection = url.openConnection();
                    openedConnection.getClass();
                    HttpURLConnection connection = (HttpURLConnection) openedConnection;
                    connection.setRequestMethod("POST");
                    // Connect and read timeouts of 2500 ms each keep a slow endpoint from holding
                    // this task for long.
                    connection.setConnectTimeout(2500);
                    connection.setReadTimeout(2500);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // The User-Agent carries the app version, read from the same source as the
                    // body field.
                    connection.setRequestProperty("User-Agent", "SampleAndroid/".concat(DiagnosticsClient.appVersion()));
                    try {
                        OutputStream output = connection.getOutputStream();
                        try {
                            output.write(jsonBytes);
                        } catch (Throwable t2) {
                            ResourceCloser.closeAfterError(output, t2);
                            throw t2;
                        }
                        output.close();
                        int statusCode = connection.getResponseCode();
                        // Any status outside 200 to 299 counts as an error; either way the
                        // response stream is closed so the connection's resources are freed, and
                        // no body is read.
                        if (statusCode < 200 || statusCode >= 300) {
                            InputStream err = connection.getErrorStream();
                            if (err != null) {
                                err.close();
                            }
                        } else {
                            connection.getInputStream().close();
                        }
                    } finally {
                        // Disconnect runs even when writing or reading the response throws.
                        connection.disconnect();
                    }
                } catch (Throwable e) {
                    // diagnostics upload failures are ignored
                }
                return;
            }
            case 23: {
                DatagramSocket receiver = (DatagramSocket) this.receiver;
                NativeUdpRelay udpRelay = (NativeUdpRelay) this.argument;
                // A shared budget of log lines; getAndDecrement allows a message only while the
                // count was positive, so a budget of 3 logs the first three responses or errors
                // and then stays silent.
                AtomicInteger relayLogCount = udpRelay.counter;
                int relayPort = udpRelay.port;
                String relayHost = udpRelay.host;
                byte[] recvBuffer = new byte[65535];
                while (!receiver.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(recvBuffer, 65535);
                        receiver.receive(packet);
                        byte[] firstBytes = NativeUdpEnvelope.TAG_JSON;
                        String relaySecret = udpRelay.secret;
                        byte[] srcData = packet.getData();
                        srcData.getClass();
                        // Each datagram is opened as an envelope using the relay's secret and
                        // yields a JSON object.
                        JSONObject responseJson = NativeUdpEnvelope.openEnvelope(relaySecret, ByteArrays.slice(srcData, packet.getOffset(), packet.getOffset() + packet.getLength()));
                        // Only native UDP responses for this relay's session are dispatched; other
                        // types or session ids are ignored without logging.
                        boolean isNativeResponse = Equality.areEqual(responseJson.optString("type"), "native_udp_response");
                        if (isNativeResponse) {
                            boolean isSameSession = Equality.areEqual(responseJson.optString("session_id"), udpRelay.sessionId);
                            if (isSameSession) {
                                String flowId = responseJson.optString("flow_id");
                                // A missing payload field decodes as an empty string, giving a
                                // zero-length payload; Base64 flag 0 is the default decoding.
                                byte[] opaquePayload = Base64.decode(responseJson.optString("payload_b64", ""), 0);
                                StringBuilder logMsg = new StringBuilder();
                                logMsg.append("native_udp_response relay=").append(relayHost).append(":").append(relayPort);
                                logMsg.append(" flow=").append(flowId);
                                logMsg.append(" bytes=").append(opaquePayload.length);
                                logMsg.append(" packet=").append(packet.getLength());
                                String logMsgStr = logMsg.toString();
                                if (relayLogCount.getAndDecrement() > 0) {
                                    DiagnosticLog.log("INFO", logMsgStr);
                                }
                                // The flow id selects the pending callback; a response for an
                                // unknown flow is logged but otherwise dropped.
                                FailureCallback callback = (FailureCallback) udpRelay.pendingMap.get(flowId);
                                if (callback != null) {
                                    callback.invoke(opaquePayload);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // A null message falls back to the exception's simple class name so the
                        // log line always names the failure.
                        String msg = ex.getMessage();
                        if (msg == null) {
                            msg = ex.getClass().getSimpleName();
                        }
                        String errMsgStr = StringConcat.builder("native_udp_receive_failed relay=", relayHost, ":", relayPort, " error=").append(msg)
                                .toString();
                        if (relayLogCount.getAndDecrement() > 0) {
                            DiagnosticLog.log("INFO", errMsgStr);
                        }
                        // A failed receive ends the receiver; a packet that fails to parse or decode
                        // is skipped.
                        if (ex instanceof IOException) {
                            break;
                        }
                    }
                }
                return;
            }
            case 24: {
                SurfaceSink surfaceSink = (SurfaceSink) this.receiver;
                OutputSurfaceRequest surfaceRequest = (OutputSurfaceRequest) this.argument;
                surfaceSink.receive(surfaceRequest);
                return;
            }
            case 25: {
                PreferencesWrapper preferencesWrapper = (PreferencesWrapper) this.receiver;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.argument;
                PreviewView previewView = (PreviewView) preferencesWrapper.value;
                previewView.getSurfaceProvider().onSurfaceRequested(surfaceRequest);
                return;
            }
            case 26: {
                FutureHandler cameraProviderFuture = (FutureHandler) this.receiver;
                QrScannerActivity activity = (QrScannerActivity) this.argument;
                int companion = QrScannerActivity.defaultIndex;
                // Blocks on the provider future, so this branch must run where waiting is
                // acceptable, typically after the future's completion listener fires.
                CameraProvider cameraProvider = (CameraProvider) cameraProviderFuture.get();
                // Builds the preview use case from a fresh config, stores it, and points it at the
                // preview view's surface provider.
                ConfigBuilder optionsBuilder = new ConfigBuilder(4);
                OptionsBuilder opts = OptionsBuilder.build(optionsBuilder.options);
                PreviewSettings config = new PreviewSettings(opts);
                ConfigStore.setConfig(config);
                UseCaseBuilder previewBuilder = new UseCaseBuilder(config);
                previewBuilder.mode = UseCaseBuilder.MODE_DEFAULT;
                ActivityBinding binding = activity.binding;
                // A missing view binding or camera executor fails fast, before any camera state is
                // changed.
                if (binding == null) {
                    Equality.fail("binding");
                    throw null;
                }
                previewBuilder.setSurfaceProvider(((PreviewView) binding.previewView).getSurfaceProvider());
                PreviewBuilder imageBuilder = new PreviewBuilder();
                // Image capture uses target rotation 0 and a resolution selector aiming at 1920 by
                // 1080 with the default aspect preference.
                imageBuilder.options.put(ImageConfig.TARGET_ROTATION, 0);
                AspectPreference aspect = AspectPreference.DEFAULT;
                Size targetSize = new Size(1920, 1080);
                TargetResolution resolutionSelector = new TargetResolution(targetSize);
                ResolutionChoice strategy = new ResolutionChoice(aspect, resolutionSelector);
                imageBuilder.options.put(ConfigStore.RESOLUTION_SELECTOR, strategy);
                OptionsBuilder imageOptions = OptionsBuilder.build(imageBuilder.options);
                ImageConfig imageConfig = new ImageConfig(imageOptions);
                ConfigStore.setConfig(imageConfig);
                ImageCaptureBinder bindingWrapper = new ImageCaptureBinder(imageConfig);
                ExecutorService cameraExecutor = activity.cameraExecutor;
                if (cameraExecutor == null) {
                    Equality.fail("cameraExecutor");
                    throw null;
                }
                CameraCallback cameraCallback = new CameraCallback(activity);
                // Listener and callback executor are set together under the core's config lock;
                // notifyActive runs only on the first callback assignment, when no callback was
                // set before.
                synchronized (bindingWrapper.lock) {
                    final CameraCore core = bindingWrapper.core;
                    CameraListener listener = new CameraListener(2, cameraCallback);
                    synchronized (core.configLock) {
                        core.listener = listener;
                        core.callbackExecutor = cameraExecutor;
                    }
                    if (bindingWrapper.callback == null) {
                        bindingWrapper.notifyActive();
                    }
                    bindingWrapper.callback = cameraCallback;
                }
                cameraProvider.getClass();
                // Unbinding runs inside a trace section after a main-thread check, with mode 0 set
                // first.
                Trace.beginSection(TraceNames.sectionName("CX:unbindAll"));
                try {
                    MainThreadCheck.verify();
                    CameraProvider.setMode(cameraProvider, 0);
                    cameraProvider.registry.unbindAll();
                } finally {
                    Trace.endSection();
                }
                LifecycleOwnerScope activityScope = LifecycleOwnerScope.INSTANCE;
                activityScope.getClass();
                CameraUseCase[] useCases = {previewBuilder, bindingWrapper};
                Trace.beginSection(TraceNames.sectionName("CX:bindToLifecycle"));
                try {
                    // Mode stays 0 when CameraX holds no init state; if init state exists but its
                    // info holder is null, binding stops with an error.
                    int currentMode = 0;
                    ContextHolder initFuture = cameraProvider.cameraX;
                    if (initFuture != null) {
                        CameraInfoHolder infoHolder = initFuture.infoHolder;
                        if (infoHolder == null) {
                            throw new IllegalStateException("CameraX not initialized yet.");
                        }
                        currentMode = infoHolder.config.mode;
                    }
                    // Mode 2 is rejected because single-camera binding is not supported there;
                    // otherwise mode 1 is set and both use cases are bound to the activity's
                    // lifecycle.
                    if (currentMode == 2) {
                        throw new UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first");
                    }
                    CameraProvider.setMode(cameraProvider, 1);
                    cameraProvider.bindToLifecycle(activity, activityScope, Arrays.copyOf(useCases, 2));
                } finally {
                    Trace.endSection();
                }
                return;
            }
            case 27: {
                FontRequestCallback typefaceSink = (FontRequestCallback) this.receiver;
                Typeface typefaceResult = (Typeface) this.argument;
                // Forwards the retrieved typeface to the font request callback.
                typefaceSink.onTypefaceRetrieved(typefaceResult);
                return;
            }
            case 28:
                // Kind 28 is handled in its own method using the same receiver and argument
                // fields.
                showInitialNetwork();
                return;
            default: {
                SingBoxManager manager = (SingBoxManager) this.receiver;
                Producer checkCallback = (Producer) this.argument;
                // The recheck runs only while the manager is running, and the state is updated
                // only if it is still running after the check returns.
                if (manager.running.get()) {
                    Object resultCheck;
                    try {
                        resultCheck = (Boolean) checkCallback.invoke();
                    } catch (Throwable t) {
                        resultCheck = new FailureResult(t);
                    }
                    boolean isSuccess = false;
                    // A check that throws is treated as a failed check rather than propagating.
                    if (resultCheck instanceof FailureResult) {
                        resultCheck = Boolean.FALSE;
                    }
                    isSuccess = ((Boolean) resultCheck).booleanValue();
                    if (manager.running.get()) {
                        boolean beforeGate = manager.retryState.stopped;
                        RetryState retryState = manager.retryState;
                        boolean afterGate;
                        // Counts consecutive outcomes under the state's lock: two successes in a
                        // row set stopped, two failures in a row clear it, and each outcome resets
                        // the opposite counter. For example success, success sets it; a failure
                        // then resets retries to 0 but leaves it set until a second failure.
                        synchronized (retryState) {
                            if (isSuccess) {
                                retryState.attempts = 0;
                                int pass = retryState.retries + 1;
                                retryState.retries = pass;
                                if (pass >= 2) {
                                    retryState.stopped = true;
                                }
                            } else {
                                retryState.retries = 0;
                                int pause = retryState.attempts + 1;
                                retryState.attempts = pause;
                                if (pause >= 2) {
                                    retryState.stopped = false;
                                }
                            }
                            afterGate = retryState.stopped;
                        }
                        // Logs whether stopped flipped during this recheck, comparing the value
                        // read before the lock with the one read inside it.
                        String changedStr = String.valueOf(beforeGate != afterGate);
                        DiagnosticLog.log("INFO", "udp_path_recheck success=" + isSuccess + " native_for_new_flows=" + afterGate + " changed=" + changedStr);
                    }
                }
                return;
            }
        }
    }

    /**
     * Runs for kind 28 with a settings fragment and a network summary, so it needs the fragment
     * attached, since requireContext throws otherwise.
     */
    private final void showInitialNetwork() {
        SettingsFragment fragment = (SettingsFragment) this.receiver;
        NetworkSummary payload = (NetworkSummary) this.argument;
        fragment.updateModeLabels();
        // The toast shows the network's label followed by its detail in parentheses.
        Toast.makeText(
                        fragment.requireContext(),
                        StringConcat.concat("Исходная сеть: ", payload.label, " (", payload.detail, ")"),
                        Toast.LENGTH_SHORT)
                .show();
        SettingsBinding settingsBinding = fragment.viewBinding;
        settingsBinding.getClass();
        // Re-enables the refresh button once the result has been shown.
        settingsBinding.btnRefreshIp.setEnabled(true);
    }
}
