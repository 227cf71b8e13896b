/*
 * Runs the chapter screen over the title. init reads the chapter from the app's private "save"
 * preferences, and startNew writes chapter 1 there and switches MainMenu's screen. The back key
 * and the back button return to the menu.
 */
package chronicle.game;

import android.content.Context;
import android.content.SharedPreferences;

import javax.microedition.lcdui.Graphics;

/** The chapter screen over the title, for a new or a saved game; the chapter's play is not in this program. */
final class StageScreen
{
  static int loadMode;
  static int chapter;

  private static SharedPreferences save()
  {
    return CMIDlet.instance.getSharedPreferences("save", Context.MODE_PRIVATE);
  }

  /** On continue (loadMode 1), reads the saved chapter; 0 is no save. */
  static void init()
  {
    chapter = loadMode == 1 ? save().getInt("chapter", 0) : 0;
  }

  static void startNew()
  {
    chapter = 1;
    // apply writes in the background but updates the in-memory preferences at once, so an init
    // right after it reads 1.
    save().edit().putInt("chapter", chapter).apply();
    MainMenu.menuMode = 0;
    MainMenu.screenState = 1;
  }

  static void update()
  {
    // 131072 is 0x20000, the bit GameCanvas sets for the back key.
    if (KeyInput.isPressed(131072)) {
      KeyInput.reset();
      MainMenu.returnToMenu();
    }
  }

  static void draw(Graphics g)
  {
    UiLayout.drawPanel(g, 14);
    g.setColor(0xFFFFFF);
    g.drawString(chapter > 0 ? "第" + chapter + "章" : "没有存档", 320, 140, 17);
  }

  static void handlePointer(GameCanvas canvas, int x, int y)
  {
    if (HitTest.inButton(14, 1, x, y))
      MainMenu.returnToMenu();
  }
}
