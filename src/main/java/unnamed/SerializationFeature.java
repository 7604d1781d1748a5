/*
 * Feature flags checked through SerializationConfig.isEnabled; the enum has one constant.
 */
package unnamed;

public enum SerializationFeature {
    WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED
}
