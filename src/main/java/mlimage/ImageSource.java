package mlimage;

import com.google.android.odml.image.ImageProperties;

/**
 * Holds the storage of an image together with its {@link ImageProperties}.
 */
public interface ImageSource {
  ImageProperties getImageProperties();

  /**
   * Implementations free their backing storage here. ByteBuffer-backed sources need nothing.
   */
  void release();
}
