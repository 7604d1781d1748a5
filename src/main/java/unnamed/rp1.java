package unnamed;

public final class rp1 extends FieldTag {
    public rp1(int tag) {
        super(tag);
    }
}
