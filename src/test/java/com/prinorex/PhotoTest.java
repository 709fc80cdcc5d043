/*
 * Tests TwoPhotoAddActivity under Robolectric, with the test itself playing the camera app, the
 * renderer and the user. takePhoto answers the screen's capture request with a blank JPEG and then
 * calls draw, which records where the photo lies in the view. drag turns photo pixels into touches
 * through that record, so each drag needs a prior takePhoto or draw with the photo's current size.
 * confirm presses the confirm button and returns the sizes of the two cut-out files.
 */
package com.prinorex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.prinorex.ui.TwoPhotoAddActivity;
import com.prinorex.widget.TwoCropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Photographing a question and cutting out its regions. Every test that loads the native scanner
 * stand-in runs on this one Robolectric config.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private TwoPhotoAddActivity activity;
    private TwoCropImageView view;
    private float scale, left, top;

    @Before
    public void openScreenWithACameraApp() {
        // The capture intent must resolve to an activity before the screen is built, because
        // setup() starts it and every test reads it back as the next started activity.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // setup() runs the screen's create, start and resume, which is when the capture request
        // goes out.
        activity = Robolectric.buildActivity(TwoPhotoAddActivity.class).setup().get();
        view = activity.findViewById(R.id.twoCropImageView);
    }

    private void takePhoto(int w, int h) throws Exception {
        takePhoto(w, h, 1);
    }

    /** The camera app's part: write a JPEG of w x h times sample where the screen asked, and answer OK. */
    private void takePhoto(int w, int h, int sample) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the image's size matters, since its pixels are all black; with sample 2 a 400 x 200
        // call writes an 800 x 400 file.
        ImageIO.write(new BufferedImage(w * sample, h * sample, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The main looper is run until the latest dialog closes, so the photo is loaded before the
        // view is drawn.
        MainLooper.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        draw(w, h);
    }

    /** The renderer's part: draw the view, and note where the w x h photo lies in it. */
    private void draw(int w, int h) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // The photo is fitted whole and centred; for a 1080 x 1920 view and a 400 x 200 photo,
        // scale is min(2.7, 9.6) = 2.7, left is 0 and top is (1920 - 540) / 2 = 690.
        scale = Math.min((float) view.getWidth() / w, (float) view.getHeight() / h);
        left = (view.getWidth() - w * scale) / 2;
        top = (view.getHeight() - h * scale) / 2;
    }

    /** A drag over the photo's pixels from (x1, y1) to (x2, y2). */
    private void drag(int x1, int y1, int x2, int y2) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The move lands halfway between the two ends, and all three events share one timestamp.
        float[][] at = {{x1, y1}, {(x1 + x2) / 2f, (y1 + y2) / 2f}, {x2, y2}};
        for (int i = 0; i < 3; i++) {
            // Photo pixel (x, y) becomes view point (left + x * scale, top + y * scale).
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], left + at[i][0] * scale, top + at[i][1] * scale, 0));
        }
    }

    private int[] confirm() {
        activity.findViewById(R.id.confirm_button).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result holds width and height of pic1, then width and height of picAnswer1.
        int[] sizes = new int[4];
        String[] paths = {result.getStringExtra("pic1"), result.getStringExtra("picAnswer1")};
        for (int i = 0; i < 2; i++) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the file header is read, which fills outWidth and outHeight without building a
            // bitmap.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths[i], bounds);
            assertTrue(paths[i].startsWith(com.prinorex.util.Constants.f_crop_img_path));
            sizes[2 * i] = bounds.outWidth;
            sizes[2 * i + 1] = bounds.outHeight;
        }
        return sizes;
    }

    @Test
    public void photographMarkAndConfirmWritesTheTwoParts() throws Exception {
        takePhoto(400, 200);
        // takePhoto asserts a fresh capture request, so exit asks the camera again.
        activity.findViewById(R.id.exit_button).performClick();
        // The screen shows the photo decoded at half its size.
        takePhoto(400, 200, 2);
        drag(40, 20, 240, 120);
        drag(260, 20, 380, 180);
        // Crop sizes follow the drags in shown pixels (240 - 40 = 200, 120 - 20 = 100), not the
        // 800 x 400 file's pixels.
        assertArrayEquals(new int[]{200, 100, 120, 160}, confirm());
    }

    @Test
    public void overlappingMarksJoinIntoTheLargerSize() throws Exception {
        takePhoto(400, 200);
        drag(40, 20, 240, 120);
        drag(200, 60, 360, 180);
        // The marks are 200 x 100 and 160 x 120 alone, but the first comes back 120 high, matching
        // the second.
        assertArrayEquals(new int[]{200, 120, 160, 120}, confirm());
    }

    @Test
    public void confirmWithOneMarkDoesNothingAndAThirdDragStartsOver() throws Exception {
        takePhoto(400, 200);
        drag(40, 20, 240, 120);
        activity.findViewById(R.id.confirm_button).performClick();
        assertFalse(activity.isFinishing());
        // This is the second mark; the next drag is a third and clears both before marking again.
        drag(0, 0, 100, 100);
        drag(0, 0, 50, 50);
        assertEquals(50, view.getSubsetBitmap().getBitmap().getWidth());
        assertEquals(null, view.getSubsetBitmapAnswer());
    }

    @Test
    public void rotateSwapsWidthAndHeight() throws Exception {
        // Before a photo there is nothing to turn.
        activity.findViewById(R.id.btnRightRotate).performClick();
        takePhoto(400, 200);
        drag(40, 20, 240, 120);
        activity.findViewById(R.id.btnRightRotate).performClick();
        // After a right turn the photo is 200 x 400, so scale and offsets are recomputed before
        // dragging.
        draw(200, 400);
        // Turning also drops the mark made before it.
        assertEquals(null, view.getSubsetBitmap());
        drag(0, 0, 200, 400);
        drag(0, 0, 200, 400);
        assertArrayEquals(new int[]{200, 400, 200, 400}, confirm());
    }

    @Test
    public void cancelledCameraCancelsTheScreen() {
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera answers with no data at all.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
