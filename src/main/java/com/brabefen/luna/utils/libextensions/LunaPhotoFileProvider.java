package com.brabefen.luna.utils.libextensions;

import androidx.core.content.FileProvider;

/**
 * Adds no behavior; as its own class it can be declared as a separate provider in the manifest.
 */
public class LunaPhotoFileProvider extends FileProvider {

}
