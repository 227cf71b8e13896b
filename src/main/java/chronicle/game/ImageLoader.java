/*
 * Loads images through BitmapLoader, remembering the last result, and gives the menu screens
 * rectangle tests, wrapped text in a band and translucent overlays.
 */
package chronicle.game;

import com.yc.space.plugin.ui.image.BitmapImage;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import android.graphics.Bitmap;

import yc.resource.bitmap.BitmapLoader;

final class ImageLoader
{
  static Image lastImage;

  /** The image /name.png, or null when there is none. */
  static Image load(String name)
  {
    Bitmap bitmap = BitmapLoader.load(name);
    // A null result is kept too, so lastImage is null after a failed load.
    lastImage = bitmap == null ? null : new BitmapImage(bitmap);
    return lastImage;
  }

  static Image loadIfAbsent(String name, Image image)
  {
    return image != null ? image : load(name);
  }

  /** Whether (x, y) lies in the rectangle { x, y, width, height }. */
  static boolean contains(int x, int y, short[] rect)
  {
    // Half-open: for { 445, 140, 150, 28 }, x 445 to 594 and y 140 to 167 hit, while x 595 misses.
    return x >= rect[0] && x < rect[0] + rect[2] && y >= rect[1] && y < rect[1] + rect[3];
  }

  /** Draws the text wrapped in the band { id, x, y, width, height }, y below its top; returns its height. */
  static int drawScrollText(Graphics g, String text, int y, short[] band, int colour)
  {
    // band[0] is never read; a negative y scrolls the lines up past the band's top, where the clip
    // hides them.
    return TextBox.drawText(g, text, 0, band[1], band[2], band[3], band[4], 20, colour, y);
  }

  /** Covers a 640-wide band with a translucent colour. */
  static void fillOverlay(Graphics g, int y, int height, int argb)
  {
    // Builds a new 640 x height array on each call; processAlpha true keeps the alpha, so the
    // colour blends.
    int[] pixels = new int[640 * height];
    Arrays.fill(pixels, argb);
    g.drawImage(Image.createRGBImage(pixels, 640, height, true), 0, y, 20);
  }
}
