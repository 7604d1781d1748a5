package unnamed;

/** The protobuf field annotation; its values carry the field's tag. */
public interface ProxyType {
}
