/*
 * Contract for getting a photo from the album or camera: the host forwards onActivityResult, and
 * the result comes back through IPhotoResult with its request code.
 */
package com.seltarel.socialgame.www.common.gallery;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;

public interface IPhotoPicker {
    public interface IPhotoResult{
        public void handResult(Bitmap bitmap,File file, int requestCode);
    }
    public  static final int REQUESTCODE_KITKAT_BEFORE=1;
    public  static final int REQUESTCODE_KITKAT_LATER=2;
    public static final int REQUESTCODE_CAMERA=3;

    public void openAlbumPicker();
    public void openCamera();
    public void onActivityResult(int requestCode, int resultCode, Intent data);

}
