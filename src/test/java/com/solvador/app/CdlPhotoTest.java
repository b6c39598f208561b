/*
 * Tests for the driving-licence photo page, run under Robolectric against a local backend. Each
 * test opens the page in a WebViewActivity and has the page call takeCamera. It then picks a row
 * of the chooser that appears. Each test plays the part of every screen opened for a result and
 * hands that result back to the page's activity. It ends by checking that the uploaded file's URL,
 * as recorded by the backend, reaches the page through a getPhoto call.
 */
package com.solvador.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solvador.app.activities.TakePhoteActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.dialogs.ChooseDialog;
import com.solvador.app.views.camera.CameraPreview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page asks for a photograph of the driving licence, by camera or from the gallery. */
public class CdlPhotoTest extends CdlAppTest {

    /**
     * The photo page is opened from this address, and the expected URL of an uploaded photo is
     * built on it as BASE + "uploads/" + the file name.
     */
    private static final String BASE = "http://127.0.0.1:8765/";

    @Test
    public void cameraPhotoIsCroppedToTheFrameUploadedAndGivenToThePage() {
        WebViewActivity web = photoPage();
        // Row tv_choose_1 is the camera path. When the camera permission has not been given yet,
        // the test expects a permission request here rather than a started screen.
        choose(web, R.id.tv_choose_1);
        // first use: the camera permission is asked for, and the camera opens once it is given
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The grant is made on the application shadow before the result is delivered, so a
        // permission check inside the callback sees the camera as allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult forPhoto = shadowOf(web).getNextStartedActivityForResult();
        TakePhoteActivity camera = Robolectric.buildActivity(TakePhoteActivity.class, forPhoto.intent).setup().get();
        CameraPreview preview = camera.findViewById(R.id.cameraPreview);
        SurfaceHolder holder = preview.getHolder();
        // Every callback registered on the fake holder is told the surface was created and then
        // changed, in that order, as a real surface would report it.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.OPAQUE, 320, 470);
        }

        // The shutter click leaves the cropped picture in iv_driver_license, read back below as a
        // bitmap.
        camera.findViewById(R.id.iv_take_photo).performClick();
        Bitmap cropped = ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.iv_driver_license)).getDrawable()).getBitmap();
        // The expected crop is the licence frame's size in pixels times 1536 over the screen
        // width, truncated to an int. For example, a 480-pixel-wide screen gives a scale of 3.2,
        // so a 300-pixel frame is expected to be 960 pixels.
        double scale = 1536.0 / camera.getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (camera.getResources().getDimensionPixelSize(R.dimen.dimen_driver_license_width) * scale),
                cropped.getWidth());
        assertEquals((int) (camera.getResources().getDimensionPixelSize(R.dimen.dimen_driver_license_height) * scale),
                cropped.getHeight());

        camera.findViewById(R.id.tv_license_confirm).performClick();
        // Confirming uploads the crop before the camera screen finishes, so its result is read
        // only after isFinishing turns true.
        waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        String photoUrl = result.getStringExtra("cdlImgUrl");
        // The backend's first "upload" report names the stored file, and the URL returned in
        // "cdlImgUrl" must point at exactly that file.
        assertEquals(BASE + "uploads/" + server.reports("upload").get(0).getString("file"), photoUrl);
        // The camera's result intent is handed back to the page's activity, which passes the URL
        // into the page as a getPhoto call.
        shadowOf(web).receiveResult(forPhoto.intent, Activity.RESULT_OK, result);
        assertEquals("javascript:getPhoto('" + photoUrl + "')", lastLoaded(web));
    }

    @Test
    public void galleryPictureIsCroppedAndUploaded() throws IOException {
        // With storage read access granted up front, the gallery row leads straight to the pick
        // screen, with no permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WebViewActivity web = photoPage();
        choose(web, R.id.tv_choose_2);
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // the system's crop screen writes the licence-shaped part where it is told to
        ShadowActivity.IntentForResult crop = shadowOf(web).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        // The crop request's outputX and outputY set the size of the picture written below. Its
        // aspectX must equal outputX, so the aspect ratio is given in output pixels.
        int width = crop.intent.getIntExtra("outputX", 0);
        int height = crop.intent.getIntExtra("outputY", 0);
        assertEquals(crop.intent.getIntExtra("aspectX", 0), width);
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a blank JPEG of the requested size to the EXTRA_OUTPUT path, as the crop
        // screen would.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The result intent is empty because the cropped picture is passed through the output
        // file, not the intent.
        shadowOf(web).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload runs in the background, so the test waits until the page has been given a
        // getPhoto URL before reading the backend's report.
        waitFor(() -> lastLoaded(web).startsWith("javascript:getPhoto"));
        String file = server.reports("upload").get(0).getString("file");
        assertEquals("javascript:getPhoto('" + BASE + "uploads/" + file + "')", lastLoaded(web));
    }

    /**
     * The page is opened through the "url" extra, in a fully set-up activity.
     */
    private static WebViewActivity photoPage() {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("url", BASE + "h5/cdl/license")).setup().get();
    }

    /** The page asks for a photograph; the user picks a row of the chooser. */
    private static void choose(WebViewActivity web, int row) {
        // The page's bridge object is called directly, as the page's own script would call it.
        pageOf(web).takeCamera();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof ChooseDialog);
        chooser.findViewById(row).performClick();
        // A row click must also close the chooser.
        assertTrue(!chooser.isShowing());
    }

    private static String lastLoaded(WebViewActivity web) {
        String url = shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl();
        // An empty string stands in for no load yet, so startsWith in a wait condition does not
        // throw before the first load.
        return url == null ? "" : url;
    }
}
