/*
 * Pairs the preferred aspect ratio with the target resolution so both travel together when an
 * output size is picked.
 */
package unnamed;

/** How the output resolution is chosen: its aspect ratio and the resolution aimed for. */
public final class ResolutionChoice {
    public final AspectPreference aspect;
    public final TargetResolution resolution;

    public ResolutionChoice(AspectPreference aspect, TargetResolution resolution) {
        this.aspect = aspect;
        this.resolution = resolution;
    }
}
