/*
 * An interface that extends BiAction and declares no methods of its own.
 */
package unnamed;

public interface Encoder extends BiAction {
}
