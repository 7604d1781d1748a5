/*
 * Combines several behaviours in one class, chosen by the kind field. As a Mapper, kind 2 turns a
 * Cursor of backend rows into BackendContext objects, and other kinds pass byte arrays through. As
 * a ComponentFactory it builds a Cleaner served by a daemon worker thread, and as a CipherSource
 * it looks up Cipher instances. The constructor that ran sets kind, so the shared constants fix
 * mapping behaviour for their users.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.ViewConfiguration;

import java.lang.ref.ReferenceQueue;
import java.security.Provider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.Cipher;

public final class Multiplexer implements Mapper, CipherSource, ComponentFactory {
    public static final Multiplexer BYTES_IDENTITY = new Multiplexer(1);
    public static final Multiplexer CURSOR_TO_BACKEND_LIST = new Multiplexer(2);
    public static final Multiplexer KIND_THREE = new Multiplexer(3);

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 2: {
                Cursor input = (Cursor) obj;
                TableSpec tableSpec = EventStore.EVENT_ENCODING;
                ArrayList arrayList = new ArrayList();
                // Columns are read by index: 1 is the backend name, 2 the priority code and 3
                // optional base64 extras. A null name is passed to Errors.raise and, if that
                // returns, the loop stops with a null result.
                while (input.moveToNext()) {
                    String backendName = input.getString(1);
                    byte[] extras = null;
                    if (backendName == null) {
                        Errors.raise("Null backendName");
                        arrayList = null;
                        break;
                    }
                    TransportPriority priority = PriorityCodes.valueOf(input.getInt(2));
                    String encodedExtras = input.getString(3);
                    if (encodedExtras != null) {
                        // Extras are decoded with android.util.Base64 using flag 0, the DEFAULT
                        // flag; a null column leaves extras null.
                        extras = Base64.decode(encodedExtras, 0);
                    }
                    arrayList.add(new BackendContext(backendName, extras, priority));
                }
                return arrayList;
            }
            default: {
                // Every other kind casts the input to byte[] and returns it unchanged, so any
                // other input type fails with ClassCastException.
                return (byte[]) obj;
            }
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        Cleaner cleaner = new Cleaner();
        NoOpAction action = new NoOpAction(2);
        ReferenceQueue queue = cleaner.queue;
        Set references = cleaner.references;
        // A CleanerReference built over the cleaner, its queue and its reference set is added
        // before the worker starts. The thread is a daemon, so it does not keep the process alive.
        references.add(new CleanerReference(cleaner, queue, references, action));
        CleanerTask worker = new CleanerTask(queue, 14, references);
        Thread thread = new Thread(worker, "");
        thread.setDaemon(true);
        thread.start();
        return cleaner;
    }

    public Multiplexer(Context ctx, Errors reg) {
        this.kind = 12;
        ViewConfiguration.get(ctx).getScaledTouchSlop();
        new GestureDetector(ctx, new TouchGestureListener(this));
    }

    public Multiplexer(int kind) {
        this.kind = kind;
    }

    public Multiplexer(Set dependencies) {
        this.kind = 0;
        new HashMap<>();
        new HashMap<>();
        Iterator iterator = dependencies.iterator();
        if (iterator.hasNext()) {
            iterator.next().getClass();
            Throws.illegalState();
            throw null;
        }
    }

    @Override
    public Object getInstance(String transformation, Provider provider) {
        try {
            // A null provider uses the default provider lookup. Checked exceptions such as
            // NoSuchAlgorithmException pass through rethrowUnchecked and are thrown without being
            // wrapped.
            return (provider == null) ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final int kind;
}
