/*
 * Stores itself and a new GameCanvas in static fields, where the game's static code reaches them,
 * and shows the canvas focused so it receives keys. On destroy it stops the canvas's frame loop
 * before releasing the title images.
 */
package chronicle.game;

import android.app.Activity;
import android.os.Bundle;

/** The start: shows the GameCanvas, which opens on the intro story. */
public class CMIDlet extends Activity
{
  public static GameCanvas display;
  public static CMIDlet instance;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    instance = this;
    display = new GameCanvas(this);
    setContentView(display);
    display.requestFocus();
  }

  protected void onDestroy()
  {
    display.stop();
    MainMenu.releaseImages();
    super.onDestroy();
  }
}
