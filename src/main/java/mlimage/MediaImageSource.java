/*
 * Wraps a media Image as an image source. Its storage type is fixed, and its format code is mapped
 * from the Image's format. Releasing the source closes the Image.
 */
package mlimage;

import android.graphics.ImageFormat;
import android.media.Image;

import androidx.annotation.RequiresApi;

import com.google.android.odml.image.ImageProperties;

/**
 * An implementation of {@link ImageSource} that is backed by an Android {@link Image}.
 */
@RequiresApi(19)
public final class MediaImageSource implements ImageSource {
  public final Image image;
  public final ImageProperties imageProperties;

  public MediaImageSource(Image image) {
    this.image = image;
    this.imageProperties =
        new ImagePropertiesBuilder()
            .setStorageType(3)
            .setImageFormat(getMlImageFormatFromMediaImageFormat(image.getFormat()))
            .build();
  }

  @Override
  public ImageProperties getImageProperties() {
    return imageProperties;
  }

  @Override
  public void release() {
    // Closing the Image gives its buffers back. Do not use getImage after release.
    image.close();
  }

  public Image getImage() {
    return image;
  }

  /**
   * Maps four ImageFormat constants to codes. Any other format, such as NV21, returns 0.
   */
  private static int getMlImageFormatFromMediaImageFormat(int format) {
    switch (format) {
      case ImageFormat.FLEX_RGBA_8888:
        return 1;
      case ImageFormat.FLEX_RGB_888:
        return 2;
      case ImageFormat.YUV_420_888:
        return 7;
      case ImageFormat.JPEG:
        return 9;
      default:
        return 0;
    }
  }
}
