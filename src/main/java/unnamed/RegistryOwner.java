/*
 * Holds four HashMaps created empty for each instance, plus a typeface and metadata that are set
 * at construction and can be replaced afterwards.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Holds four registries by key (copied by RegistryMaps); for emoji, a typeface with the metadata
 * read for it.
 */
public final class RegistryOwner {
    public final HashMap firstMap = new HashMap();
    public final HashMap secondMap = new HashMap();
    public final HashMap thirdMap = new HashMap();
    public final HashMap fourthMap = new HashMap();
    public Typeface typeface;
    public Object metadata;

    public RegistryOwner(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
