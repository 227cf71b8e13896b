// Stand-in for the J2ME-on-Android library's lcdui Font: the one default font, as an android Paint.
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font
{
  private static final Font defaultFont = new Font();
  final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private Font()
  {
    paint.setTextSize(18);
  }

  public static Font getDefaultFont()
  {
    return defaultFont;
  }

  public int stringWidth(String s)
  {
    return (int) Math.ceil(paint.measureText(s));
  }
}
