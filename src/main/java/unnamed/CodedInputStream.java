package unnamed;

/** Protobuf wire-format input. */
public final class CodedInputStream {
}
