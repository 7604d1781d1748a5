/*
 * A Consumer bound to a BaseActivity that refreshes the activity's delegate whenever it receives a
 * value. Kind 0 expects a Configuration and every other kind expects an Intent. The value is only
 * cast and never read.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.util.Consumer;

public final class ServiceCallback implements Consumer {
    public final int kind;
    public final BaseActivity owner;

    public ServiceCallback(BaseActivity emitter, int kind) {
        this.kind = kind;
        this.owner = emitter;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        BaseActivity emitter = this.owner;
        switch (i) {
            case 0:
                // An argument of the wrong type throws ClassCastException here, before refresh
                // runs.
                Configuration configuration = (Configuration) obj;
                emitter.delegate.refresh();
                return;
            default:
                Intent intent = (Intent) obj;
                emitter.delegate.refresh();
                return;
        }
    }
}
