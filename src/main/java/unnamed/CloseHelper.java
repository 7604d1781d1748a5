package unnamed;

public abstract class CloseHelper extends StreamUtils {
}
