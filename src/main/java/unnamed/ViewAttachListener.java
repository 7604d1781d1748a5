/*
 * Attach-state listener whose kind picks one of several view-lifecycle behaviors for its target.
 * Kind 0 and kinds 3 and up remove a stored global-layout listener when the view leaves the
 * window. Kind 1 adds a touch exploration listener on attach and removes one on detach. Kind 2
 * requests insets on attach. Kinds 0, 2 and 3 and up unregister themselves after acting, so each
 * fires once.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public ViewAttachListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private final void handleAttachEvent(View view) {
    }

    private final void handleDetachEvent(View view) {
    }

    private final void handleStateEvent(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                ExplorationView explorationView = (ExplorationView) this.target;
                AccessibilityManager accessibilityManager2 = explorationView.accessibilityManager;
                // Registers only when both a controller and an accessibility manager exist and the
                // view is still attached.
                if (!(explorationView.controller == null || accessibilityManager2 == null)) {
                    WeakHashMap weakHashMap = ViewTags.tags;
                    if (explorationView.isAttachedToWindow()) {
                        accessibilityManager2.addTouchExplorationStateChangeListener(new TouchExplorationListener(explorationView.controller));
                    }
                }
                return;
            case 2:
                View targetView = (View) this.target;
                // Removing itself first makes this a one-shot insets request on the first attach.
                targetView.removeOnAttachStateChangeListener(this);
                WeakHashMap weakHashMap2 = ViewTags.tags;
                ViewCompat.requestApplyInsets(targetView);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        AccessibilityManager accessibilityManager;
        switch (this.kind) {
            case 0:
                LayoutObserverView layoutObserverView = (LayoutObserverView) this.target;
                ViewTreeObserver viewTreeObserver = layoutObserverView.treeObserver;
                if (viewTreeObserver != null) {
                    // A ViewTreeObserver that is no longer alive throws when used, so the view's
                    // current observer replaces it before the listener is removed.
                    if (!viewTreeObserver.isAlive()) {
                        layoutObserverView.treeObserver = view.getViewTreeObserver();
                    }
                    layoutObserverView.treeObserver.removeGlobalOnLayoutListener(layoutObserverView.layoutListener);
                }
                // Unregisters this listener, so later detaches of the same view do nothing here.
                view.removeOnAttachStateChangeListener(this);
                return;
            case 1:
                ExplorationView explorationView = (ExplorationView) this.target;
                // Mirrors the attach branch's null checks but skips the attachment check, because
                // the view is already leaving its window.
                if (explorationView.controller != null && (accessibilityManager = explorationView.accessibilityManager) != null) {
                    accessibilityManager.removeTouchExplorationStateChangeListener(new TouchExplorationListener(explorationView.controller));
                    return;
                }
                return;
            case 2:
                return;
            default:
                // Same handling as kind 0, applied to an ObservedView's stored observer and layout
                // listener.
                ObservedView observedView = (ObservedView) this.target;
                ViewTreeObserver viewTreeObserver2 = observedView.treeObserver;
                if (viewTreeObserver2 != null) {
                    if (!viewTreeObserver2.isAlive()) {
                        observedView.treeObserver = view.getViewTreeObserver();
                    }
                    observedView.treeObserver.removeGlobalOnLayoutListener(observedView.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
        }
    }
}
