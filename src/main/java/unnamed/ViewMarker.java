/*
 * An empty subclass that adds nothing to BaseMarker.
 */
package unnamed;

public final class ViewMarker extends BaseMarker {
}
