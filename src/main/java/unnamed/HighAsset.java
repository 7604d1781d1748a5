/*
 * Abstract base that extends GeneratedMessage and adds no members of its own.
 */
package unnamed;

public abstract class HighAsset extends GeneratedMessage {
}
