package unnamed;

/** A barcode scanner client. */
public interface BarcodeScanningClient {
    /** The optional module features the scanner needs. */
    VersionedName[] getFeatures();
}
