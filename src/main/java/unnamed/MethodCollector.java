/*
 * Gathers instance methods into a caller-owned LinkedHashMap keyed by MethodKey; for each key it
 * records a method, a TypeContext and an annotation set. collectMethods first runs
 * collectSuperMethods over the classes that ReflectionHelper.collectSupertypes gathers, which adds
 * entries holding annotations but a null method. It then walks the declared methods of type,
 * filling in those entries or adding new ones. This order matters, because the declared pass
 * relies on the earlier entries already being in the map.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class MethodCollector
extends CollectorBase {
    public final SourceLookup annotationSource;
    public final boolean inheritAnnotations;

    public MethodCollector(ResultUnwrapper resultUnwrapper, SourceLookup sourceLookup, boolean inheritAnnotations) {
        super(resultUnwrapper);
        // The annotation source is kept only when an unwrapper is given; otherwise it is null.
        this.annotationSource = resultUnwrapper == null ? null : sourceLookup;
        this.inheritAnnotations = inheritAnnotations;
    }

    public static boolean isEligibleMethod(Method method) {
        // Only non-static, non-synthetic, non-bridge methods with zero, one or two parameters take
        // part.
        return !Modifier.isStatic(method.getModifiers()) && !method.isSynthetic() && !method.isBridge()
                && method.getParameterCount() <= 2;
    }

    public final void collectMethods(TypeContext context, Class type, LinkedHashMap map, Class otherType) {
        // The supertype pass runs first, so its null-method entries are already in the map when
        // the declared methods arrive.
        if (otherType != null) {
            this.collectSuperMethods(context, type, map, otherType);
        }
        if (type != null) {
            for (Method method : ReflectionHelper.declaredMethods(type)) {
                if (MethodCollector.isEligibleMethod(method)) {
                    MethodKey key = new MethodKey(method);
                    MethodEntry entry = (MethodEntry)map.get(key);
                    if (entry == null) {
                        // Without an unwrapper, every new entry gets the shared
                        // AnnotationHandler.INSTANCE and the method's own annotations are not
                        // read.
                        AnnotationSet annotations = this.unwrapper == null ? AnnotationHandler.INSTANCE : this.collectAnnotations(method.getDeclaredAnnotations());
                        map.put(key, new MethodEntry(context, method, annotations));
                    } else {
                        // Declared annotations are merged into an existing entry only when
                        // inheritAnnotations is set; otherwise the entry keeps what it had.
                        if (this.inheritAnnotations) {
                            entry.annotations = this.mergeAnnotations(entry.annotations, method.getDeclaredAnnotations());
                        }
                        Method existing = entry.method;
                        // Entries from collectSuperMethods have no method yet; the first matching
                        // declared method fills it in but leaves the entry's earlier context.
                        if (existing == null) {
                            entry.method = method;
                        } else if (Modifier.isAbstract(existing.getModifiers()) && !Modifier.isAbstract(method.getModifiers())) {
                            // A concrete method replaces an abstract one
                            entry.method = method;
                            // The context moves with the replacing method. An abstract method
                            // never replaces an existing one, and between two concrete methods the
                            // first one stays.
                            entry.context = context;
                        }
                    }
                }
            }
        }
    }

    public final void collectSuperMethods(TypeContext context, Class type, LinkedHashMap map, Class otherType) {
        // With no unwrapper the whole supertype pass is skipped.
        if (this.unwrapper != null) {
            Annotation[] noAnnotations = ReflectionHelper.NO_ANNOTATIONS;
            List list;
            // No classes are scanned when otherType is null, equal to type, or Object.
            if (otherType != null && otherType != type && otherType != Object.class) {
                ArrayList supertypes = new ArrayList(8);
                list = supertypes;
                ReflectionHelper.collectSupertypes(otherType, type, supertypes);
            } else {
                list = Collections.EMPTY_LIST;
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                for (Method method : ((Class)iterator.next()).getDeclaredMethods()) {
                    if (MethodCollector.isEligibleMethod(method)) {
                        MethodKey key = new MethodKey(method);
                        MethodEntry entry = (MethodEntry)map.get(key);
                        Annotation[] declaredAnnotations = method.getDeclaredAnnotations();
                        if (entry == null) {
                            // A new entry gets the caller's context and the collected annotations
                            // but a null method, which collectMethods may fill in later.
                            map.put(key, new MethodEntry(context, null, this.collectAnnotations(declaredAnnotations)));
                        } else {
                            // Unlike the declared pass, annotations here are merged whatever the
                            // value of inheritAnnotations.
                            entry.annotations = this.mergeAnnotations(entry.annotations, declaredAnnotations);
                        }
                    }
                }
            }
        }
    }
}
