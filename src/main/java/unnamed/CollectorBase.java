/*
 * Builds annotation sets in which entries already present win over new ones; collectAnnotations
 * starts from AnnotationHandler.INSTANCE and merges an array into it.
 */
package unnamed;

import java.lang.annotation.Annotation;

/** Collects the annotations of members, when an introspector is present. */
public abstract class CollectorBase {
    public final ResultUnwrapper unwrapper;

    public CollectorBase(ResultUnwrapper unwrapper) {
        this.unwrapper = unwrapper;
    }

    public final AnnotationSet collectAnnotations(Annotation[] annotations) {
        return mergeAnnotations(AnnotationHandler.INSTANCE, annotations);
    }

    /** A set with the annotations of set, and those of annotations whose type it lacks. */
    public final AnnotationSet mergeAnnotations(AnnotationSet set, Annotation[] annotations) {
        // A new set is made on each call, so neither the input set nor the shared INSTANCE is
        // changed.
        AnnotationSet merged = new AnnotationSet();
        merged.annotations.putAll(set.annotations);
        for (Annotation annotation : annotations) {
            // Keeps the first entry for each type: if set holds A and the array holds another A
            // and then B, the result has the original A plus B.
            merged.annotations.putIfAbsent(annotation.annotationType(), annotation);
        }
        return merged;
    }
}
