package com.beltato.shareplugin;

import android.graphics.Bitmap;

/**
 * Hears a downloaded share image: its bitmap first, then the path of its saved copy.
 */
public interface IDownImage {
    void getImage(String imagePath);

    void getImageBitmap(Bitmap bitmap);
}
