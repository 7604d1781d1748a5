/*
 * Two-value enum of how a model is packaged.
 */
package unnamed;

/** Whether a model ships with the app (thick) or comes with a downloaded module (thin). */
public enum ModelType {
    TYPE_THICK,
    TYPE_THIN
}
