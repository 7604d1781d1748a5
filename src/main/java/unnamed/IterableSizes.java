/*
 * collectionSizeOrDefault simply delegates to the inherited sizeOrDefault.
 */
package unnamed;

public abstract class IterableSizes extends SequenceUtils {
    public static int collectionSizeOrDefault(Iterable elements) {
        return sizeOrDefault(elements);
    }
}
