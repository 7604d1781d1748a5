/*
 * Two flags the camera keeps for each use case.
 */
package unnamed;

/** A use case as the camera knows it: bound to the camera, and active (wanting output). */
public final class UseCaseState {
    public boolean bound;
    public boolean active;
}
