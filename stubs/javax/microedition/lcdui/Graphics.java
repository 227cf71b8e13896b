// Stand-in for the J2ME-on-Android library's lcdui Graphics: draws on an android Canvas, with the
// MIDP anchors (1 HCENTER, 2 VCENTER, 8 RIGHT, 32 BOTTOM; 0 and 20 are top left) and the
// transforms 0 to 3 (none, mirror rotated 180, mirror, rotated 180).
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Graphics
{
  private final Canvas canvas;
  private final int base;
  private final Paint paint = new Paint();
  private int color = 0xFF000000;

  public Graphics(Canvas canvas)
  {
    this.canvas = canvas;
    base = canvas.save();
  }

  public void setColor(int rgb)
  {
    color = 0xFF000000 | rgb;
  }

  public Font getFont()
  {
    return Font.getDefaultFont();
  }

  public void setClip(int x, int y, int width, int height)
  {
    canvas.restoreToCount(base);
    canvas.save();
    canvas.clipRect(x, y, x + width, y + height);
  }

  public void fillRect(int x, int y, int width, int height)
  {
    paint.setColor(color);
    canvas.drawRect(x, y, x + width, y + height, paint);
  }

  public void drawString(String s, int x, int y, int anchor)
  {
    Paint p = getFont().paint;
    p.setColor(color);
    // Text always hangs from y at its top: BOTTOM and BASELINE anchors are ignored here, unlike
    // MIDP.
    canvas.drawText(s, x - offset(anchor & 9, getFont().stringWidth(s)), y - p.ascent(), p);
  }

  public void drawImage(Image img, int x, int y, int anchor)
  {
    drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
  }

  public void drawRegion(Image src, int x, int y, int width, int height, int transform, int dx, int dy, int anchor)
  {
    canvas.save();
    canvas.translate(dx - offset(anchor & 9, width), dy - offset((anchor & 34) >> 1, height));
    // Transforms 4 to 7, MIDP's quarter turns, draw as 0 to 3 here.
    canvas.scale((transform & 2) != 0 ? -1 : 1, (transform & 1) != 0 ? -1 : 1, width / 2f, height / 2f);
    canvas.drawBitmap(src.bitmap, new Rect(x, y, x + width, y + height), new Rect(0, 0, width, height), null);
    canvas.restore();
  }

  // how far an anchor moves the left (or top) edge: centre 1, right (or bottom) 8 or 16
  private static int offset(int anchor, int size)
  {
    return (anchor & 1) != 0 ? size / 2 : anchor != 0 ? size : 0;
  }
}
