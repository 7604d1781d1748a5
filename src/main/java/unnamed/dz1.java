package unnamed;

public final class dz1 extends FieldTag {
    public dz1(int tag) {
        super(tag);
    }
}
