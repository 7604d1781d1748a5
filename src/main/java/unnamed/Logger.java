package unnamed;

import java.util.concurrent.ExecutorService;

public abstract class Logger extends Logger2 {
    public static final ExecutorService executor = logExecutor;
}
