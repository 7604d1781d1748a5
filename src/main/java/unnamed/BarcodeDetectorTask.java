/*
 * Sets up an on-device barcode detector. The constructor records once whether the thick model is
 * available and builds a model spec from the caller's options. It wraps that spec with the
 * matching model type and hands a fetch task to the shared background executor; the task carries
 * that model description, a barcode-create request key and the input's token. getFeatures answers
 * from the same recorded choice, so the requested model and the reported features always agree.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class BarcodeDetectorTask
extends VisionTaskBase
implements BarcodeScanningClient {
    public final boolean useThickModel;

    public BarcodeDetectorTask(BarcodeOptions barcodeOptions, Callback callback, Executor executor, BarcodeInput barcodeModuleManager) {
        super(callback, executor);
        // Read only here; both the model type sent in the request and the result of getFeatures
        // depend on this one value.
        this.useThickModel = FeatureSupport.isThickModelAvailable();
        ModelSpecBuilder modelSpecBuilder = new ModelSpecBuilder(11, false);
        modelSpecBuilder.options = FeatureSupport.convertOptions(barcodeOptions);
        ModelSpec modelSpec = new ModelSpec(modelSpecBuilder);
        ModelInfoBuilder modelInfoBuilder = new ModelInfoBuilder(5);
        modelInfoBuilder.modelType = this.useThickModel ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
        modelInfoBuilder.spec = modelSpec;
        ResourceHelper resourceHelper = new ResourceHelper(modelInfoBuilder, 1);
        RequestKey requestKey = RequestKey.ON_DEVICE_BARCODE_CREATE;
        String string = barcodeModuleManager.getToken();
        FetchTask fetchTask = new FetchTask(barcodeModuleManager, resourceHelper, requestKey, string);
        BackgroundExecutor.INSTANCE.execute(fetchTask);
    }

    @Override
    public final synchronized void close() {
        super.close();
    }

    @Override
    public final VersionedName[] getFeatures() {
        // The thick path returns the shared array itself, while the thin path builds a new
        // one-element array on every call.
        if (this.useThickModel) {
            return FeatureLists.thickModelFeatures;
        }
        VersionedName versionedName = FeatureLists.thinModelFeature;
        return new VersionedName[]{versionedName};
    }
}
