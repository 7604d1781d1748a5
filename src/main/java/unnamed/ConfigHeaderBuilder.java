/*
 * Passes its default instance straight to BaseNode and adds nothing of its own.
 */
package unnamed;

public final class ConfigHeaderBuilder extends BaseNode {
    public ConfigHeaderBuilder(GeneratedMessageLiteBase defaultInstance) {
        super(defaultInstance);
    }
}
