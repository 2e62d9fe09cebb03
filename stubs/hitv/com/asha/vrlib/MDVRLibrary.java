/*
 * Stand-in for the MD360 VR library's MDVRLibrary (MD360Player4Android, a renderer, is not
 * served). It renders no sphere or projection: the video goes straight onto the SurfaceView given
 * to the builder, whose surface is handed to the player through the surface-ready callback. The
 * display, interaction, pinch, director, projection and distortion settings are accepted and have
 * nothing to drive.
 */
package com.asha.vrlib;

import android.app.Activity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;

public class MDVRLibrary {

    public static final int INTERACTIVE_MODE_MOTION = 1;

    public static final int DISPLAY_MODE_NORMAL = 101;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private MDVRLibrary(Activity activity, int viewId, final IOnSurfaceReadyCallback surfaceReady) {
        SurfaceView view = (SurfaceView) activity.findViewById(viewId);
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady.onSurfaceReady(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    /** The player draws to the same surface, nothing to rebind. */
    public void notifyPlayerChanged() {
    }

    /** The SurfaceView scales the frames itself. */
    public void onTextureResize(float width, float height) {
    }

    public static class Builder {
        private final Activity activity;
        private IOnSurfaceReadyCallback surfaceReady;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int mode) {
            return this;
        }

        public Builder interactiveMode(int mode) {
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback surfaceReady) {
            this.surfaceReady = surfaceReady;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback notSupport) {
            return this;
        }

        public Builder pinchConfig(MDPinchConfig pinchConfig) {
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            return this;
        }

        public Builder projectionFactory(IMDProjectionFactory factory) {
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            return this;
        }

        /** viewId: the SurfaceView to draw on. */
        public MDVRLibrary build(int viewId) {
            return new MDVRLibrary(activity, viewId, surfaceReady);
        }
    }
}
