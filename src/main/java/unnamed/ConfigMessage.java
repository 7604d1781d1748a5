/*
 * mode and name are set after construction, while value and valueShape are fixed when the object
 * is made.
 */
package unnamed;

/**
 * A value's type id as written: how the id is included (mode) and under which property name.
 * Elsewhere a resource that is closed after use, or an image source that wraps the one in value.
 */
public final class ConfigMessage implements Sink {
    public final Object value;
    public final RequestType valueShape;
    public int mode;
    public String name;

    public ConfigMessage(Object value, RequestType valueShape) {
        this.value = value;
        this.valueShape = valueShape;
    }

    /**
     * Does nothing, so closing this object leaves the wrapped value open.
     */
    public void close() {
    }

    @Override
    public ImageFrame acquireLatestImage() {
        // Delegates to value, which must be a Sink; any other value throws ClassCastException
        // here.
        return ((Sink) this.value).acquireLatestImage();
    }
}
