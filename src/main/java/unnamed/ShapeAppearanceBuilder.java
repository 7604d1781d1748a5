/*
 * Collects a treatment, a size and an edge object for each of the four corners and copies them
 * into a new ShapeAppearance on build. The no-argument constructor fills every slot with a
 * default, while the int constructor leaves all twelve null.
 */
package unnamed;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

public final class ShapeAppearanceBuilder {
    public CornerTreatment bottomLeftCorner;
    public TransportFactory bottomLeftEdge;
    public CornerSize bottomLeftCornerSize;
    public CornerTreatment bottomRightCorner;
    public TransportFactory bottomRightEdge;
    public CornerSize bottomRightCornerSize;
    public CornerTreatment topLeftCorner;
    public TransportFactory topLeftEdge;
    public CornerSize topLeftCornerSize;
    public CornerTreatment topRightCorner;
    public TransportFactory topRightEdge;
    public CornerSize topRightCornerSize;

    public ShapeAppearanceBuilder() {
        this.topLeftCorner = new RoundedCornerTreatment();
        this.topRightCorner = new RoundedCornerTreatment();
        this.bottomRightCorner = new RoundedCornerTreatment();
        this.bottomLeftCorner = new RoundedCornerTreatment();
        // Rounded treatments with a zero absolute size give square corners until a size is
        // assigned.
        this.topLeftCornerSize = new AbsoluteCornerSize(0.0f);
        this.topRightCornerSize = new AbsoluteCornerSize(0.0f);
        this.bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
        this.bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
        // Each edge gets its own TransportFactory(0), so the four edges never share one instance.
        this.topLeftEdge = new TransportFactory(0);
        this.topRightEdge = new TransportFactory(0);
        this.bottomRightEdge = new TransportFactory(0);
        this.bottomLeftEdge = new TransportFactory(0);
    }

    /**
     * The argument is ignored and every field starts null; build on such a builder copies the
     * nulls.
     */
    public ShapeAppearanceBuilder(int i) {
    }

    public final ShapeAppearance build() {
        // Fields are copied by reference: the model shares treatment, size and edge objects with
        // the builder, though reassigning a builder field later leaves an already built model
        // unchanged.
        ShapeAppearance model = new ShapeAppearance(0);
        model.topLeftCorner = this.topLeftCorner;
        model.topRightCorner = this.topRightCorner;
        model.bottomRightCorner = this.bottomRightCorner;
        model.bottomLeftCorner = this.bottomLeftCorner;
        model.topLeftCornerSize = this.topLeftCornerSize;
        model.topRightCornerSize = this.topRightCornerSize;
        model.bottomRightCornerSize = this.bottomRightCornerSize;
        model.bottomLeftCornerSize = this.bottomLeftCornerSize;
        model.topLeftEdge = this.topLeftEdge;
        model.topRightEdge = this.topRightEdge;
        model.bottomRightEdge = this.bottomRightEdge;
        model.bottomLeftEdge = this.bottomLeftEdge;
        return model;
    }
}
