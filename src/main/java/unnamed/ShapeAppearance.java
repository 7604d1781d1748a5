/*
 * A mutable record of four corners, each with a Material CornerTreatment, a CornerSize and an edge
 * of type TransportFactory. The constructor sets none of them, so every field stays null until a
 * caller assigns it.
 */
package unnamed;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;

/** A shape appearance: the treatment, size and edge of each corner. */
public final class ShapeAppearance {
    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public TransportFactory topLeftEdge;
    public TransportFactory topRightEdge;
    public TransportFactory bottomRightEdge;
    public TransportFactory bottomLeftEdge;

    public ShapeAppearance(int kind) {
    }
}
