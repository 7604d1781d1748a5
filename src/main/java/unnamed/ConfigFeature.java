/*
 * An enum with a single constant, usable as a map key or a switch case.
 */
package unnamed;

/** Features a property's format can switch on or off. */
public enum ConfigFeature {
    WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED
}
