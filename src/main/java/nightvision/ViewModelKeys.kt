package nightvision

/**
 * Which night-vision switch of the camera settings changed: the automatic mode, the colour mode or
 * the infrared light.
 */
enum class ViewModelKeys {
    AUTOMATIC,
    COLOR,
    INFRARED
}
