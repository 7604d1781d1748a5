/*
 * Starts with an empty, mutable map from option keys to values.
 */
package unnamed;

import java.util.HashMap;

/** Collects the options of an image analysis use case. */
public final class PreviewBuilder {
    public final HashMap<Object, Object> options = new HashMap<>();
}
