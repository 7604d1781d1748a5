/*
 * Static helpers for lists and iterables: copying, joining lists, removing duplicates, sorting,
 * taking a prefix and joining to text. Each returns a new collection, except unmodifiable, which
 * returns a read-only view, so the inputs are never changed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class ListOps {
    public static Object first(List list) {
        if (list.isEmpty()) {
            // An empty list throws rather than returning null; firstOrNull is the form that
            // returns null.
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList plus(Collection first, Iterable second) {
        // Copies first and then appends second, keeping duplicates: [1, 2] plus [2, 3] gives [1,
        // 2, 2, 3].
        ArrayList result = new ArrayList(first);
        for (Object element : second) {
            result.add(element);
        }
        return result;
    }

    public static List unmodifiable(List list) {
        // Returns a read-only view, not a copy, so later changes to list show through it.
        return Collections.unmodifiableList(list);
    }

    public static ArrayList mutableCopy(Iterable elements) {
        ArrayList copy = new ArrayList();
        for (Object element : elements) {
            copy.add(element);
        }
        return copy;
    }

    /** Keeps the first of equal elements, in order. */
    public static List distinct(Iterable elements) {
        // The LinkedHashSet keeps first-seen order: [b, a, b] gives [b, a].
        return new ArrayList(toSet(elements));
    }

    public static Set toSet(Iterable elements) {
        LinkedHashSet set = new LinkedHashSet();
        for (Object element : elements) {
            set.add(element);
        }
        return set;
    }

    /** A stable sort into a new list. */
    public static List sortedWith(Iterable elements, Comparator comparator) {
        // Sorting a copied array leaves the source untouched. Arrays.sort on objects is stable, so
        // equal elements keep their input order.
        Object[] array = mutableCopy(elements).toArray();
        Arrays.sort(array, comparator);
        // Wrapped in a new ArrayList so the result can grow, unlike the fixed-size Arrays.asList
        // view.
        return new ArrayList(Arrays.asList(array));
    }

    /** The first count elements. */
    public static List take(Iterable elements, int count) {
        ArrayList result = new ArrayList();
        Iterator iterator = elements.iterator();
        // A count of 0 or less returns an empty list without reading elements.
        while (result.size() < count && iterator.hasNext()) {
            result.add(iterator.next());
        }
        return result;
    }

    /**
     * The elements joined by separator between prefix and postfix (null ones are empty), each
     * through transform when one is given. The last argument (which optional arguments the
     * caller left out) is unused.
     */
    public static String joinToString(Iterable elements, CharSequence separator, CharSequence prefix, CharSequence postfix, FailureCallback transform, int flags) {
        StringBuilder sb = new StringBuilder();
        if (prefix != null) {
            sb.append(prefix);
        }
        int count = 0;
        for (Object element : elements) {
            // The separator goes only before the second element and later ones. With elements [a,
            // b], separator ", ", prefix "[" and postfix "]", the result is "[a, b]".
            if (count++ > 0) {
                sb.append(separator);
            }
            // StringBuilder.append(Object) writes a null element, or a null transform result, as
            // "null".
            sb.append(transform != null ? transform.invoke(element) : element);
        }
        if (postfix != null) {
            sb.append(postfix);
        }
        return sb.toString();
    }
}
