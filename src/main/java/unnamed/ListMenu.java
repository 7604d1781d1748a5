/*
 * Holder pairing a MenuBuilder with the LayoutInflater used for row views; both fields are public
 * and mutable.
 */
package unnamed;

import android.view.LayoutInflater;

import androidx.appcompat.view.menu.MenuBuilder;

/** A list menu: the menu whose items a {@link MenuAdapter} lists, and the inflater for their rows. */
public final class ListMenu {
    public MenuBuilder menu;
    public LayoutInflater inflater;
}
