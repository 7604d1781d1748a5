/*
 * Fits labels to the length trace section names allow.
 */
package unnamed;

public abstract class TraceNames {
    /** The label cut to the 127 characters a trace section allows. */
    public static String sectionName(String label) {
        // Example: a 200-character label becomes its first 127 characters, and a 127-character
        // label is returned as is.
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
