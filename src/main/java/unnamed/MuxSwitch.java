/*
 * Producer that picks its action by kind, casting owner to the matching type; any other kind
 * returns null.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.viewmodel.InitializerViewModelFactory;
import androidx.lifecycle.viewmodel.ViewModelInitializer;

/** Lambdas by kind: 1 closes the connection under a WebSocket-framed transport; 3 gives the factory that builds TunnelViewModel from the app's preferences; 5 tells whether new UDP flows take the native relay. */
public final class MuxSwitch implements Producer {
    public final int kind;
    public final Object owner;

    public MuxSwitch(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 1:
                return ((Connection) this.owner).closeAction.invoke();
            case 3: {
                // Uses the application context, so the factory does not keep the given context.
                Context context = ((Context) this.owner).getApplicationContext();
                // Every TunnelViewModel the factory creates reads the same preferences from
                // PrefsProvider.
                return new InitializerViewModelFactory(new ViewModelInitializer<>(TunnelViewModel.class, extras -> new TunnelViewModel(PrefsProvider.get(context))));
            }
            case 5:
                return ((SingBoxManager) this.owner).retryState.stopped;
            default:
                return null;
        }
    }
}
