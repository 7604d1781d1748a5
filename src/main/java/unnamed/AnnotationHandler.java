/*
 * The empty set shared as one static instance, adding nothing to AnnotationSet.
 */
package unnamed;

/** The empty annotation set, shared. */
public final class AnnotationHandler extends AnnotationSet {
    public static final AnnotationHandler INSTANCE = new AnnotationHandler();
}
