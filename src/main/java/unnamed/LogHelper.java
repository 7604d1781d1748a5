package unnamed;

public abstract class LogHelper extends Logger2 {
}
