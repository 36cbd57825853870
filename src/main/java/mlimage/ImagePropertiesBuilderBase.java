/*
 * Builder contract used to create ImageProperties from a format code and a storage code.
 */
package mlimage;

import com.google.android.odml.image.ImageProperties;

public abstract class ImagePropertiesBuilderBase {
  public abstract ImagePropertiesBuilderBase setImageFormat(int value);

  public abstract ImagePropertiesBuilderBase setStorageType(int value);

  public abstract ImageProperties build();
}
