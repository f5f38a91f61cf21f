// Stand-in for the photo selector's PhotoSelectorActivity: hands over to Android's own image picker
// (one image, or several when KEY_MAX > 1), copies each chosen image into the app's cache dir and
// returns them as an ArrayList<PhotoModel> under KEY_PHOTOS in the result extras (RESULT_CANCELED
// when nothing was chosen).
package com.photoselector.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.photoselector.model.PhotoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends Activity {

    public static final String KEY_MAX = "key_max";
    public static final String KEY_PHOTOS = "photos";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (getMax() > 1)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_PICK);
    }

    private int getMax() {
        return getIntent().getIntExtra(KEY_MAX, Integer.MAX_VALUE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK)
            return;
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<PhotoModel> photos = new ArrayList<>();
        for (int i = 0; i < uris.size() && photos.size() < getMax(); i++) {
            try {
                photos.add(new PhotoModel(copyToCache(uris.get(i), i).getAbsolutePath()));
            } catch (IOException e) {
                Log.e("PhotoSelectorActivity", "copy " + uris.get(i), e);
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Bundle extras = new Bundle();
            extras.putSerializable(KEY_PHOTOS, photos);
            setResult(RESULT_OK, new Intent().putExtras(extras));
        }
        finish();
    }

    private File copyToCache(Uri uri, int index) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + "_" + index + "."
                + (extension == null ? "jpg" : extension));
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null)
            throw new IOException("no data");
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
