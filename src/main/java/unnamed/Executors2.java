package unnamed;

import java.util.concurrent.Executor;

public abstract class Executors2 {
    public static final Executor INSTANCE = BackgroundExecutor.INSTANCE;
}
