/*
 * A plain growable list of observers that starts empty and is shared by reference with every
 * reader of the field.
 */
package unnamed;

import java.util.ArrayList;

/** Holds the observers registered with it. */
public final class ObserverHolder {
    public final ArrayList<Object> observers = new ArrayList<>();
}
