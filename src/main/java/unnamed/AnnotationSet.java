/*
 * Maps an annotation type to its annotation, at most one per type.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.HashMap;

public class AnnotationSet {
    public final HashMap<Class<?>, Annotation> annotations = new HashMap<>();
}
