/*
 * Exercises the SDK's image handling: KYC slots on the profile screen taking PNG files and camera
 * bitmaps and refusing a non-image file and an oversized one, and NPHomePage writing a Base64
 * image under external Pictures storage. Test images are built in memory by bitmap and png and
 * written to the cache directory by file, and pick drives one slot through the source choice,
 * NPPickerActivity and a faked result. Native graphics mode gives real pixels and real PNG
 * compression, which the size check depends on.
 */
package com.nornenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.ixrinix.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkImagesTest extends ServerTest {

    /**
     * An image of the given size; noisy pixels keep it from compressing.
     */
    private static Bitmap bitmap(int size, boolean noisy) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Seeding with 1 makes the noise, and so each PNG's size, the same on every run; OR with
        // 0xFF000000 keeps every pixel opaque.
        Random random = new Random(1);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // A 400-pixel noisy image is 400 x 400 x 4 = 640,000 raw bytes that random data
                // won't compress, which is what pushes it past the 200 kb limit below.
                bitmap.setPixel(x, y, noisy ? random.nextInt() | 0xFF000000 : 0xFF2E7D32);
            }
        }
        return bitmap;
    }

    private static byte[] png(int size, boolean noisy) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect here.
        bitmap(size, noisy).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Uri file(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // The file Uri to the cache copy becomes the data of the picker's answer.
        return Uri.fromFile(file);
    }

    /**
     * Taps a KYC slot, chooses Camera (0) or Image (1), and answers the picker with the result.
     */
    private static void pick(NPEditeProfile profile, Dialog kyc, int slot, int source, Intent answer) {
        kyc.findViewById(slot).performClick();
        // The Camera/Image choice is the latest alert dialog; the profile then starts
        // NPPickerActivity, which itself starts an activity for a result, and that request is
        // answered with the given intent as a camera or gallery would.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        Activity picker = Robolectric.buildActivity(NPPickerActivity.class, awaitStarted(profile, NPPickerActivity.class)).setup().get();
        Intent asked = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, answer);
    }

    @Test
    public void kycTakesJpgOrPngUnder200kbFromCameraOrGallery() throws Exception {
        enterSdk("9000000002", "2222");
        // Grants the camera and storage permissions before any slot is tapped, so the picker is
        // not held up asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NPEditeProfile profile = Robolectric.buildActivity(NPEditeProfile.class).setup().get();
        // Dismisses the message shown on load so later awaitMessage calls see the slot messages.
        awaitMessage();
        profile.findViewById(R.id.npbtn_kyc).performClick();
        Dialog kyc = ShadowDialog.getLatestDialog();
        assertReadable(kyc.findViewById(R.id.btn_sumbit));

        pick(profile, kyc, R.id.proof_nppancard_image, 1, new Intent().setData(file("pan.png", png(60, false))));
        assertEquals("png", profile.getPanExt());
        // An accepted image is also written to the app's external Pictures folder under this name.
        assertTrue(new File(profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Ixrinix/PancardCard.png").exists());

        pick(profile, kyc, R.id.proof_npshop2_image, 1, new Intent().setData(file("shop.gif", new byte[]{'G', 'I', 'F'})));
        // Three bytes of text are not a JPG or PNG, so the slot refuses them with its format
        // message.
        assertEquals("Support Only Image Formats(JPG,PNG)", awaitMessage());

        pick(profile, kyc, R.id.proof_npaadhaarcardback_image, 1, new Intent().setData(file("back.png", png(400, true))));
        assertEquals("Aadhaar back image size should not more than 200 kb ", awaitMessage());
        // A refused image leaves the slot's Base64 string empty.
        assertEquals("", profile.getAadharbackBase64Str());
        // The same noisy 400-pixel bitmap through the camera path is kept and recorded as jpg.
        pick(profile, kyc, R.id.proof_npaadhaarcardback_image, 0, new Intent().putExtra("data", bitmap(400, true)));
        assertEquals("jpg", profile.getAadharbackExt());

        // A small, non-square, blank bitmap also goes through the camera path.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        pick(profile, kyc, R.id.proof_npaadhaarcard_image, 0, new Intent().putExtra("data", photo));
        assertEquals("jpg", profile.getAadharExt());
    }

    @Test
    public void saveToFileAndUriWritesTheImageUnderPicturesAppName() throws Exception {
        NPHomePage home = enterSdk("9000000002", "2222");
        // Marks external storage as mounted so the public Pictures directory can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] image = png(20, false);
        // Base64.DEFAULT wraps lines, so the saved file only matches if the save decodes the text
        // back to bytes.
        File saved = home.saveToFileAndUri(Base64.encodeToString(image, Base64.DEFAULT), "logo.png", ".png");
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ixrinix/logo.png"), saved);
        // Compares only the first eight bytes, the PNG signature, showing the file holds a decoded
        // PNG without needing a byte-exact copy.
        assertArrayEquals(Arrays.copyOf(image, 8), Arrays.copyOf(Files.readAllBytes(saved.toPath()), 8));
    }
}
