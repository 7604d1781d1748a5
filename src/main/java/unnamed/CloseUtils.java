package unnamed;

public abstract class CloseUtils extends StreamUtils {
}
