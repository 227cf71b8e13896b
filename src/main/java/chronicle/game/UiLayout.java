/*
 * Holds the menu geometry in logical pixels and draws the panels. A group's row in buttons and in
 * words is the group minus 10, and a panel's row in panels is its id minus 12.
 */
package chronicle.game;

import javax.microedition.lcdui.Graphics;

/** The layout of the menu screens: button groups 10 to 14, panels 12 to 14, 21 and 22, the pointer. */
final class UiLayout
{
  static boolean pointerDown;
  static int pointerX;
  static int pointerY;
  static boolean subScreenOpen;
  // groups 10 (title menu), 11 (help), 12 (settings), 13 (about), 14 (chapter screen): each
  // button { x, y, width, height, id }
  static final short[][][] buttons = {
    { { 445, 140, 150, 28, 3 }, { 445, 173, 150, 28, 4 }, { 445, 206, 150, 28, 5 },
      { 445, 239, 150, 28, 6 }, { 445, 272, 150, 28, 7 } },
    { { 540, 336, 80, 32, 3 } },
    { { 270, 250, 100, 36, 6 }, { 220, 110, 200, 40, 7 }, { 220, 170, 200, 40, 8 } },
    { { 440, 336, 80, 32, 5 } },
    { { 270, 224, 100, 36, 1 } } };
  /**
   * soundLabels[0] and [1] are read once, when UiLayout loads, so later changes to them don't
   * show; menuItems is shared by reference.
   */
  static final String[][] words = {
    MainMenu.menuItems, { "返回" }, { "返回", MainMenu.soundLabels[0], MainMenu.soundLabels[1] },
    { "返回" }, { "返回" } };
  // panels 12 to 14, each { x, y, width, height }, holding the buttons of the group of their id
  private static final short[][] panels = {
    { 170, 70, 300, 240 }, { 220, 80, 320, 300 }, { 120, 100, 400, 180 } };

  /** The index of button id in a group, or -1. */
  static int find(int group, int id)
  {
    for (int i = 0; i < buttons[group - 10].length; i++)
      if (buttons[group - 10][i][4] == id)
        return i;
    return -1;
  }

  /** Draws a panel with its buttons; 21 and 22 are the slide boxes, open by MainMenu.slideOffset. */
  static void drawPanel(Graphics g, int id)
  {
    g.setColor(0x283450);
    // A slide box is a band 2 * slideOffset rows high centred on the rectangle's middle, so an
    // offset of 8 fills 16 rows; box[1] to box[4] are read as x, y, width and height.
    if (id >= 21) {
      int[] box = MainMenu.getButtonRects(id == 21 ? 327680 : 327683)[0];
      g.fillRect(box[1], box[2] + box[4] / 2 - MainMenu.slideOffset, box[3], MainMenu.slideOffset * 2);
      return;
    }
    short[] panel = panels[id - 12];
    g.fillRect(panel[0], panel[1], panel[2], panel[3]);
    // Draws every button of the group whose number is the panel's id, so id must be 12 to 14 here.
    for (int i = 0; i < buttons[id - 10].length; i++)
      UiButtons.draw(g, id, i, 0x3060A0, 0xFFFFFF);
  }
}
