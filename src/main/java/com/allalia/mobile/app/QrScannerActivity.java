/*
 * Scans codes through the camera with a barcode scanner. onCreate inflates and checks the layout,
 * creates a single-thread camera executor and the detector, and wires the close button. It then
 * starts scanning at once if camera permission is granted, or asks for it through a launcher
 * registered in the constructor. startScanning gets the shared camera provider future, creating it
 * once under a lock, and continues on the main executor. onDestroy closes the detector and shuts
 * down the executor.
 */
package com.allalia.mobile.app;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.camera.view.PreviewView;

import com.google.android.material.button.MaterialButton;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityBinding;
import unnamed.BarcodeComponent;
import unnamed.BarcodeDetectorTask;
import unnamed.BarcodeInput;
import unnamed.BarcodeOptions;
import unnamed.Callback;
import unnamed.CameraCallback;
import unnamed.CameraListener;
import unnamed.CameraProvider;
import unnamed.ClickHandler;
import unnamed.ContextHolder;
import unnamed.DispatchAdapter;
import unnamed.DispatchTask;
import unnamed.Dispatchers;
import unnamed.BaseActivity;
import unnamed.Equality;
import unnamed.Errors;
import unnamed.FeatureSupport;
import unnamed.FutureAdapter;
import unnamed.FutureHandler;
import unnamed.FutureWrapper;
import unnamed.Futures;
import unnamed.ImmediateExecutor;
import unnamed.ModuleNames;
import unnamed.PermissionChecks;
import unnamed.PermissionContract;
import unnamed.ProviderFunction;
import unnamed.ServiceRegistry;
import unnamed.Tasks;
import unnamed.ViewFinder;

public final class QrScannerActivity extends BaseActivity {
    public static int defaultIndex;
    public ActivityBinding binding;
    public ExecutorService cameraExecutor;
    public BarcodeDetectorTask barcodeScanner;
    public final AtomicBoolean scanCompleted;
    public final ActivityResultLauncher<String> permissionLauncher;

    public QrScannerActivity() {
        this.scanCompleted = new AtomicBoolean(false);
        PermissionContract contract = new PermissionContract(1);
        CameraCallback callback = new CameraCallback(this);
        ActivityResultRegistry registry = resultRegistry;
        // Registration happens in the constructor, before the activity starts, as the
        // ActivityResult API requires. The incrementing counter gives each registration a distinct
        // key.
        this.permissionLauncher = registry.register("activity_rq#" + nextLocalRequestCode.getAndIncrement(), this, contract, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = this.getLayoutInflater().inflate(cloud.allalia.android.R.layout.activity_qr_scanner, null, false);
        int missingId = cloud.allalia.android.R.id.closeButton;
        MaterialButton closeButton = (MaterialButton) ViewFinder.findChildViewById(root, cloud.allalia.android.R.id.closeButton);
        if (closeButton != null) {
            missingId = cloud.allalia.android.R.id.previewView;
            PreviewView previewView = (PreviewView) ViewFinder.findChildViewById(root, cloud.allalia.android.R.id.previewView);
            if (previewView != null) {
                Object companion = ActivityBinding.companion;
                FrameLayout layout = (FrameLayout) root;
                this.binding = new ActivityBinding(layout, closeButton, previewView);
                this.setContentView(layout);
                // Camera work gets its own single thread; it is shut down in onDestroy.
                ExecutorService service = Executors.newSingleThreadExecutor();
                this.cameraExecutor = service;
                BarcodeOptions barcodeScannerOptions = new BarcodeOptions(256);
                BarcodeComponent component = (BarcodeComponent) ServiceRegistry.instance().getInstance(BarcodeComponent.class);
                Callback factory = (Callback) component.scannerFactory.create(barcodeScannerOptions);
                Executor executor = component.executorHolder.provider.get();
                // The scanner input's module name depends on whether FeatureSupport reports the
                // module as available; the unavailable case uses the Play services module name.
                BarcodeInput input = ModuleNames.inputFor(!FeatureSupport.isModuleAvailable() ? "play-services-mlkit-barcode-scanning" : "barcode-scanning");
                this.barcodeScanner = new BarcodeDetectorTask(barcodeScannerOptions, factory, executor, input);
                ActivityBinding currentBinding = this.binding;
                if (currentBinding == null) {
                    Equality.fail("binding");
                    throw null;
                }
                ((MaterialButton) currentBinding.closeButton).setOnClickListener(new ClickHandler(4, this));
                // A result of 0 means permission is granted, so scanning starts at once. Otherwise
                // the system prompt is shown, and the result goes to the callback registered in
                // the constructor.
                if (PermissionChecks.check(this, "android.permission.CAMERA") == 0) {
                    this.startScanning();
                    return;
                }
                this.permissionLauncher.launch("android.permission.CAMERA");
                return;
            }
        }
        Errors.raise("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields may still be null if onCreate raised a missing-view error before assigning
        // them, hence the checks.
        BarcodeDetectorTask scanner = this.barcodeScanner;
        if (scanner != null) {
            scanner.close();
        }
        ExecutorService executor = this.cameraExecutor;
        if (executor != null) {
            executor.shutdown();
        }
    }

    public final void startScanning() {
        CameraProvider provider = CameraProvider.instance;
        FutureWrapper providerFuture;
        // Lazily create the shared camera provider future once.
        synchronized (provider.lock) {
            providerFuture = provider.initFuture;
            if (providerFuture == null) {
                ContextHolder contextHolder = new ContextHolder(this);
                providerFuture = FutureAdapter.getFuture(new DispatchAdapter(provider, 4, contextHolder));
                provider.initFuture = providerFuture;
            }
        }
        ProviderFunction providerFunction = new ProviderFunction(0, this);
        CameraListener listener = new CameraListener(8, providerFunction);
        ImmediateExecutor immediateExecutor = Dispatchers.immediate();
        // The transform runs on the immediate executor; the follow-up task is posted to the main
        // executor, where UI work can run.
        FutureHandler handler = Futures.transform(providerFuture, new Tasks(22, listener), immediateExecutor);
        handler.addListener(new DispatchTask(handler, 26, this), PermissionChecks.mainExecutor(this));
    }
}
