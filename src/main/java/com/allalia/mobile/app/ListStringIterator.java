/*
 * Walks a list by index for libbox, which pulls the strings one at a time; the list is held, not
 * copied.
 */
package com.allalia.mobile.app;

import io.nekohasekai.libbox.StringIterator;

import java.util.List;

/** Hands a list of strings to libbox. */
public final class ListStringIterator implements StringIterator {
    private final List<String> items;
    private int cursor;

    public ListStringIterator(List<String> items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return cursor < items.size();
    }

    @Override
    public String next() {
        // The cursor advances before get runs, so a call past the end throws from List.get and
        // hasNext stays false afterwards.
        return items.get(cursor++);
    }
}
