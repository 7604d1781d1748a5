// Stand-in for the device camera (hardware, not available here): the use cases bound to it and their frames.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Part of {@link CameraProvider}: the use cases bound to the camera. While any are bound,
 * a frame is read every 100 ms from the image file that the system property
 * {@value #FRAME_FILE_PROPERTY} names (any format BitmapFactory decodes), and offered to each
 * analysis use case as its luminance plane. A missing or unreadable file gives no frame. Use cases
 * are unbound with unbindAll or when their lifecycle owner is destroyed.
 */
public final class CameraRepository {
    public static final String FRAME_FILE_PROPERTY = "allalia.camera.frame";

    private final ArrayList<CameraUseCase> bound = new ArrayList<>();
    private ScheduledExecutorService feeder;

    public final synchronized void bind(LifecycleOwner owner, CameraUseCase[] useCases) {
        Collections.addAll(this.bound, useCases);
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // The destruction of any one owner clears the use cases of every owner, unlike
                // CameraX, which on ON_DESTROY unbinds only the use cases bound to that owner.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    unbindAll();
                }
            }
        });
        // Frames start at once on bind, whatever state the owner's lifecycle is in, whereas
        // CameraX begins streaming only when the owner reaches STARTED.
        if (this.feeder == null) {
            this.feeder = Executors.newSingleThreadScheduledExecutor();
            this.feeder.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    feed();
                }
            }, 0, 100, TimeUnit.MILLISECONDS);
        }
    }

    public final synchronized void unbindAll() {
        this.bound.clear();
        if (this.feeder != null) {
            this.feeder.shutdownNow();
            this.feeder = null;
        }
    }

    private void feed() {
        ArrayList<CameraUseCase> useCases;
        synchronized (this) {
            useCases = new ArrayList<>(this.bound);
        }
        for (CameraUseCase useCase : useCases) {
            if (useCase instanceof ImageCaptureBinder && useCase.active) {
                Bitmap image = readFrame();
                if (image == null) {
                    return;
                }
                int width = image.getWidth();
                int height = image.getHeight();
                int[] pixels = new int[width * height];
                image.getPixels(pixels, 0, width, 0, 0, width, height);
                byte[] luminance = new byte[pixels.length];
                for (int i = 0; i < pixels.length; i++) {
                    int color = pixels[i];
                    luminance[i] = (byte) ((299 * ((color >> 16) & 255) + 587 * ((color >> 8) & 255) + 114 * (color & 255)) / 1000);
                }
                ((ImageCaptureBinder) useCase).core.offer(width, height, luminance);
            }
        }
    }

    private static Bitmap readFrame() {
        String path = System.getProperty(FRAME_FILE_PROPERTY);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
