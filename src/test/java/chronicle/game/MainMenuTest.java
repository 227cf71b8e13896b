/*
 * Drives a real CMIDlet under Robolectric. Each test launches the activity, steps the main looper
 * one frame at a time, sends keys and touches through the view, and checks MainMenu's static
 * fields or pixels of the frame drawn into a bitmap. Game state is static and outlives the
 * activity, so tests reset what they change.
 */
package chronicle.game;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.time.Duration;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import yc.audio.SoundManager;
import yc.extra.MoreGames;

/** The intro, the title and its menu, through CMIDlet and its GameCanvas. */
@RunWith(LcduiRunner.class)
public class MainMenuTest
{
  ActivityController<CMIDlet> app;

  @Before
  public void launch()
  {
    // MainMenu's state outlives a destroyed activity, so each launch starts from the title's first
    // screen.
    MainMenu.screenState = 0;
    app = Robolectric.buildActivity(CMIDlet.class).setup();
    // A 640 x 384 layout gives onDraw a scale of 1, so touch and pixel coordinates are logical
    // ones.
    CMIDlet.display.layout(0, 0, 640, 384);
  }

  @After
  public void close()
  {
    app.destroy();
  }

  /** One frame of the loop, then what the view draws. */
  Bitmap frames(int n)
  {
    Bitmap b = null;
    for (int i = 0; i < n; i++) {
      // 50 ms is exactly run's repost delay, so each idle runs one frame.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      b = Bitmap.createBitmap(640, 384, Bitmap.Config.ARGB_8888);
      CMIDlet.display.draw(new Canvas(b));
    }
    return b;
  }

  Bitmap key(int code)
  {
    // Only the down is sent; the frame after it lets the update see the bit before it is cleared.
    CMIDlet.display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    return frames(1);
  }

  void touch(int action, int x, int y)
  {
    CMIDlet.display.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  Bitmap tap(int x, int y, int n)
  {
    touch(MotionEvent.ACTION_DOWN, x, y);
    // The up is what acts, since onTouchEvent passes only ups to MainMenu.
    touch(MotionEvent.ACTION_UP, x, y);
    return frames(n);
  }

  /** Skips the story and waits out the title's zoom and its buttons. */
  Bitmap toMenu()
  {
    key(KEYCODE_DPAD_CENTER);
    // The fire key leaves the intro at once, and 25 frames cover the title's entrance.
    return frames(25);
  }

  static int rgb(Bitmap b, int x, int y)
  {
    return b.getPixel(x, y) & 0xFFFFFF;
  }

  /** The first row from y down to 363 with the story's colour between x 120 and 520, or -1. */
  static int textRow(Bitmap b, int y)
  {
    for (; y < 364; y++)
      for (int x = 120; x < 520; x++)
        if (rgb(b, x, y) == 16764536)
          return y;
    return -1;
  }

  static void save(Bitmap b, String name) throws Exception
  {
    try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  @Test
  public void storyRisesBetweenTheCoversFadesItsImageAndOpensTheTitleOnceRead() throws Exception
  {
    // After 40 frames the covers' colour shows at y 212 and 370, and the story image shows at y
    // 100.
    Bitmap b = frames(40);
    save(b, "intro");
    assertEquals(0x8C7A4A, rgb(b, 320, 212));
    assertEquals(0x8C7A4A, rgb(b, 320, 370));
    assertEquals(0xA0522D, rgb(b, 320, 100));
    int row = textRow(b, 221);
    b = frames(10);
    // Ten frames later the first text row is 10 rows higher: the story rises one pixel a frame.
    assertEquals(row - 10, textRow(b, 221));
    b = frames(90);
    assertEquals(0, rgb(b, 320, 100));
    Bitmap last;
    do {
      last = b;
      b = frames(1);
    } while (GameCanvas.state == 1);
    // The last intro frame has no text left below row 221, so the title opens only once the story
    // has scrolled out.
    assertEquals(-1, textRow(last, 221));
    assertTrue(GameCanvas.titleLoaded);
  }

  @Test
  public void fireKeyOpensTheTitleAtOnce()
  {
    key(KEYCODE_DPAD_CENTER);
    assertEquals(0, GameCanvas.state);
    assertNotNull(MainMenu.backgroundImage);
  }

  @Test
  public void titleSlidesZoomsAndShakesThenShowsTheMenuAndPressedItem() throws Exception
  {
    key(KEYCODE_DPAD_CENTER);
    Bitmap b = frames(9);
    // Frame 9 still has 0xE0B040 at (320, 300); frame 10 changes the hill pixel and leaves the
    // corner at (638, 382) transparent, as the shake shifts the drawing.
    assertEquals(0xE0B040, rgb(b, 320, 300));
    int hill = rgb(b, 300, 380);
    b = frames(1);
    assertEquals(0, b.getPixel(638, 382));
    assertNotEquals(hill, rgb(b, 300, 380));
    b = frames(24);
    assertEquals(0x16324F, rgb(b, 1, 1));
    for (int i = 0; i < 5; i++)
      assertEquals(0x3060A0, rgb(b, 448, 143 + 33 * i));
    assertEquals(0x2E8B57, rgb(b, 23, 336));
    // A held touch with no up draws the second button pressed while the first stays plain.
    touch(MotionEvent.ACTION_DOWN, 448, 176);
    b = frames(1);
    save(b, "title");
    assertEquals(0xF0C040, rgb(b, 448, 176));
    assertEquals(0x3060A0, rgb(b, 448, 143));
  }

  @Test
  public void keysMoveTheCursorWithWrapAndConfirmOpensTheItem()
  {
    toMenu();
    // Right moves like down and left like up: 0 to 1 to 2, then 2 to 1 to 0, then a wrap to 4.
    key(KEYCODE_DPAD_DOWN);
    key(KEYCODE_DPAD_RIGHT);
    assertEquals(2, MainMenu.menuIndex);
    key(KEYCODE_DPAD_UP);
    key(KEYCODE_DPAD_LEFT);
    key(KEYCODE_DPAD_UP);
    assertEquals(4, MainMenu.menuIndex);
    key(KEYCODE_DPAD_DOWN);
    assertEquals(0, MainMenu.menuIndex);
    key(KEYCODE_DPAD_UP);
    key(KEYCODE_DPAD_CENTER);
    assertEquals(5, MainMenu.screenState);
  }

  @Test
  public void tapOpensAnItemAndATapBesideThemOpensNothing()
  {
    toMenu();
    // x 440 lies left of the buttons, y 170 in the gap between the first two buttons (140 to 167
    // and 173 to 200), and (60, 320) above the more button.
    tap(440, 150, 1);
    tap(520, 170, 1);
    tap(60, 320, 1);
    assertEquals(0, MainMenu.screenState);
    assertEquals(0, MoreGames.opened);
    tap(520, 210, 1);
    assertEquals(3, MainMenu.screenState);
  }

  @Test
  public void moreButtonOpensMoreGames()
  {
    toMenu();
    tap(60, 350, 1);
    assertEquals(1, MoreGames.opened);
    MoreGames.opened = 0;
  }

  @Test
  public void backOpensTheQuitPromptWhichBackClosesAndConfirmQuits()
  {
    toMenu();
    key(KEYCODE_BACK);
    assertTrue(MainMenu.waitingForLoad);
    key(KEYCODE_DPAD_DOWN);
    assertEquals(0, MainMenu.menuIndex);
    key(KEYCODE_BACK);
    assertFalse(MainMenu.waitingForLoad);
    key(KEYCODE_BACK);
    key(KEYCODE_MENU);
    assertTrue(app.get().isFinishing());
    MainMenu.waitingForLoad = false;
  }

  @Test
  public void settingsSelectOnFirstTapConfirmOnSecondAndBackAfterPressedFrames()
  {
    toMenu();
    Bitmap b = tap(520, 210, 1);
    assertEquals(0xF0C040, rgb(b, 222, 112));
    assertEquals(0x3060A0, rgb(b, 222, 172));
    // A tap on the panel but off its buttons does nothing; the first tap on the second button only
    // selects it.
    tap(180, 300, 1);
    tap(222, 172, 1);
    assertEquals(1, MainMenu.menuIndex);
    assertTrue(SoundManager.enabled);
    // The second tap confirms it: sound and music go off, and the title comes back with its cursor
    // on item 2.
    tap(222, 172, 1);
    assertFalse(SoundManager.enabled || SoundManager.musicPlaying);
    assertEquals(0, MainMenu.screenState);
    assertEquals(2, MainMenu.menuIndex);
    tap(520, 210, 1);
    tap(222, 112, 1);
    key(KEYCODE_DPAD_CENTER);
    assertTrue(SoundManager.enabled && SoundManager.musicPlaying);
    tap(520, 210, 1);
    // The back button stays drawn pressed for 3 frames, and the fourth frame returns to the title.
    b = tap(272, 252, 3);
    assertEquals(0xF0C040, rgb(b, 272, 252));
    assertEquals(3, MainMenu.screenState);
    frames(1);
    assertEquals(0, MainMenu.screenState);
    tap(520, 210, 1);
    key(KEYCODE_BACK);
    assertEquals(0, MainMenu.screenState);
  }

  @Test
  public void helpShowsItsImageAndAnyTapOrBackReturns()
  {
    toMenu();
    Bitmap b = tap(520, 243, 1);
    // Any tap on help returns after 4 frames, with the cursor on item 3 and the image released.
    assertEquals(0x205858, rgb(b, 100, 100));
    tap(100, 100, 4);
    assertEquals(0, MainMenu.screenState);
    assertEquals(3, MainMenu.menuIndex);
    assertNull(MainMenu.helpImage);
    key(KEYCODE_DPAD_CENTER);
    key(KEYCODE_BACK);
    assertEquals(0, MainMenu.screenState);
  }

  @Test
  public void aboutShowsItsTextInThePanelAndItsBackButtonReturns()
  {
    toMenu();
    Bitmap b = tap(520, 276, 1);
    assertEquals(0x283450, rgb(b, 225, 85));
    int green = 0;
    for (int y = 100; y < 360; y++)
      for (int x = 0; x < 640; x++)
        if (rgb(b, x, y) == 0x00FF00) {
          assertTrue(x >= 240 && x < 520);
          green++;
        }
    assertTrue(green > 100);
    // A tap off the back button keeps the about screen open; the back button at (440, 336) returns
    // with the cursor on item 4.
    tap(300, 300, 4);
    assertEquals(5, MainMenu.screenState);
    tap(450, 340, 4);
    assertEquals(4, MainMenu.menuIndex);
    assertEquals(0, MainMenu.screenState);
  }

  @Test
  public void newGameClearsFlagsSavesChapterOneAndContinueShowsItAfterARelaunch()
  {
    toMenu();
    key(KEYCODE_DPAD_DOWN);
    key(KEYCODE_DPAD_CENTER);
    // Item 1 with no save opens the chapter screen at chapter 0; its back button returns with the
    // cursor on 1.
    assertEquals(2, MainMenu.screenState);
    assertEquals(0, StageScreen.chapter);
    tap(300, 240, 1);
    assertEquals(1, MainMenu.menuIndex);
    GameCanvas.flags[44] = 3;
    key(KEYCODE_DPAD_UP);
    key(KEYCODE_DPAD_CENTER);
    assertEquals(1, MainMenu.screenState);
    assertEquals(1, StageScreen.chapter);
    assertEquals(0, GameCanvas.flags[44]);
    tap(100, 100, 1);
    key(KEYCODE_BACK);
    assertEquals(0, MainMenu.screenState);
    app.destroy();
    // A fresh activity reads chapter 1 back from the preferences.
    launch();
    toMenu();
    key(KEYCODE_DPAD_DOWN);
    key(KEYCODE_DPAD_CENTER);
    assertEquals(1, StageScreen.chapter);
  }

  @Test
  public void slideBoxesOpenEightPixelsACallToHalfTheirHeight()
  {
    // Each row holds a draw code, then the panel rows expected at x 320 after each call: they grow
    // 16 a call, and a last call draws the box's full height and sets animDone.
    int[][] calls = { { 327680, 32, 48, 64, 80, 96, 90 }, { 327683, 32, 48, 64, 80, 78 } };
    for (int[] c : calls) {
      MainMenu.slideOffset = 8;
      MainMenu.animDone = false;
      for (int i = 1; i < c.length; i++) {
        assertFalse(MainMenu.animDone);
        Bitmap b = Bitmap.createBitmap(640, 384, Bitmap.Config.ARGB_8888);
        if (c[0] == 327680)
          MainMenu.drawSlideByCode(new Graphics(new Canvas(b)), c[0]);
        else
          MainMenu.drawSlideFinal(new Graphics(new Canvas(b)));
        int height = 0;
        for (int y = 0; y < 384; y++)
          height += rgb(b, 320, y) == 0x283450 ? 1 : 0;
        assertEquals(c[i], height);
      }
      assertTrue(MainMenu.animDone);
    }
  }

  @Test
  public void destroyReleasesTheTitleAndTheNextLaunchLoadsItAgain()
  {
    toMenu();
    app.destroy();
    // Destroy clears the title's flag, its background and sprite set 19, and the relaunch loads
    // them again.
    assertFalse(GameCanvas.titleLoaded);
    assertNull(MainMenu.backgroundImage);
    assertNull(GameCanvas.sprites[19]);
    launch();
    Bitmap b = toMenu();
    assertNotNull(GameCanvas.sprites[19]);
    assertEquals(0x3060A0, rgb(b, 448, 143));
  }
}
