package unnamed;

import java.util.concurrent.ExecutorService;

public abstract class AppExecutors {
    public static final ExecutorService executor = Logger2.logExecutor;
}
