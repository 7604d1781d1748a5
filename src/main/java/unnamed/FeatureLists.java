package unnamed;

/** The optional module features a barcode scanner needs. */
public abstract class FeatureLists {
    /** A scanner whose model ships with the app needs none. */
    public static final VersionedName[] thickModelFeatures = new VersionedName[0];
    public static final VersionedName thinModelFeature = new VersionedName("barcode", 1L);
}
