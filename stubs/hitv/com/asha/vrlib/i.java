/*
 * Stand-in for the MD360 VR library's MDVRLibrary (MD360Player4Android, a renderer, is not
 * served), named as its callers import it. It renders no sphere or projection: the video goes
 * straight onto the SurfaceView given to the builder, whose surface is handed to the player
 * through the surface-ready callback. The display, interaction, pinch, director, projection and
 * distortion settings are accepted and have nothing to drive.
 */
package com.asha.vrlib;

import android.app.Activity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;

public class i {

    /** IOnSurfaceReadyCallback: a(surface) = onSurfaceReady. */
    public interface l {
        void a(Surface surface);
    }

    /** INotSupportCallback: a(mode) = onNotSupport. */
    public interface k {
        void a(int mode);
    }

    /** with(activity): starts a builder. */
    public static Builder d(Activity activity) {
        return new Builder(activity);
    }

    private i(Activity activity, int viewId, final l surfaceReady) {
        SurfaceView view = (SurfaceView) activity.findViewById(viewId);
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady.a(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    /** notifyPlayerChanged: the player draws to the same surface, nothing to rebind. */
    public void f() {
    }

    /** onTextureResize(width, height): the SurfaceView scales the frames itself. */
    public void a(float width, float height) {
    }

    public static class Builder {
        private final Activity activity;
        private l surfaceReady;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        /** displayMode */
        public Builder b(int mode) {
            return this;
        }

        /** interactiveMode */
        public Builder c(int mode) {
            return this;
        }

        /** asVideo */
        public Builder a(l surfaceReady) {
            this.surfaceReady = surfaceReady;
            return this;
        }

        /** ifNotSupport */
        public Builder a(k notSupport) {
            return this;
        }

        /** pinchConfig */
        public Builder a(MDPinchConfig pinchConfig) {
            return this;
        }

        /** pinchEnabled */
        public Builder b(boolean enabled) {
            return this;
        }

        /** directorFactory */
        public Builder a(MD360DirectorFactory factory) {
            return this;
        }

        /** projectionFactory */
        public Builder a(IMDProjectionFactory factory) {
            return this;
        }

        /** barrelDistortionConfig */
        public Builder a(BarrelDistortionConfig config) {
            return this;
        }

        /** build(id of the SurfaceView to draw on) */
        public i a(int viewId) {
            return new i(activity, viewId, surfaceReady);
        }
    }
}
