package unnamed;

public abstract class LogUtil extends Logger2 {
}
