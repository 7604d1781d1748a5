package unnamed;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * kind selects the branch in each method and fixes the runtime types of payload and extra. A
 * mismatched pairing fails with ClassCastException.
 */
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
        // YUV is chosen only when both the request flag and the frame flag are set.
        if (surfaceRequest.c.is10BitHdr() && zd1.d) {
            u = OutputMode.YUV;
        } else {
            u = OutputMode.DEFAULT;
        }

        PreviewSurface previewSurface = jv1.renderer;
        GlChecks.checkInitialized(previewSurface.valid, true);
        GlChecks.checkThread(previewSurface.owner);
        // l(m) is called only when the output mode actually changes.
        if (previewSurface.l != u) {
            previewSurface.l = u;
            previewSurface.l(previewSurface.m);
        }
    }

    @Override
    public void forward(Sink ta2) {

        // Kind 3 forwards a LatestImageSource payload; every other kind treats the payload as a ConfigMessage.
        switch (kind) {
            case 3:
                LatestImageSource captureResult = (LatestImageSource) payload;
                ((CallbackSink) extra).forward(captureResult);
                return;
            default:
                ConfigMessage bm1 = (ConfigMessage) payload;
                ((CallbackSink) extra).forward(bm1);
                return;
        }
    }

    @Override
    public SessionStepFuture apply(Object o) {
        switch (kind) {
            case 0:
                CaptureSession jm1 = (CaptureSession) payload;
                ManagedSurface ov1 = (SurfaceConfig) extra;
                // Kind 0 ignores the input value, runs both a() calls, then returns jm1.l().
                Void unused = (Void) o;
                jm1.a();
                ov1.a();
                return jm1.l();
            default:
                CaptureSessionBase nb = (CaptureSessionBase) payload;
                ArrayList list = (ArrayList) extra;
                List list1 = (List) o;
                AppLog.debug("SyncCaptureSessionBase", "["+nb+"] getSurface done with results: "+list1);
                // An empty surface list fails the result with IllegalArgumentException instead of
                // opening a session.
                if (list1.isEmpty()) {
                    IllegalArgumentException e = new IllegalArgumentException("Unable to open capture session without surfaces");
                    return new SessionResult(1, (Throwable) e);
                } else if (list1.contains(null)) {
                    Surface surface = null;
                    // The first null marks the closed surface. extra must be index-aligned with
                    // the result list, because its entry at that index is reported in the error.
                    int m = list1.indexOf(surface);
                    SurfaceClosedException nv1 = new SurfaceClosedException("Surface closed", (ManagedSurface) list.get(m));
                    return new SessionResult(1, (Throwable) nv1);
                } else {
                    return AddressNormalizer.c(list1);
                }
        }
    }

    @Override
    public Object describe(CompleterHandle boundedExecutor) {

        // Each branch returns a label string; kind 6 only stores the handle so it can be completed
        // later.
        switch (kind) {
            case 4:
                CameraProvider px = (CameraProvider) payload;
                ContextHolder vl1 = (ContextHolder) extra;
                px.getClass();
                // The initialization chain is built while holding px.lock.
                synchronized (px.lock) {
                    FluentFuture n = FluentFuture.from(SessionResult.L);
                    ProviderFunction ox = new ProviderFunction(1, vl1);
                    FluentFuture n1 = AddressNormalizer.f(n, new QrScanController(7, ox), Dispatchers.immediate());
                    CompleterCallback hk = new CompleterCallback(boundedExecutor, 10, vl1);
                    Executor tw2 = Dispatchers.immediate();
                    n1.addListener(new CleanupRunnable(n1, 0, hk), tw2);
                }
                return "ProcessCameraProvider-initializeCameraX";
            case 6:
                OutputSurfaceRequest bb2 = (OutputSurfaceRequest) payload;
                ((AtomicReference) extra).set(boundedExecutor);
                // The hashCode tells apart labels of different requests.
                return "SurfaceRequest-surface-recreation("+bb2.hashCode()+")";
            default:
                TextureViewImplementation uc = (TextureViewImplementation) payload;
                Surface surface2 = (Surface) extra;
                AppLog.debug("TextureViewImpl", "Surface set on Preview.");
                uc.surfaceRequest.provide(surface2, Dispatchers.immediate(), new SurfaceSetter(2, boundedExecutor));
                return "provideSurface[request="+ uc.surfaceRequest +" surface="+surface2+"]";
        }
    }
}
