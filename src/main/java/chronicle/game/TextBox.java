/*
 * Wraps and draws text, counting lines from the box top so callers can scroll by offsetY or skip
 * lines with firstLine.
 */
package chronicle.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextBox
{
  /**
   * Draws text in a colour in the box (x, y, width, height), clipped to it: lines break at '&' and
   * where the next character would pass the width. Lines from firstLine on are drawn, lineHeight
   * apart, the first offsetY below the box's top. Returns the height of all the lines.
   */
  static int drawText(Graphics g, String text, int firstLine, int x, int y, int width, int height,
      int lineHeight, int colour, int offsetY)
  {
    Font font = g.getFont();
    g.setClip(x, y, width, height);
    g.setColor(colour);
    int line = 0;
    for (String part : text.split("&")) {
      do {
        // Each line takes at least one character, so a character wider than the box still moves on
        // rather than looping forever.
        int end = 1;
        while (end < part.length() && font.stringWidth(part.substring(0, end + 1)) <= width)
          end++;
        // An empty part, as between "&&", gives end 0: an empty line is counted and the do loop
        // ends.
        end = Math.min(end, part.length());
        if (line >= firstLine)
          g.drawString(part.substring(0, end), x, y + offsetY + (line - firstLine) * lineHeight, 20);
        line++;
        part = part.substring(end);
      } while (part.length() > 0);
    }
    // This leaves the clip on the whole 640 x 384 screen, not on whatever clip was set before.
    g.setClip(0, 0, 640, 384);
    return line * lineHeight;
  }
}
