// Stand-in for the photo selector's CommonUtils: opens PhotoSelectorActivity for a result and reads
// the chosen photos back from that result.
package com.photoselector.util;

import android.app.Activity;
import android.content.Intent;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

public class CommonUtils {

    // Several photos may be chosen.
    public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    // At most one photo may be chosen.
    public static void launchActivityForResultBySingleSelection(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls).putExtra(PhotoSelectorActivity.KEY_MAX, 1),
                requestCode);
    }

    // The chosen photos in order, or null unless this is the expected request, it succeeded and it
    // carries photos.
    @SuppressWarnings("unchecked")
    public static List<PhotoModel> onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                                    int expectedRequestCode) {
        if (requestCode != expectedRequestCode || resultCode != Activity.RESULT_OK || data == null
                || data.getExtras() == null)
            return null;
        return (List<PhotoModel>) data.getExtras().getSerializable(PhotoSelectorActivity.KEY_PHOTOS);
    }
}
