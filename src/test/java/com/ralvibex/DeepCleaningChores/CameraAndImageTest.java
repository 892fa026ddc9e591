/*
 * Robolectric tests of the live-camera preview and of saving and sharing the image the game writes
 * to its files directory. The camera tests place a preview with CallLiveCamera, then check the
 * frame's margins and size. They fire the preview surface's callbacks by hand so the camera
 * attaches to the holder, and they follow release and reopening through hide, show, pause and
 * resume. The image tests write a small PNG where the code reads it, then check the gallery copy,
 * the cache copy and the share intent; the file is deleted after each test.
 */
package com.ralvibex.DeepCleaningChores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

/**
 * Native graphics gives real bitmap decoding and encoding, which the nonzero file-size checks on
 * the copied PNGs rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraAndImageTest {

    /** Where the game writes its picture, as the code reads it. */
    private static final File GAME_IMAGE = new File("/data/data/com.ralvibex.DeepCleaningChores/files/UniconBaby.png");

    @After
    public void removeGameImage() {
        GAME_IMAGE.delete();
    }

    private static ActivityController<AppActivity> launchWithCameraPermission(boolean granted) throws Exception {
        Field cameraGranted = AppActivity.class.getDeclaredField("isCameraGranted");
        cameraGranted.setAccessible(true);
        // isCameraGranted is static and may carry over, so it is cleared; when granted is true,
        // the system permission is granted before launch so RequestCameraPermission can set the
        // flag without a result callback.
        cameraGranted.set(null, false);
        if (granted) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.RequestCameraPermission();
        return controller;
    }

    private static void assertPreviewAt(AppActivity activity, int left, int top, int width, int height) {
        // The margins give the top-left corner and width and height give the size, e.g.
        // CallLiveCamera(10, 20, 300, 400) puts the frame 10 from the left and 20 from the top,
        // 300 wide and 400 high.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.frameLayout.getLayoutParams();
        assertEquals(left, params.leftMargin);
        assertEquals(top, params.topMargin);
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        assertEquals(View.VISIBLE, activity.frameLayout.getVisibility());

        SurfaceView preview = (SurfaceView) activity.frameLayout.getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        // The shadow surface never reports creation on its own, so each registered callback is
        // invoked to make the activity start its preview on this holder.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(shadowOf(activity.camera).isPreviewing());
        assertSame(holder, shadowOf(activity.camera).getPreviewDisplay());
    }

    @Test
    public void liveCameraShowsHidesAndReopensAtTheSameRectangle() throws Exception {
        ActivityController<AppActivity> controller = launchWithCameraPermission(true);
        AppActivity activity = controller.get();

        AppActivity.CallLiveCamera(10, 20, 300, 400);
        assertPreviewAt(activity, 10, 20, 300, 400);

        Camera camera = activity.camera;
        AppActivity.HideCamera();
        assertEquals(View.INVISIBLE, activity.frameLayout.getVisibility());
        assertNull(activity.camera);
        // Hiding releases and drops the camera, not just the view; the old object is kept so its
        // release can be checked.
        assertTrue(shadowOf(camera).isReleased());

        AppActivity.ShowCamera();
        // ShowCamera reopens at the rectangle from the last CallLiveCamera.
        assertPreviewAt(activity, 10, 20, 300, 400);

        // In the background the camera is free for other apps; back in front, the preview returns.
        camera = activity.camera;
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        assertPreviewAt(activity, 10, 20, 300, 400);
    }

    @Test
    public void withoutTheCameraPermissionNothingOpens() throws Exception {
        AppActivity activity = launchWithCameraPermission(false).get();
        AppActivity.CallLiveCamera(10, 20, 300, 400);
        AppActivity.ShowCamera();
        // Without permission the frame is never built, so frameLayout stays null rather than
        // hidden.
        assertNull(activity.frameLayout);
        assertNull(activity.camera);
    }

    @Test
    public void savingCopiesTheGameImageToTheGallery() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        GAME_IMAGE.getParentFile().mkdirs();
        // An 8 by 8 image is enough for the copy to be checked.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", GAME_IMAGE);

        AppActivity.SaveImageToGallery("UniconBaby");

        // The copy goes into a folder under external storage named after the argument.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "UniconBaby").listFiles();
        assertEquals(1, saved.length);
        // The file name is the argument followed by eight digits, an underscore and six digits,
        // then .png.
        assertTrue(saved[0].getName().matches("UniconBaby\\d{8}_\\d{6}\\.png") && saved[0].length() > 0);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheImageThroughTheFileProvider() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        GAME_IMAGE.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", GAME_IMAGE);

        AppActivity.Open_Share_Sheet();

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Sharing writes one copy under Pictures and another into the app cache.
        assertTrue(new File(pictures, "UniconBaby/Deep Cleaning Chores.png").length() > 0);
        File cached = new File(activity.getCacheDir(), "Deep Cleaning Chores.png");
        assertTrue(cached.length() > 0);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus .provider, which must match a FileProvider
        // authority for the content URI to resolve.
        assertEquals("com.ralvibex.DeepCleaningChores.provider", uri.getAuthority());
    }

    @Test
    public void withoutTheGameImageNeitherThrowsAndNothingIsShared() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // With no image file both calls must return normally, and no share intent is started.
        AppActivity.SaveImageToGallery("UniconBaby");
        AppActivity.Open_Share_Sheet();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
