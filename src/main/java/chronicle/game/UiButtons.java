/*
 * Draws menu buttons from UiLayout's tables: a filled rectangle with its word centred across it.
 * drawPressed finds the button by id and draws nothing for an absent one.
 */
package chronicle.game;

import javax.microedition.lcdui.Graphics;

final class UiButtons
{
  /** Draws a button in its pressed (selected) colour. */
  static void drawPressed(Graphics g, int group, int id)
  {
    int i = UiLayout.find(group, id);
    if (i >= 0)
      draw(g, group, i, 0xF0C040, 0);
  }

  /** Draws the i-th button of a group in a fill colour with its word in an ink colour. */
  static void draw(Graphics g, int group, int i, int fill, int ink)
  {
    short[] b = UiLayout.buttons[group - 10][i];
    g.setColor(fill);
    g.fillRect(b[0], b[1], b[2], b[3]);
    g.setColor(ink);
    // The word hangs 10 pixels above the middle: { 445, 140, 150, 28 } puts it at x 520 with its
    // top at y 144.
    g.drawString(UiLayout.words[group - 10][i], b[0] + b[2] / 2, b[1] + b[3] / 2 - 10, 17);
  }
}
