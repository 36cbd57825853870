package mlimage;

import com.google.android.odml.image.ImageProperties;

import java.nio.ByteBuffer;

/**
 * An implementation of {@link ImageSource} that is backed by a {@link ByteBuffer}.
 */
public final class ByteBufferImageSource implements ImageSource {
  public final ByteBuffer buffer;
  public final ImageProperties imageProperties;

  /**
   * @param buffer The {@link ByteBuffer} to back the underlying data storage.
   * @param imageFormat The format of the pixels stored within {@code buffer}.
   */
  public ByteBufferImageSource(ByteBuffer buffer, int imageFormat) {
    // Held by reference, not copied, so later writes to the buffer change what this source
    // exposes.
    this.buffer = buffer;
    // The format is taken as given and not checked against the buffer contents. Storage type is
    // always 2.
    this.imageProperties =
        new ImagePropertiesBuilder()
            .setStorageType(2)
            .setImageFormat(imageFormat)
            .build();
  }

  @Override
  public ImageProperties getImageProperties() {
    return imageProperties;
  }

  /** We don't need to do anything here so the implementation is empty. */
  @Override
  public void release() {}

  public ByteBuffer getBuffer() {
    return buffer;
  }
}
