/*
 * Lets the player pick a gallery image or take a photo, crops it with the system crop activity to
 * a 600 by 600 square JPEG under savePath, and passes the file path to native code through
 * onImageSaved. openPhoto and openCamera start the first activity. The host activity must forward
 * its results to onActivityResult, which chains a pick or capture into startPhotoZoom and the crop
 * result into onImageSaved. The static activity, set by init, launches every intent and must be
 * set first, while imgUri and photoName carry the current file between the steps.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageCrop {

    /**
     * Folder for camera and crop output on external storage, created on demand by openPhoto and
     * openCamera.
     */
    private static String savePath = Environment.getExternalStorageDirectory() + "/CropImage";
    private static String photoName = "";

    // 拍照或裁剪输出图片的Uri路径
    private static Uri imgUri = null;

    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes for startActivityForResult; NONE is compared with resultCode, where 0 is a
     * cancelled activity.
     */
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;
    public static final int PHOTOZOOM = 2;
    public static final int PHOTORESOULT = 3;

    private static String TAG = "gseal ImageCrop";
    private static Activity activity = null;
    private static ImageCrop instance = null;
    public static ImageCrop getInstance() {
        if(null == instance) {
            instance = new ImageCrop();
        }
        return instance;
    }
    public void init(Activity activityTemp){
        activity = activityTemp;
    }

    public static void openPhoto() {
        AppActivity appActivity = AppActivity.instance();
        if( appActivity != null ) {
            // Without storage permission it only asks for it, and the picker is not opened, so the
            // player must try again.
            if( appActivity.hasStoragePermission() ) {
                File path = new File(savePath);
                if (path != null) {
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                }

                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                activity.startActivityForResult(intent, PHOTOZOOM);
            }
            else {
                appActivity.requestStoragePermission();
            }
        }
    }

    public static void openCamera() {
        File path = new File(savePath);
        if (path != null) {
            if (!path.exists()) {
                path.mkdirs();
            }
        }

        photoName = "temp.jpg";
        // The camera writes to a fixed temp.jpg, which each new shot overwrites.
        imgUri = Uri.fromFile(new File(savePath + "/" + photoName));

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);    //指定图片输出地址
        activity.startActivityForResult(intent, PHOTOHRAPH);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回值为0则退出
        if (resultCode == NONE) {
            return;
        }
        // 拍照
        if (requestCode == PHOTOHRAPH) {
            // Camera case: the photo written to imgUri becomes the crop input.
            if (imgUri == null) return;
            this.startPhotoZoom(imgUri);
        }

        if (requestCode == PHOTOZOOM) {
            if (data == null) {
                return;
            }
            if (data.getData() == null) {
                return;
            }
            this.startPhotoZoom(data.getData());
        }

        if (requestCode == PHOTORESOULT) {
            if (imgUri == null) return;
            decodeUriAsBitmap(imgUri);
            // Reports the path of the crop output that startPhotoZoom set, which matches imgUri.
            onImageSaved(savePath + "/" + photoName);
        }
    }

	public void startPhotoZoom(Uri uri) {
        if(uri!=null){
            // Each crop writes a fresh file named by the current milliseconds, and imgUri switches
            // to it, so the crop result reads the output rather than the input.
            photoName = System.currentTimeMillis() + ".jpg";
            imgUri = Uri.fromFile(new File(savePath, photoName));
            Intent intent = new Intent("com.android.camera.action.CROP");

            intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 600);

            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            activity.startActivityForResult(intent, PHOTORESOULT);
        }
    }

    /**
     * 将Uri指向的图片解码为Bitmap
     * @param uri
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        if(uri!=null){
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    public static native void onImageSaved(String path);
}
