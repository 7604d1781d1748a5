/*
 * Wraps the options builder of a preview use case in an immutable holder.
 */
package unnamed;

/** The configuration of a preview use case. */
public final class PreviewSettings {
    public final OptionsBuilder options;

    public PreviewSettings(OptionsBuilder options) {
        this.options = options;
    }
}
