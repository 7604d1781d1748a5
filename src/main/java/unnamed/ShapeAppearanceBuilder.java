package unnamed;

public final class ShapeAppearanceBuilder {
    public t32 bottomLeftCorner;
    public TransportFactory bottomLeftEdge;
    public ft bottomLeftCornerSize;
    public t32 bottomRightCorner;
    public TransportFactory bottomRightEdge;
    public ft bottomRightCornerSize;
    public t32 topLeftCorner;
    public TransportFactory topLeftEdge;
    public ft topLeftCornerSize;
    public t32 topRightCorner;
    public TransportFactory topRightEdge;
    public ft topRightCornerSize;

    public ShapeAppearanceBuilder() {
        this.topLeftCorner = new c31();
        this.topRightCorner = new c31();
        this.bottomRightCorner = new c31();
        this.bottomLeftCorner = new c31();
        this.topLeftCornerSize = new g(0.0f);
        this.topRightCornerSize = new g(0.0f);
        this.bottomRightCornerSize = new g(0.0f);
        this.bottomLeftCornerSize = new g(0.0f);
        this.topLeftEdge = new TransportFactory(0);
        this.topRightEdge = new TransportFactory(0);
        this.bottomRightEdge = new TransportFactory(0);
        this.bottomLeftEdge = new TransportFactory(0);
    }

    public ShapeAppearanceBuilder(int i) {
    }

    public final j61 build() {
        j61 model = new j61(0);
        model.a = this.topLeftCorner;
        model.b = this.topRightCorner;
        model.c = this.bottomRightCorner;
        model.d = this.bottomLeftCorner;
        model.e = this.topLeftCornerSize;
        model.f = this.topRightCornerSize;
        model.g = this.bottomRightCornerSize;
        model.h = this.bottomLeftCornerSize;
        model.i = this.topLeftEdge;
        model.j = this.topRightEdge;
        model.k = this.bottomRightEdge;
        model.l = this.bottomLeftEdge;
        return model;
    }
}
