package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.Window;

public final class FragmentHostCallbacks extends v52 implements dk1, LifecycleSource, Labeled, c40 {
    public final Emitter activity;
    public final Emitter context;
    public final Emitter host;
    public final Handler handler;
    public final y30 fragmentManager;

    public FragmentHostCallbacks(Emitter activity) {
        this.activity = activity;
        Handler handler = new Handler();
        this.context = activity;
        this.host = activity;
        this.handler = handler;
        this.fragmentManager = new y30();
    }

    @Override
    public final c8 a() {
        return (c8) this.activity.M.L;
    }

    @Override
    public final void b() {
    }

    @Override
    public final View c(int id) {
        return this.activity.findViewById(id);
    }

    @Override
    public final ck1 d() {
        return this.activity.d();
    }

    @Override
    public final si0 e() {
        return this.activity.c0;
    }

    @Override
    public final boolean f() {
        Window window = this.activity.getWindow();
        return window != null && window.peekDecorView() != null;
    }
}
