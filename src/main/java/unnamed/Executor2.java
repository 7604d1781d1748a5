package unnamed;

import java.util.concurrent.Executor;

public interface Executor2 extends Executor {
}
