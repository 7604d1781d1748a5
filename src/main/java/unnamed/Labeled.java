package unnamed;

/**
 * Implementations supply a Label on top of the Described2 contract.
 */
public interface Labeled extends Described2 {
    Label getLabel();
}
