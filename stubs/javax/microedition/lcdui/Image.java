// Stand-in for the J2ME-on-Android library's lcdui Image: an image over an android Bitmap.
package javax.microedition.lcdui;

import android.graphics.Bitmap;

public class Image
{
  final Bitmap bitmap;

  protected Image(Bitmap bitmap)
  {
    this.bitmap = bitmap;
  }

  public int getWidth()
  {
    return bitmap.getWidth();
  }

  public int getHeight()
  {
    return bitmap.getHeight();
  }

  public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height)
  {
    bitmap.getPixels(rgb, offset, scanlength, x, y, width, height);
  }

  public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha)
  {
    Bitmap bitmap = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888);
    bitmap.setHasAlpha(processAlpha);
    return new Image(bitmap);
  }
}
