/*
 * Value type compared by name alone, so two instances with the same name are equal and hash alike.
 * name must not be null, because equals and hashCode dereference it.
 */
package unnamed;

/** An encoding of events, known by its name ("json", "proto"). */
public final class TableSpec {
    public final String name;

    public TableSpec(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TableSpec && this.name.equals(((TableSpec) o).name);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }
}
