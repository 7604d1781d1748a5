/*
 * Lists the five ways a type id can be placed during serialization.
 */
package unnamed;

/** Where a type id goes relative to the value. */
public enum RequestMode {
    PROPERTY,
    WRAPPER_OBJECT,
    WRAPPER_ARRAY,
    EXTERNAL_PROPERTY,
    EXISTING_PROPERTY
}
