package esa.isoc.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the toolbar button graphics found on the classpath.
 */
public final class IconUtils
{

  /**
   * Returns the icon /toolbarButtonGraphics/general/[name][size].gif, e.g.
   * ("ZoomIn", 24) gives ZoomIn24.gif.
   */
  public static Icon getGeneralIcon(String name, int size)
  {
    // The leading slash makes the path resolve from the classpath root, not from this class's
    // package.
    return new ImageIcon(IconUtils.class.getResource(
        "/toolbarButtonGraphics/general/" + name + size + ".gif"));
  }

  /**
   * Only static methods; the private constructor keeps the class from being instantiated.
   */
  private IconUtils() {}
}
