/*
 * Wraps a Bitmap as an image source whose properties give a format code taken from the bitmap's
 * config, plus a fixed storage type. Releasing the source recycles the bitmap.
 */
package mlimage;

import android.graphics.Bitmap;

import com.google.android.odml.image.ImageProperties;

/**
 * An implementation of {@link ImageSource} that is backed by a {@link Bitmap}.
 */
public final class BitmapImageSource implements ImageSource {
  public final Bitmap bitmap;
  public final ImageProperties imageProperties;

  public BitmapImageSource(Bitmap bitmap) {
    this.bitmap = bitmap;
    int imageFormat;
    // Only ALPHA_8 and ARGB_8888 get their own codes. Every other config, including a null config,
    // falls to 0.
    switch (bitmap.getConfig()) {
      case ALPHA_8:
        imageFormat = 8;
        break;
      case ARGB_8888:
        imageFormat = 1;
        break;
      default:
        imageFormat = 0;
        break;
    }
    this.imageProperties =
        new ImagePropertiesBuilder()
            .setImageFormat(imageFormat)
            .setStorageType(1)
            .build();
  }

  @Override
  public ImageProperties getImageProperties() {
    return imageProperties;
  }

  @Override
  public void release() {
    // After recycle the bitmap can no longer be drawn or read, so getBitmap is unusable once
    // release has run.
    bitmap.recycle();
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
