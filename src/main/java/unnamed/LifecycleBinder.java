package unnamed;

import java.io.Closeable;

public final class LifecycleBinder
implements ResultListener,
Closeable {
    public boolean attached;
    public final String name;
    public final ComponentHolder manager;

    public LifecycleBinder(String name, ComponentHolder manager) {
        this.name = name;
        this.manager = manager;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void onResult(LifecycleHost host, Response response) {
        if (response == Response.ON_DESTROY) {
            this.attached = false;
            host.getLifecycle().removeListener(this);
        }
    }

    public final void attach(Label owner, LifecycleHandle lifecycle) {
        if (!this.attached) {
            this.attached = true;
            lifecycle.addListener(this);
            ComponentLink componentLink = this.manager.componentLink;
            owner.register(this.name, componentLink);
        } else {
            Checks.fail("Already attached to lifecycleOwner");
        }
    }
}
