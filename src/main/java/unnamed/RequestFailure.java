/*
 * Records a failed request as a numeric type, a cause and an elapsed time. The exception
 * constructor classifies it: sl gives 2, anything outside lb0 gives 0, and an lb0 is unwrapped to
 * its cause, or kept when it has none, giving 2 for ml, 1 for IllegalArgumentException and 0
 * otherwise.
 */
package unnamed;

import android.os.SystemClock;

import java.net.URL;

public final class RequestFailure {
    public Object cause;
    public long elapsedMillis;
    public int type;

    public RequestFailure() {}

    public RequestFailure(int i, URL url, long j) {
        this.type = i;
        this.cause = url;
        this.elapsedMillis = j;
    }

    public RequestFailure(long j, Exception ex) {
        // Expects j from SystemClock.elapsedRealtime; j 1000 read at a clock of 1750 gives 750.
        this.elapsedMillis = SystemClock.elapsedRealtime() - j;
        if (ex instanceof sl) {
            this.type = 2;
            this.cause = ex;
        } else if (!(ex instanceof lb0)) {
            this.type = 0;
            this.cause = ex;
        } else {
            Throwable th = (Throwable) ex;
            Throwable original = (Throwable) ex;
            Throwable cause = th.getCause();
            if (cause == null) {
                cause = original;
            }
            this.cause = cause;
            if (cause instanceof ml) {
                this.type = 2;
            } else if (cause instanceof IllegalArgumentException) {
                this.type = 1;
            } else {
                this.type = 0;
            }
        }
    }
}
