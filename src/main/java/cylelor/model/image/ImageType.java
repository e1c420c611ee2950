package cylelor.model.image;

/**
 * Enum holds available image types.
 */
public enum ImageType {
  /**
   * Image stores these by name, so renaming a constant breaks stored values.
   */
  PNG,
  JPEG,
  GIF,
  BINARY
}
