package unnamed;

/** A protobuf enum value; map values of this kind have no hash. */
public interface EnumLite {
}
