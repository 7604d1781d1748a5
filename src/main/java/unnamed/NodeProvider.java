/*
 * Gives access to one node, typed as a GeneratedMessageLiteBase.
 */
package unnamed;

public interface NodeProvider {
    GeneratedMessageLiteBase getNode();
}
