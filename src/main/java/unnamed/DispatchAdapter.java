/*
 * Adapts one pair of objects to four callback interfaces, and kind decides what payload and extra
 * mean in each method. updateOutputMode picks an OutputMode from the request and the frame info
 * and pushes it to the session's renderer. forward hands the payload on to the CallbackSink held
 * in extra. apply either runs session steps or checks a list of surfaces before opening. describe
 * starts work for a completer handle and returns a label. Arguments are cast by kind, so every
 * kind must come with matching payload and extra types.
 */
package unnamed;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchAdapter implements ConfigListener, StateObserver, CallbackSink, Tagged {
    public final int kind;public final Object payload;
    public final Object extra;

    public DispatchAdapter(Object payload, int kind, Object extra) {
        this.kind = kind; this.payload = payload; this.extra = extra;
    }

    @Override
    public void updateOutputMode(FrameInfo zd1) {
        CameraSession jv1 = (CameraSession) payload;
        OutputSurfaceRequest surfaceRequest = (OutputSurfaceRequest) extra;
        OutputMode u;
        // YUV is chosen only when the request's config reports 10-bit HDR and the frame info's d
        // flag is set; every other case falls back to DEFAULT.
        if (surfaceRequest.c.is10BitHdr() && zd1.d) {
            u = OutputMode.YUV;
        } else {
            u = OutputMode.DEFAULT;
        }

        PreviewSurface previewSurface = jv1.renderer;
        GlChecks.checkInitialized(previewSurface.valid, true);
        GlChecks.checkThread(previewSurface.owner);
        // Only a real change of mode is stored and followed by a call to l with the renderer's m
        // field, so repeated identical updates do nothing.
        if (previewSurface.l != u) {
            previewSurface.l = u;
            previewSurface.l(previewSurface.m);
        }
    }

    @Override
    public void forward(Sink source) {

        // Kind 3 forwards a LatestImageSource payload; every other kind treats the payload as a ConfigMessage.
        switch (kind) {
            case 3:
                LatestImageSource captureResult = (LatestImageSource) payload;
                ((CallbackSink) extra).forward(captureResult);
                return;
            default:
                ConfigMessage message = (ConfigMessage) payload;
                ((CallbackSink) extra).forward(message);
                return;
        }
    }

    @Override
    public SessionStepFuture apply(Object o) {
        switch (kind) {
            case 0:
                CaptureSession session = (CaptureSession) payload;
                ManagedSurface surfaceConfig = (SurfaceConfig) extra;
                // Kind 0 ignores the input value, runs both a() calls, then returns session.l().
                Void unused = (Void) o;
                session.a();
                surfaceConfig.a();
                return session.l();
            default:
                CaptureSessionBase sessionBase = (CaptureSessionBase) payload;
                ArrayList list = (ArrayList) extra;
                List surfaces = (List) o;
                AppLog.debug("SyncCaptureSessionBase", "["+sessionBase+"] getSurface done with results: "+surfaces);
                // An empty result list fails as SessionResult(1, IllegalArgumentException) and
                // never reaches AddressNormalizer.c.
                if (surfaces.isEmpty()) {
                    IllegalArgumentException e = new IllegalArgumentException("Unable to open capture session without surfaces");
                    return new SessionResult(1, (Throwable) e);
                } else if (surfaces.contains(null)) {
                    // A null entry is reported as closed: indexOf(null) gives its position, which
                    // picks the matching ManagedSurface from extra, so both lists must share an
                    // order; results [s0, null] report list.get(1).
                    Surface surface = null;
                    int m = surfaces.indexOf(surface);
                    SurfaceClosedException closed = new SurfaceClosedException("Surface closed", (ManagedSurface) list.get(m));
                    return new SessionResult(1, (Throwable) closed);
                } else {
                    // With every entry non-null, the list is passed to AddressNormalizer.c and its
                    // result is returned.
                    return AddressNormalizer.c(surfaces);
                }
        }
    }

    @Override
    public Object describe(CompleterHandle boundedExecutor) {

        switch (kind) {
            case 4:
                CameraProvider provider = (CameraProvider) payload;
                ContextHolder contextHolder = (ContextHolder) extra;
                // getClass serves only as a null check on provider.
                provider.getClass();
                // The initialization chain is built while holding provider.lock.
                synchronized (provider.lock) {
                    // The chain starts from SessionResult.L and maps it through the context
                    // function. When it finishes, a CleanupRunnable notifies the completer. Every
                    // step runs on the immediate executor.
                    FluentFuture start = FluentFuture.from(SessionResult.L);
                    ProviderFunction contextFunction = new ProviderFunction(1, contextHolder);
                    FluentFuture initialized = AddressNormalizer.f(start, new QrScanController(7, contextFunction), Dispatchers.immediate());
                    CompleterCallback completer = new CompleterCallback(boundedExecutor, 10, contextHolder);
                    Executor executor = Dispatchers.immediate();
                    initialized.addListener(new CleanupRunnable(initialized, 0, completer), executor);
                }
                return "ProcessCameraProvider-initializeCameraX";
            case 6:
                OutputSurfaceRequest request = (OutputSurfaceRequest) payload;
                ((AtomicReference) extra).set(boundedExecutor);
                return "SurfaceRequest-surface-recreation("+request.hashCode()+")";
            default:
                TextureViewImplementation preview = (TextureViewImplementation) payload;
                Surface surface2 = (Surface) extra;
                AppLog.debug("TextureViewImpl", "Surface set on Preview.");
                // The surface is provided on the immediate executor, with a SurfaceSetter wrapping
                // the handle as the result listener.
                preview.surfaceRequest.provide(surface2, Dispatchers.immediate(), new SurfaceSetter(2, boundedExecutor));
                return "provideSurface[request="+ preview.surfaceRequest +" surface="+surface2+"]";
        }
    }
}
