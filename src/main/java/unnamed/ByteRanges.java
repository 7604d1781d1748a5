package unnamed;

public abstract class ByteRanges extends ByteSlices {
}
