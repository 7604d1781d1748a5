/*
 * Lets scanner events expose their metadata through a single accessor.
 */
package unnamed;

/** Something that happened in a barcode scanner, reported as a model event. */
public interface BarcodeEvent {
    Metadata getMetadata();
}
