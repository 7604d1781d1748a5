/*
 * Looks up by reflection the ActivityThread class, two Activity fields and three of that class's
 * methods, once, at class load. Each lookup catches every Throwable and leaves null, so callers
 * must check each handle before use and expect any of them to be missing on a given platform.
 * Static initializers run in order, so the class lookup precedes the method lookups that depend on
 * it.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Handles on the activity thread for recreating an activity before API 28: b the activity's main
 * thread, c its token, d and e the two forms of performStopActivity, f requestRelaunchActivity, g the
 * main-thread handler. A handle the platform lacks is null.
 */
public abstract class ActivityRecreator {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Must stay above the method lookups: they read activityThreadClass, which would still be null
     * if this line ran later.
     */
    public static final Class activityThreadClass = activityThread();
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    /**
     * Both performStopActivity forms are looked up separately; either, both or neither may be
     * non-null, differing only by the trailing String parameter.
     */
    public static final Method performStopActivity2ParamsMethod = method("performStopActivity", IBinder.class, boolean.class);
    public static final Method performStopActivity3ParamsMethod = method("performStopActivity", IBinder.class, boolean.class, String.class);
    /**
     * If activityThreadClass is null, getDeclaredMethod throws NullPointerException inside
     * method(), which is caught, so this and the two lines above become null too.
     */
    public static final Method requestRelaunchActivityMethod = method("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);

    private static Class activityThread() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            // Fields come from android.app.Activity itself, not a subclass; setAccessible lets
            // private fields be read, and a missing field or denied access yields null.
            Field field = android.app.Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(String name, Class... parameterTypes) {
        try {
            // Looks up the exact parameter list, so a platform whose method differs in any
            // parameter type gives NoSuchMethodException and a null handle.
            Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
