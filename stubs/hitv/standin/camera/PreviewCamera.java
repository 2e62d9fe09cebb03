/*
 * Stand-in for the phone's camera (a device, not rebuilt): it delivers grayscale preview frames,
 * the luminance plane a camera preview gives, read from a binary PGM image (P5, 8 bits) whose path
 * is the setting (system property) hitv.camera.frame. Without the setting, or with an unreadable
 * file, no frame arrives, as with a camera that sees nothing.
 */
package standin.camera;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PreviewCamera {
    public static final String FRAME_SETTING = "hitv.camera.frame";
    private static final String TAG = "PreviewCamera";

    public interface FrameCallback {
        void onPreviewFrame(byte[] luminance, int width, int height);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean open;

    public void open() {
        open = true;
    }

    /**
     * Delivers the next frame on the main thread after the delay.
     */
    public void requestFrame(final FrameCallback callback, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String path = System.getProperty(FRAME_SETTING);
                if (!open || path == null) {
                    return;
                }
                try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                    if (!"P5".equals(token(in))) {
                        throw new IOException("not a binary PGM image");
                    }
                    int width = Integer.parseInt(token(in));
                    int height = Integer.parseInt(token(in));
                    token(in);
                    byte[] frame = new byte[width * height];
                    for (int off = 0, n; off < frame.length; off += n) {
                        if ((n = in.read(frame, off, frame.length - off)) < 0) {
                            throw new IOException("short frame");
                        }
                    }
                    callback.onPreviewFrame(frame, width, height);
                } catch (IOException | NumberFormatException e) {
                    Log.w(TAG, "no frame from " + path, e);
                }
            }
        }, delayMs);
    }

    public void release() {
        open = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Reads one header field; the single whitespace after the last one ends the header. */
    private static String token(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) >= 0; ) {
            if (c == '#' && sb.length() == 0) {
                while ((c = in.read()) >= 0 && c != '\n') {
                }
            } else if (Character.isWhitespace(c)) {
                if (sb.length() > 0) {
                    break;
                }
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
