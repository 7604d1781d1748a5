package unnamed;

public abstract class ExtensibleMessage extends cy1 {
    public final FieldSet extensions = new FieldSet();
}
