/*
 * Provides one shared DEFAULT instance and an unmodifiable set of the two TableSpec encodings,
 * json and proto. These are the same two names ConverterFactory can produce.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The destination events are sent to, and the encodings it takes. */
public final class EncodingRegistry {
    public static final EncodingRegistry DEFAULT = new EncodingRegistry();
    public static final Set<TableSpec> SUPPORTED = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new TableSpec("json"), new TableSpec("proto"))));
}
