/*
 * Builder that collects an image format code and a storage type code and builds an immutable
 * ImagePropertiesValue from them. The setters return the builder for chaining, and build checks
 * that both values were set.
 */
package mlimage;

import com.google.android.odml.image.ImageProperties;

public final class ImagePropertiesBuilder extends ImagePropertiesBuilderBase {
  /**
   * Boxed so that null can mean "not set", which build checks for.
   */
  public Integer imageFormat;
  public Integer storageType;

  @Override
  public ImagePropertiesBuilderBase setImageFormat(int value) {
    this.imageFormat = value;
    return this;
  }

  @Override
  public ImagePropertiesBuilderBase setStorageType(int value) {
    this.storageType = value;
    return this;
  }

  @Override
  public ImageProperties build() {
    // If both are missing, the message reads "Missing required properties: imageFormat
    // storageType", with imageFormat first.
    if (this.imageFormat == null || this.storageType == null) {
      StringBuilder missing = new StringBuilder();
      if (this.imageFormat == null) {
        missing.append(" imageFormat");
      }
      if (this.storageType == null) {
        missing.append(" storageType");
      }
      throw new IllegalStateException("Missing required properties:" + missing);
    }
    return new ImagePropertiesValue(
        this.imageFormat, this.storageType);
  }
}
