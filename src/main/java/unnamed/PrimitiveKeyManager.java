/*
 * An adapter that turns a keyed primitive set into a single AeadPrimitive. It reports
 * AeadPrimitive as both its input and output class, and one shared INSTANCE serves all callers.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

public final class PrimitiveKeyManager implements PrimitiveAdapter {
    public static final PrimitiveKeyManager INSTANCE = new PrimitiveKeyManager();

    @Override
    public final Class getPrimitiveClass() {
        return AeadPrimitive.class;
    }

    @Override
    public final Object wrap(KeyedPrimitives primitiveSet) {
        // A set without a primary entry is passed to Errors.fail, and null is returned if that
        // call returns.
        if ((PrimitiveEntry)primitiveSet.primary != null) {
            Iterator iterator = ((ConcurrentMap)primitiveSet.entries).values().iterator();
            while (iterator.hasNext()) {
                for (PrimitiveEntry entry : (List<PrimitiveEntry>)iterator.next()) {
                    // The cast runs for every entry in every list, so a set holding any primitive
                    // that is not an AeadPrimitive throws ClassCastException before the wrapper is
                    // built.
                    AeadPrimitive aead = (AeadPrimitive)entry.primitive;
                }
            }
            return new AeadPrimitive(primitiveSet);
        }
        Errors.fail("no primary in primitive set");
        return null;
    }

    @Override
    public final Class getInputPrimitiveClass() {
        return AeadPrimitive.class;
    }
}
