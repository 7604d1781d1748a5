/*
 * Groups a reflected Method with its TypeContext and AnnotationSet. All three fields stay
 * assignable after construction.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodEntry {
    public TypeContext context;
    public Method method;
    public AnnotationSet annotations;

    public MethodEntry(TypeContext context, Method method, AnnotationSet annotations) {
        this.context = context;
        this.method = method;
        this.annotations = annotations;
    }
}
