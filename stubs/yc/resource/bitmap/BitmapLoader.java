// Stand-in for the J2ME-on-Android library's BitmapLoader: decodes /name.png from the class path,
// as a J2ME program reads its jar.
package yc.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader
{
  /** The decoded image, or null when there is no such image. */
  public static Bitmap load(String name)
  {
    try (InputStream in = BitmapLoader.class.getResourceAsStream("/" + name + ".png")) {
      return in == null ? null : BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      return null;
    }
  }
}
