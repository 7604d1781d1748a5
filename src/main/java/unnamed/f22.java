package unnamed;

public abstract class f22 extends Dispatchers {
    public static ImmediateExecutor a() {
        return immediate();
    }
}
