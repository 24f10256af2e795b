/*
 * Checks the camera screen's SurfaceHolder callbacks. A surface change opens the camera into
 * mCamera and starts an upright preview on that holder, and a destroyed surface releases the
 * camera. The second case destroys the surface before any change, while no camera is open.
 */
package com.beldenor.numbertracking.compassmap.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldenor.numbertracking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraModeActivityTest {

    @Test
    public void surfacePreviewsTheCameraUprightAndReleasesItWhenGone() {
        CameraModeActivity activity = Robolectric.buildActivity(CameraModeActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder();

        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
        // mCamera is read by reflection because the test has no other handle on the Camera the
        // screen opened.
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertEquals(holder, shadowOf(camera).getPreviewDisplay());

        // Every registered callback gets surfaceDestroyed, as the platform would do, so the
        // screen's own callback is reached wherever it sits in the list.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aSurfaceGoneBeforeTheCameraOpenedClosesCleanly() {
        CameraModeActivity activity = Robolectric.buildActivity(CameraModeActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        // mCamera staying null shows that destroying a surface with no camera neither opens one
        // nor throws.
        assertNull(ReflectionHelpers.getField(activity, "mCamera"));
    }
}
