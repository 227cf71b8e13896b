/*
 * Runs the game in one View. The constructor prepares the intro and posts run on the main looper,
 * and run reposts itself every 50 ms. Each frame updates the intro (state 1) or the title (state
 * 0) through MainMenu, clears the frame's keys and requests a draw. onDraw scales the 640 x 384
 * logical screen to the view, applies any shake and draws the state's screen, with the quit prompt
 * over the title while it is open. Keys become MIDP key magnitudes whose KeyInput bits last one
 * frame, and touches are scaled back to logical points for UiLayout and MainMenu.
 */
package chronicle.game;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's screen: a 640 x 384 logical screen scaled to the view, run by a frame loop on the
 * main looper. State 1 is the intro story and state 0 the title and its menu (MainMenu).
 */
public class GameCanvas extends View implements Runnable
{
  public static Sprite[] sprites = new Sprite[20];
  /**
   * One-int clocks, one per set: loadSprites hands each to its Sprite, SpriteAnimator.tick
   * increments it, and null marks a released set.
   */
  public static int[][] spriteData = new int[20][];
  public static int[] flags = new int[64];
  public static boolean titleLoaded = false;
  public static Image dialogCover;
  public static Image storyImage;
  public static Object subScreenContent;
  public static int state;
  public static int nextState;
  // KeyInput bits of the MIDP key codes' magnitudes 1 up, 2 down, 3 left, 4 right, 5 fire,
  // 6 left soft, 7 right soft
  private static final int[] keyBits = { 0, 4, 8, 1, 2, 0x10010, 0x40000, 0x20000 };
  private static int shakeStrength;
  /**
   * The number of draws left to shake; onDraw uses up one per draw.
   */
  private static int shakeFrames;
  private final Handler loop = new Handler(Looper.getMainLooper());

  public GameCanvas(Context context)
  {
    super(context);
    setFocusable(true);
    setFocusableInTouchMode(true);
    MainMenu.loadDialogCover();
    MainMenu.resetIntro();
    state = 1;
    nextState = 0;
    // Starts the loop; stop must remove it, or frames keep running on the main looper after the
    // activity is gone.
    loop.post(this);
  }

  /** One frame, 20 a second: update by state, clear the keys, draw. */
  public void run()
  {
    if (state == 1)
      MainMenu.updateIntro();
    else
      MainMenu.update();
    // The bits are cleared only after the update has read them, so presses between frames combine
    // by OR and each press acts in exactly one frame.
    KeyInput.reset();
    invalidate();
    loop.postDelayed(this, 50);
  }

  public void stop()
  {
    loop.removeCallbacks(this);
  }

  public static void changeState(int s)
  {
    state = s;
    // Initialization runs only while titleLoaded is false.
    if (s == 0 && !titleLoaded)
      MainMenu.initialize();
  }

  protected void onDraw(Canvas canvas)
  {
    int saved = canvas.save();
    canvas.scale(getWidth() / 640f, getHeight() / 384f);
    if (shakeFrames > 0) {
      // Even counts push the drawing right and down, odd ones left and up: 4 draws at strength 3
      // give +3, -3, +3, -3.
      int d = shakeFrames-- % 2 == 0 ? shakeStrength : -shakeStrength;
      canvas.translate(d, d);
    }
    Graphics g = new Graphics(canvas);
    if (state == 1) {
      MainMenu.drawIntro(g);
    } else {
      MainMenu.render(g);
      if (MainMenu.waitingForLoad) {
        ImageLoader.fillOverlay(g, 0, 384, 0xA0000000);
        g.setColor(0xFFFFFF);
        g.drawString("退出游戏？ 确定键退出，返回键取消", 320, 180, 17);
      }
    }
    canvas.restoreToCount(saved);
  }

  public boolean onTouchEvent(MotionEvent e)
  {
    // Truncated: x 999 on a 1280-wide view gives 499.
    int x = (int) (e.getX() * 640 / getWidth());
    int y = (int) (e.getY() * 384 / getHeight());
    int action = e.getActionMasked();
    // down and move press; up taps; a cancelled gesture only lets go
    UiLayout.pointerDown = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
    UiLayout.pointerX = x;
    UiLayout.pointerY = y;
    // Only a release on the title reaches MainMenu, so taps act on lifting; in the intro the
    // pointer is just tracked.
    if (action == MotionEvent.ACTION_UP && state == 0)
      MainMenu.handlePointer(this, x, y);
    return true;
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
      case KeyEvent.KEYCODE_DPAD_UP: keyPressed(1); return true;
      case KeyEvent.KEYCODE_DPAD_DOWN: keyPressed(2); return true;
      case KeyEvent.KEYCODE_DPAD_LEFT: keyPressed(3); return true;
      case KeyEvent.KEYCODE_DPAD_RIGHT: keyPressed(4); return true;
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER: keyPressed(5); return true;
      case KeyEvent.KEYCODE_MENU: keyPressed(6); return true;
      case KeyEvent.KEYCODE_BACK: keyPressed(7); return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /** A MIDP key code's magnitude; back on the main screen opens the quit prompt. */
  public void keyPressed(int code)
  {
    // code must be 0 to 7 to index keyBits; while the prompt is open, back sets its bit like any
    // other key.
    if (code == 7 && state == 0 && MainMenu.screenState == 0 && !MainMenu.waitingForLoad)
      MainMenu.waitingForLoad = true;
    else
      KeyInput.bits |= keyBits[code];
  }

  public static void clearScreen(Graphics g, int colour)
  {
    g.setColor(colour);
    g.fillRect(0, 0, 640, 384);
  }

  /** Shakes the drawn screen by strength pixels, to and fro, for ms at 20 frames a second. */
  public static void startEffect(int strength, int ms)
  {
    shakeStrength = strength;
    // Integer division: 200 ms gives 4 draws, and anything under 50 ms gives none.
    shakeFrames = ms / 50;
  }

  /** Clears the game's flags for the game that starts. */
  public static void prepareGame()
  {
    Arrays.fill(flags, 0);
  }

  public static void loadSprites(int[][] config, int[] ids, Sprite[] sprites, int[][] data)
  {
    for (int id : ids) {
      data[id] = new int[1];
      sprites[id] = new Sprite(id, config[id], data[id]);
    }
  }

  public static void releaseSprites(int[] ids, Sprite[] sprites, int[][] data)
  {
    for (int id : ids) {
      sprites[id] = null;
      data[id] = null;
    }
  }
}
