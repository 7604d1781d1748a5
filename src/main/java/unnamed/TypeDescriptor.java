package unnamed;

public class TypeDescriptor extends JavaType {
    public TypeDescriptor(Class<?> rawClass, boolean staticTyping) {
        super(rawClass, staticTyping);
    }
}
