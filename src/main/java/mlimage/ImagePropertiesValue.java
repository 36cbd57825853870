/*
 * Immutable ImageProperties holding a format code and a storage code. Equality compares both codes
 * against any ImageProperties through its getters, and the hash mixes the two codes with a
 * multiply-and-XOR scheme.
 */
package mlimage;

import com.google.android.odml.image.ImageProperties;

public final class ImagePropertiesValue extends ImageProperties {

  public final int imageFormat;
  public final int storageType;

  public ImagePropertiesValue(int imageFormat, int storageType) {
    this.imageFormat = imageFormat;
    this.storageType = storageType;
  }

  @Override
  public int getImageFormat() {
    return imageFormat;
  }

  @Override
  public int getStorageType() {
    return storageType;
  }

  @Override
  public String toString() {
    return "ImageProperties{"
        + "imageFormat=" + imageFormat + ", "
        + "storageType=" + storageType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // This accepts any ImageProperties subtype, not just this class, so two implementations with
    // equal codes compare equal.
    if (o instanceof ImageProperties) {
      ImageProperties that = (ImageProperties) o;
      return (this.imageFormat == that.getImageFormat())
          && (this.storageType == that.getStorageType());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in a field, with int overflow wrapping. For
    // example, imageFormat 1 turns 1000003 into 1000002 before the second multiply.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= imageFormat;
    h$ *= 1000003;
    h$ ^= storageType;
    return h$;
  }
}
