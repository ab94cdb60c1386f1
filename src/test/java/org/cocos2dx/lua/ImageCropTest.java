/*
 * Tests ImageCrop's two ways to get a picture to the game: picking from the gallery and shooting
 * with the camera. Each is followed by a crop request whose output file is then passed to the game
 * through onImageSaved. The test plays the system's part by answering each started activity.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ImageCropTest extends GameTest {

    @Test
    public void photoIsPickedCroppedAndHandedToTheGame() {
        // Without storage permission, openPhoto only requests it and starts no picker.
        ImageCrop.openPhoto();
        assertEquals("no storage permission: only asks", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageCrop.openPhoto();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ImageCrop.PHOTOZOOM, pick.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked image's URI becomes the data of the crop request, which asks for an output
        // width of 600 and names an output URI. A successful crop that returns no data still hands
        // that output's path to the game.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertEquals(600, crop.intent.getIntExtra("outputX", 0));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(printed().contains("[native] onImageSaved(" + output.getPath() + ")"));
    }

    @Test
    public void cameraShotIsCroppedAndCancelStops() {
        ImageCrop.openCamera();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", shot.intent.getAction());
        Uri temp = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to temp.jpg in a CropImage folder. Cancelling the shot starts nothing,
        // while a successful shot crops that same file under the PHOTORESOULT request code.
        assertTrue(temp.getPath().endsWith("/CropImage/temp.jpg"));

        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(temp, crop.intent.getData());
        assertEquals(ImageCrop.PHOTORESOULT, crop.requestCode);
    }
}
