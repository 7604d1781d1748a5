/*
 * Supplies the Metadata that describes a source through a single getter.
 */
package unnamed;

public interface SourceProvider {
    Metadata getSource();
}
