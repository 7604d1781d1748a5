package unnamed;

public abstract class Closeables extends StreamUtils {
}
