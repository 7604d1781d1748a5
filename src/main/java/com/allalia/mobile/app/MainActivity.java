/*
 * Hosts the main screen with a bottom navigation bar and a fragment container. onCreate inflates
 * and checks the layout, and adds the home fragment on first creation. It then rebuilds the tunnel
 * view model's state from a connection saved in shared preferences, and finally imports any
 * payload carried by the launching intent. The binding and the lazily resolved view model are
 * shared by onCreate, onResume, onNewIntent and handleIntent. handleIntent needs both of them to
 * be ready first.
 */
package com.allalia.mobile.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import unnamed.ActivityProvider;
import unnamed.CameraListener;
import unnamed.ConnectionCodeParser;
import unnamed.ProxyConfig;
import unnamed.DefaultStates;
import unnamed.LazyViewModel;
import unnamed.BaseActivity;
import unnamed.Equality;
import unnamed.Errors;
import unnamed.FragmentHostManager;
import unnamed.ImportRequest;
import unnamed.LinkParser;
import unnamed.MainBinding;
import unnamed.MuxSwitch;
import unnamed.HomeFragment;
import unnamed.PendingTransaction;
import unnamed.ProfileStore;
import unnamed.ReflectionFactoryHolder;
import unnamed.StoredConnection;
import unnamed.TunnelUiState;
import unnamed.TunnelViewModel;
import unnamed.StateLiveData;
import unnamed.UiStatus;
import unnamed.ViewFinder;

public final class MainActivity extends BaseActivity {
    public MainBinding binding;
    /**
     * Resolved on the first getValue() call and then reused, so onCreate, onResume and
     * handleIntent all work on the same TunnelViewModel.
     */
    public final LazyViewModel viewModelLazy;

    public MainActivity() {
        MuxSwitch factoryProducer = new MuxSwitch(3, this);
        this.viewModelLazy = new LazyViewModel(ReflectionFactoryHolder.createKotlinClass(TunnelViewModel.class), new ActivityProvider(this, 0), factoryProducer, new ActivityProvider(this, 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        StoredConnection storedConnection = null;
        View root = layoutInflater.inflate(cloud.allalia.android.R.layout.activity_main, null, false);
        // Holds the ID of the view being checked next, so the error raised at the end names the
        // first required view that was not found.
        int missingId = cloud.allalia.android.R.id.bottomNav;
        BottomNavigationView bottomNav = (BottomNavigationView) ViewFinder.findChildViewById(root, cloud.allalia.android.R.id.bottomNav);
        if (bottomNav != null) {
            missingId = cloud.allalia.android.R.id.fragmentContainer;
            if ((FragmentContainerView) ViewFinder.findChildViewById(root, cloud.allalia.android.R.id.fragmentContainer) != null) {
                CoordinatorLayout layout = (CoordinatorLayout) root;
                this.binding = new MainBinding(layout, bottomNav);
                setContentView(layout);
                // Without saved state this is a fresh start and the home fragment is added. After
                // recreation the container's fragment comes back from the saved state, so it is
                // not added again.
                if (savedInstanceState == null) {
                    FragmentHostManager fragmentManager = fragments.host.fragmentManager;
                    PendingTransaction transaction = new PendingTransaction(fragmentManager);
                    transaction.addOp(cloud.allalia.android.R.id.fragmentContainer, new HomeFragment(), null, 2);
                    transaction.commit(false);
                }
                MainBinding currentBinding = this.binding;
                // The binding was assigned just above, so this guard only runs if that assignment
                // is undone; Equality.fail handles it and throw null ends the method.
                if (currentBinding == null) {
                    Equality.fail("binding");
                    throw null;
                }
                currentBinding.bottomNav.setOnItemSelectedListener(new CameraListener(5, this));

                // Restore a previously imported connection from local storage.
                TunnelViewModel viewModel = (TunnelViewModel) this.viewModelLazy.getValue();
                StateLiveData uiState = viewModel.stateFlow;
                ProfileStore profileStore = viewModel.store;
                SharedPreferences preferences = (SharedPreferences) profileStore.preferences.value;
                // A connection is rebuilt only when all four keys are present. If any one is
                // missing, storedConnection stays null and the store's current state is published
                // unchanged.
                String connectionCode = preferences.getString("allalia.connection_code", null);
                if (connectionCode != null) {
                    String profileId = preferences.getString("allalia.profile_id", null);
                    if (profileId != null) {
                        String profileName = preferences.getString("allalia.profile_name", null);
                        if (profileName != null) {
                            String importedAt = preferences.getString("allalia.imported_at", null);
                            if (importedAt != null) {
                                storedConnection = new StoredConnection(connectionCode, profileId, profileName, importedAt);
                            }
                        }
                    }
                }
                TunnelUiState state;
                if (storedConnection == null) {
                    state = profileStore.state;
                } else {
                    // The labelled block has two exits. On success it breaks out with state set.
                    // Any exception from parsing, the expiry check or buildState falls through to
                    // the cleanup below, with error set.
                    restore: {
                        Exception error;
                        try {
                            String code = storedConnection.connectionCode;
                            // requireNonNull turns a null parse result into a
                            // NullPointerException. That is caught below, so an unparsable code is
                            // handled like any other corrupted key.
                            ProxyConfig profile = java.util.Objects.requireNonNull(ConnectionCodeParser.parse(code));
                            String expiresAt = profile.expiresAt;
                            // An expired key throws with a user-facing message. That message
                            // becomes error.getMessage() and is shown in the Error state after the
                            // stored key is deleted.
                            if (expiresAt != null && ProfileStore.isExpired(expiresAt)) {
                                throw new IllegalStateException("\u0421\u0440\u043e\u043a \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u044f \u043a\u043b\u044e\u0447\u0430 \u0437\u0430\u043a\u043e\u043d\u0447\u0438\u043b\u0441\u044f. \u041f\u043e\u043b\u0443\u0447\u0438\u0442\u0435 \u0438 \u0434\u043e\u0431\u0430\u0432\u044c\u0442\u0435 \u043d\u043e\u0432\u044b\u0439 \u043a\u043b\u044e\u0447.");
                            }
                            profileStore.profile = profile;
                            int ordinal = profileStore.state.status.ordinal();
                            // Only current statuses with ordinals 2 to 5 are kept. Any other
                            // ordinal becomes Disconnected: ordinal 0 gives Disconnected, ordinal
                            // 4 keeps the current status.
                            UiStatus status = ordinal != 2 && ordinal != 3 && ordinal != 4 && ordinal != 5 ? UiStatus.Disconnected
                                    : profileStore.state.status;
                            // A Connected status keeps the current detail text; every other status
                            // gets the fixed restore message.
                            String message = status == UiStatus.Connected ? profileStore.state.detail
                                    : "\u0421\u043e\u0445\u0440\u0430\u043d\u0451\u043d\u043d\u044b\u0439 \u043a\u043b\u044e\u0447 \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d \u043f\u043e\u0441\u043b\u0435 \u043f\u0435\u0440\u0435\u0437\u0430\u043f\u0443\u0441\u043a\u0430.";
                            try {
                                state = profileStore.buildState(profile, code, status,
                                        "Restored profile from local storage. Awaiting manager policy state.", message);
                                break restore;
                            } catch (Exception e) {
                                error = e;
                            }
                        } catch (Exception e) {
                            error = e;
                        }
                        // The stored key could not be restored: drop it and report the error.
                        profileStore.profile = null;
                        // All four keys are removed with commit(), a synchronous write, so a later
                        // launch cannot find a partial or broken connection.
                        preferences.edit().remove("allalia.connection_code").remove("allalia.profile_id")
                                .remove("allalia.profile_name").remove("allalia.imported_at").commit();
                        TunnelUiState initialState = DefaultStates.initial();
                        // A null exception message is replaced by the fallback phrase, so the
                        // concatenated text is never built from null.
                        String errorMessage = error.getMessage();
                        String text = "\u0421\u043e\u0445\u0440\u0430\u043d\u0451\u043d\u043d\u044b\u0439 \u043a\u043b\u044e\u0447 \u043f\u043e\u0432\u0440\u0435\u0436\u0434\u0451\u043d \u0438 \u0443\u0434\u0430\u043b\u0451\u043d: "
                                .concat(errorMessage == null
                                ? "\u043d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c."
                                : errorMessage);
                        // Starts from the initial default state and replaces the status with Error
                        // and the detail with the composed text; the other arguments are passed
                        // through as written.
                        state = TunnelUiState.copyOf(initialState, UiStatus.Error, null, null, text, null, null, null, false, false, null, 65271);
                    }
                    // Both the restored state and the error state are written back to the store
                    // before being published.
                    profileStore.state = state;
                }
                // The state is published to observers even when nothing was restored, and
                // refreshState runs only after that.
                uiState.setValue(state);
                viewModel.refreshState();
                // Intent handling comes last because it needs the binding to switch tabs and the
                // view model to already hold the restored state. A recreated activity has handled
                // its intent already.
                if (savedInstanceState == null) {
                    this.handleIntent(this.getIntent());
                }
                return;
            }
        }
        Errors.raise("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newer intent rather than the one
        // that first started the activity.
        this.setIntent(intent);
        this.handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TunnelViewModel) this.viewModelLazy.getValue()).refreshState();
    }

    /**
     * Turns an intent into an import. A VIEW intent's data string is checked first, then a
     * text/plain SEND intent's EXTRA_TEXT. A null intent, or extractPayload returning null in both
     * cases, imports nothing.
     */
    public final void handleIntent(Intent intent) {
        ImportRequest request;
        if (intent != null) {
            String payload;
            if (Equality.areEqual(intent.getAction(), "android.intent.action.VIEW") && (payload = LinkParser.extractPayload(intent.getDataString())) != null) {
                request = new ImportRequest(payload, "deep-link");
            } else {
                request = null;
            }
            if (request == null) {
                String sharedPayload;
                if (Equality.areEqual(intent.getAction(), "android.intent.action.SEND") && Equality.areEqual(intent.getType(), "text/plain")
                        && (sharedPayload = LinkParser.extractPayload(intent.getStringExtra("android.intent.extra.TEXT"))) != null) {
                    request = new ImportRequest(sharedPayload, "shared-text");
                } else {
                    request = null;
                }
            }
        } else {
            request = null;
        }
        if (request == null) {
            return;
        }
        ((TunnelViewModel) this.viewModelLazy.getValue()).importProfile(request.payload);
        MainBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Equality.fail("binding");
            throw null;
        }
        // Selects the import tab after the payload has been handed to the view model.
        currentBinding.bottomNav.setSelectedItemId(cloud.allalia.android.R.id.nav_import);
    }
}
