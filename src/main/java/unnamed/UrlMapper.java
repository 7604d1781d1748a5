/*
 * Exposes one shared SelectorFunction of kind 5.
 */
package unnamed;

/** The trim step (SelectorFunction kind 5) under the name MobileConfigParser uses. */
public abstract class UrlMapper {
    public static final SelectorFunction INSTANCE = new SelectorFunction(5);
}
