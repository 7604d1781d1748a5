package unnamed;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;

/**
 * A shape appearance: corners a to d, corner sizes e to h and edges i to l, each in the order
 * top left, top right, bottom right, bottom left.
 */
public final class j61 {
    public CornerTreatment a;
    public CornerTreatment b;
    public CornerTreatment c;
    public CornerTreatment d;
    public CornerSize e;
    public CornerSize f;
    public CornerSize g;
    public CornerSize h;
    public TransportFactory i;
    public TransportFactory j;
    public TransportFactory k;
    public TransportFactory l;

    public j61(int kind) {
    }
}
