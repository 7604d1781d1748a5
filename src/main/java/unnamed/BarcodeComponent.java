/*
 * Supplies what a barcode scanner needs: ScannerFactory turns BarcodeOptions into a detector, and
 * ExecutorHolder hands out the shared background executor through a Supplier.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

/** The barcode scanning component: makes the detector for given options, and the executor it runs on. */
public final class BarcodeComponent {
    public final ScannerFactory scannerFactory = new ScannerFactory();
    public final ExecutorHolder executorHolder = new ExecutorHolder();

    public static final class ScannerFactory {
        public final Object create(BarcodeOptions options) {
            // Kind 1 picks the QR-detecting role of Callback; the options travel in first, and
            // second stays null.
            return new Callback(1, options, null);
        }
    }

    public static final class ExecutorHolder {
        public final Supplier<Executor> provider = new Supplier<Executor>() {
            @Override
            public Executor get() {
                return BackgroundExecutor.INSTANCE;
            }
        };
    }
}
