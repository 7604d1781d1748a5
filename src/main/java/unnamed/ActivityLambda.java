/*
 * Lazily builds one of four values tied to the activity, chosen by kind; kinds 0 and 3 build a new
 * object on each invoke.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.SavedStateViewModelFactory;

/**
 * Kind picks what invoke produces for the emitter: 0 its default view-model factory, 1 the
 * fully-drawn report, 2 its fully-drawn reporter, 3 its back dispatcher.
 */
public final class ActivityLambda extends FunctionBase implements Producer {
    public final int kind;
    public final BaseActivity activity;

    public ActivityLambda(BaseActivity emitter, int i) {
        super(0);
        this.kind = i;
        this.activity = emitter;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        BaseActivity emitter = this.activity;
        switch (i) {
            case 0:
                // Extras become the factory's default arguments only when the activity has an
                // intent; without one, null is passed.
                return new SavedStateViewModelFactory(emitter.getApplication(), emitter, emitter.getIntent() != null ? emitter.getIntent().getExtras() : null);
            case 1:
                emitter.reportFullyDrawn();
                return Success.INSTANCE;
            case 2:
                return emitter.getFullyDrawnReporter();
            default:
                // Any kind other than 0 to 2 lands here and gets a new dispatcher whose fallback
                // is a MenuOrFragmentTask over the activity.
                OnBackPressedDispatcher inlineLifecycle = new OnBackPressedDispatcher(new MenuOrFragmentTask(emitter, 1));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and later, a call off the main thread posts the wiring to the main
                    // looper and returns before it runs, while a main-thread call adds the
                    // lifecycle observer at once; earlier APIs skip both.
                    if (!Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new DispatchTask(emitter, 10, inlineLifecycle));
                        return inlineLifecycle;
                    }
                    emitter.getLifecycle().addObserver(new EmitterTask(inlineLifecycle, emitter));
                }
                return inlineLifecycle;
        }
    }
}
