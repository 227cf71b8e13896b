/*
 * Runs the title screen of the game as static state: the scrolling title art, the main menu, the
 * sound-settings, help and about sub screens, and the story intro shown before it. The canvas
 * calls initialize to load the title art. It then calls update and render (or handlePointer) each
 * frame, and releaseImages when leaving. screenState selects which branch each of these takes. Sub
 * screens store the opening menu item in menuMode so that leaving them puts the cursor back on it.
 * The intro runs through updateIntro and drawIntro, which share introStage, introTick and the fade
 * fields.
 */
package chronicle.game;

import android.graphics.Bitmap;

import com.yc.space.plugin.ui.image.BitmapImage;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import yc.audio.SoundManager;
import yc.extra.MoreGames;
import yc.resource.bitmap.BitmapLoader;

public final class MainMenu
{
  public static boolean animDone;
  private static byte introStage;
  private static int introTick;
  private static byte fadeState;
  private static int introTextLength;
  /**
   * Screen shown: 0 main menu, 1 and 2 the stage screen, 3 sound settings, 4 help image, 5 about
   * text.
   */
  public static byte screenState;
  public static int menuIndex;
  /**
   * Menu item that opened the current sub screen; it is copied back into menuIndex when returning
   * to the main menu.
   */
  public static int menuMode;
  public static String[] menuItems = {
    "开始游戏", "继续游戏", "设置", "帮助", "关于"
  };
  /**
   * Non-zero while a pressed button is shown; the value picks which button render highlights until
   * popupTimer runs out.
   */
  public static int popupType = 0;
  public static int popupTimer = 0;
  private static Image[] images = new Image[2];
  public static boolean inputLocked = false;
  public static boolean waitingForLoad = false;
  static int offsetX = 0;
  static int offsetY = 0;
  static int scrollX = 0;
  static int scrollY = 0;
  static int frameCounter = 0;
  static int frameLimit = 0;
  static boolean firstRun = true;
  static int pendingAction = 0;
  public static int scrollFrame = 0;
  public static int scrollPeriod = 150;
  private static int effectId = 21;
  public static boolean paused = false;
  static byte modeFlag = 0;
  public static int menuOffset = 0;
  static final String[] soundLabels = { "声音开启", "声音关闭" };
  private static int menuCount = 0;
  public static Image helpImage = null;
  public static short selectedOffset = 0;
  static boolean enabled = true;
  static int resetCounter = 0;
  static short[] endingPos = new short[2];
  static short[] titlePos = new short[2];
  static short[] logoPos = new short[2];
  public static Image backgroundImage = null;
  public static Image gameNameImage = null;
  public static Image jianImage = null;
  public static Image jian2Image = null;
  public static Image manImage = null;
  public static Image moreImage = null;
  public static GameScene scene = null;
  public static int titleOffsetX = 0;
  public static int scrollOffsetX = 0;
  public static int introStep = 0;
  public static byte spareMode = 0;
  /**
   * Slide progress in pixels, grown by 8 per frame by drawSlide and drawSlideFinal until it
   * reaches half of element 4 of a rectangle; it is not reset here.
   */
  public static int slideOffset = 8;
  public static int shadowColor = -1358102484;
  public static int textColor = 16777215;
  public static int accentColor = 2434103;
  public static byte spareFlag = 0;
  public static byte maxAlpha = 100;
  /**
   * Rectangle tables returned by getButtonRects; element 4 of the first rectangle in each group is
   * what the slide animations halve.
   */
  private static int[][][] buttonRects = {
    { { -1, 8, 264, 624, 90 }, { -1, 2, 291, 103, 15 } },
    { { -1, 8, 264, 624, 90 }, { -1, 523, 291, 103, 15 } },
    { { -1, 0, 326, 640, 58 }, { -1, 0, 310, 16, 16 } },
    { { -1, 8, 128, 624, 78 } } };
  /**
   * Alpha of the intro's closing fade overlay, lowered by 8 per frame while fadeState is 1.
   */
  private static short fadeAlpha = 255;
  private static short introAlpha = 255;
  /**
   * Amount subtracted from introAlpha each frame: 20 reveals the story picture, -5 covers it
   * again.
   */
  private static byte introFadeStep = 0;
  public static Hashtable bitmapCache = new Hashtable();
  public static Hashtable textCache = new Hashtable();

  public static void initialize()
  {
    menuIndex = 0;
    GameCanvas.titleLoaded = true;
    resetCounter = 0;
    // Sprite set 19 holds the animated title pieces that drawTitle draws and releaseImages frees.
    GameCanvas.loadSprites(SpriteConfig.titleSet, new int[] { 19 }, GameCanvas.sprites, GameCanvas.spriteData);
    selectedOffset = 0;
    GameCanvas.flags[44] = 0;
    SoundManager.playMusic();
    Bitmap bitmap = BitmapLoader.load("fm/fengmian");
    // If the bitmap fails to load, backgroundImage keeps its previous value.
    if (bitmap != null) 
    	backgroundImage = new BitmapImage(bitmap);
    moreImage = ImageLoader.loadIfAbsent("gengduo", moreImage);
    gameNameImage = ImageLoader.loadIfAbsent("fm/gamename", gameNameImage);
    jianImage = ImageLoader.loadIfAbsent("fm/jian", jianImage);
    jian2Image = ImageLoader.loadIfAbsent("fm/jian2", jian2Image);
    manImage = ImageLoader.loadIfAbsent("fm/man", manImage);
    // Starting offsets for the slide-in; drawTitle reduces both by 40 per frame, so the title art
    // settles after 10 frames and the sword art after 5.
    titleOffsetX = 400;
    scrollOffsetX = 200;
    scene = new GameScene();
    // Restarts the title zoom, which begins once titleOffsetX reaches 0.
    introStep = 0;
  }

  public static void render(Graphics g)
  {
    switch (screenState)
    {
      case 0:
        drawTitle(g);
        break;
      case 1:
      case 2:
        // The stage screen is drawn on top of the title, so the title keeps animating behind it.
        GameCanvas.clearScreen(g, 0);
        drawTitle(g);
        StageScreen.draw(g);
        break;
      case 3:
        drawTitle(g);
        UiLayout.drawPanel(g, 12);
        // Highlights the sound option under the cursor: index 0 maps to button 7, index 1 to
        // button 8.
        UiButtons.drawPressed(g, 12, menuIndex + 7);
        break;
      case 4:
      case 5:
        drawTitle(g);
        if (screenState == 4) {
          if (helpImage != null)
        	  g.drawImage(helpImage, 0, 0, 0);
        } else {
          UiLayout.drawPanel(g, 13);

          TextBox.drawText(
        		  g, 
        		  "&企业名称：示例科技公司 &企业代码：000000" + 
        		  "业务名称：亡灵杀手3" + 
        		  "业务代码：000000000000" + 
        		  "客服电话：000-00000000" + 

        		  "客服邮箱：support@service.example" + 
        		  "&版本：v1.0.0", 
        		  0, 240, 100, 280, 260, 20, 65280, 0);

        }
        break;
    }

    // A tap sets popupType with popupTimer 3, so the pressed button stays drawn for three frames.
    // On the third frame the count reaches 0, the popup clears and key 7 is sent to the display as
    // if pressed.
    if (popupType != 0) {
      switch (popupType)
      {
        case 1:
          UiButtons.drawPressed(g, 12, 6);
          break;
        case 2:
          UiButtons.drawPressed(g, 11, 3);

          break;
        case 3:
          UiButtons.drawPressed(g, 13, 5);
      }

      popupTimer -= 1; if (popupTimer <= 0) { popupType = 0; 
        popupTimer = 0;
        CMIDlet.display.keyPressed(7);
      }
    }
  }

  public static final void drawSlideByCode(Graphics g, int code)
  {
    // Only the four codes listed in getButtonRects give a table; any other code makes it return
    // null.
    drawSlide(g, getButtonRects(code)[0]);
  }

  public static final void drawSlide(Graphics g, int[] rect) {
    // Example with buttonRects[0] (height 90, target 45): starting at 8 the offset goes 16, 24,
    // 32, 40, 48. The next call clamps it to 45 and sets animDone.
    if (slideOffset < rect[4] >> 1) {
      slideOffset += 8;
    } else {
      slideOffset = rect[4] >> 1;

      animDone = true;
    }
    UiLayout.drawPanel(g, 21);
  }

  public static void handlePointer(GameCanvas canvas, int x, int y)
  {
    switch (screenState)
    {
      case 0:
        // The five menu items map to buttons 3 to 7 of group 10. A hit selects the item and sends
        // key 6 to the canvas, and only the first hit counts.
        for (int i = 0; i < 5; i++) {
          if (HitTest.inButton(10, i + 3, x, y)) {
            menuIndex = i;
            canvas.keyPressed(6);
            SoundManager.effects.play(12);
            return;
          }
        }
        // A tap on the 94 x 41 more button, drawn at the bottom left, opens MoreGames.
        if (ImageLoader.contains(x, y, new short[] { 20, 384 - 41 - 10, 94, 41 }))
          MoreGames.open();
        break;
      case 1:
      case 2:
        StageScreen.handlePointer(canvas, x, y);

        break;
      case 3:
        // Button 6 closes the settings through a popup, whose expiry sends key 7 from render.
        if (HitTest.inButton(12, 6, x, y)) {
          popupType = 1;
          popupTimer = 3;
          SoundManager.effects.play(11);
          return;
        }

        for (int i = 0; i < 2; i++) {
          if (HitTest.inButton(12, i + 7, x, y)) {
            // A first tap on a sound option only moves the cursor. A second tap on the same option
            // sends key 5 to the canvas.
            if (menuIndex == i) {
              canvas.keyPressed(5);
              SoundManager.effects.play(12);
            } else {
              menuIndex = i;
              SoundManager.effects.play(11);
            }
            break;
          }
        }
        break;
      case 4:
        // On the help screen any tap starts popup 2.
        popupType = 2;
        popupTimer = 3;
        SoundManager.effects.play(11);
        break;
      case 5:
        if (HitTest.inButton(13, 5, x, y)) {
          popupType = 3;
          popupTimer = 3;
          SoundManager.effects.play(11);
        }
        break;
    }
  }

  /**
   * Maps one of four codes to a group of rectangles; any other code yields null.
   */
  public static final int[][] getButtonRects(int code)
  {
    int[][] rect;
    switch (code)
    {
      case 327680:
        rect = buttonRects[0];
        break;
      case 327681:
        rect = buttonRects[1];
        break;
      case 327682:
        rect = buttonRects[2];
        break;
      case 327683:
    	  rect = buttonRects[3];
    	  break;
      default:
        rect = null;
        break;
    }
    return rect;
  }

  public static void releaseImages()
  {
    menuIndex = 0;
    GameCanvas.titleLoaded = false;
    resetCounter = 0;
    ImageLoader.lastImage = null;
    // Sprites are freed only when both arrays exist, so this is harmless when the title was never
    // loaded.
    if ((GameCanvas.sprites != null) && (GameCanvas.spriteData != null))
      GameCanvas.releaseSprites(new int[] { 19 }, GameCanvas.sprites, GameCanvas.spriteData);
    backgroundImage = null;
    gameNameImage = null;
    jianImage = null;
    jian2Image = null;
    manImage = null;
    scene = null;
    moreImage = null;
  }

  public static final void drawSlideFinal(Graphics g)
  {
    // Same slide as drawSlide but fixed to group 3, whose height 78 gives a target of 39.
    int[] rect = getButtonRects(327683)[0];
    if (slideOffset < rect[4] >> 1) {
      slideOffset += 8;
    } else {
      slideOffset = rect[4] >> 1;

      animDone = true;
    }
    UiLayout.drawPanel(g, 22);
  }

  public static void update()
  {
    switch (screenState)
    {
      case 0:
        // While waitingForLoad is set, the menu ignores navigation. Key 327680 quits after a 100
        // ms pause and key 131072 clears the flag.
        if (waitingForLoad) {
          if (KeyInput.isPressed(327680)) {
            KeyInput.reset();
            try {
              Thread.sleep(100L);
              AppControl.quit();

            }
            catch (Exception e)
            {
            }
          }
          if (KeyInput.isPressed(131072)) {
            KeyInput.reset();
            waitingForLoad = false;
          }
          break;
        }

        String[] list = menuItems;
        int nextIndex = menuIndex;

        // Key 10 moves forward with wrap-around, skipping null or empty labels. For example, index
        // 4 becomes 5 % 5 = 0.
        if (KeyInput.isPressed(10)) {
          nextIndex++; nextIndex %= list.length;
          while ((list[nextIndex] == null) || (list[nextIndex].equals(""))) {
            nextIndex++; nextIndex %= list.length;
          }
        }
        else if (KeyInput.isPressed(5)) {
          // Key 5 moves back, wrapping from 0 to the last item before skipping blank labels.
          nextIndex--; if (nextIndex < 0)
            nextIndex = list.length - 1;
          while ((list[nextIndex] == null) || (list[nextIndex].equals(""))) {
            nextIndex--;
            if (nextIndex > list.length - 1)
              nextIndex = 0;
          }
        }

        menuIndex = nextIndex;
        if (KeyInput.isPressed(327680)) {
          KeyInput.reset();
          switch (menuIndex)
          {
            case 0:
              GameCanvas.prepareGame();
              StageScreen.init();
              StageScreen.startNew();
              break;
            case 1:
              StageScreen.loadMode = 1;
              menuMode = 1;
              screenState = 2;
              GameCanvas.prepareGame();
              StageScreen.init();
              break;
            case 2:
              menuMode = 2;
              screenState = 3;
              // Places the cursor on the option that matches the current sound setting: 0 when
              // sound is on, 1 when it is off.
              menuIndex = !SoundManager.enabled ? 1 : 0;
              break;
            case 3:
              menuMode = 3;
              screenState = 4;
              // The help bitmap is loaded only when the screen opens; updateSubScreen drops it
              // again on exit.
              Bitmap bitmap = BitmapLoader.load("help");
              if (bitmap != null) {
                helpImage = new BitmapImage(bitmap);

              }

              break;
            case 4:
              menuMode = 4;
              screenState = 5;
          }

        }

        break;
      case 1:
      case 2:
        StageScreen.update();
        break;
      case 3:
        if (KeyInput.isPressed(131072)) {
          KeyInput.reset();
          resetSelection();
        }

        // Option 0 turns sound and music on and option 1 turns them off. Either way the menu
        // returns to the item stored in menuMode.
        if (KeyInput.isPressed(327680)) {
          if (menuIndex == 0) {
            SoundManager.setEnabled(true);
            SoundManager.playMusic();
          } else {
            SoundManager.setEnabled(false);
            SoundManager.stopMusic();
          }
          resetSelection();
        }

        break;
      case 4:
      case 5:
        updateSubScreen();
        break;
    }
  }

  public static void drawIntro(Graphics g)
  {
    GameCanvas.clearScreen(g, 0);
    switch (introStage)
    {
      case 0:
        // The text's y position is 120 - introTick, so it scrolls up one pixel per frame; the
        // returned length decides when the story ends.
        introTextLength = ImageLoader.drawScrollText(g, "诸国纷争群雄争霸的两千多年前，韩国为一举攻下势均力敌的燕国，决定先拿夹在韩燕之间的梁国开刀，于是妇孺平民加起只有四千余人的梁城被韩国十万大军包围。&危难之时，梁国百姓向以守城著称的墨家祈求一支可以抵抗十万大军的守军。但是他们等到的&却是一个孤身应战的墨者——墨羽。......", 120 - ++introTick, new short[] { -1, 120, 210, 400, 154 }, 16764536);

        g.drawImage(GameCanvas.dialogCover, 320, 210, 17);
        // Draws the cover a second time, rotated 180 degrees, with its bottom centre at y 374,
        // framing the text band above and below.
        g.drawRegion(GameCanvas.dialogCover, 0, 0, GameCanvas.dialogCover.getWidth(), GameCanvas.dialogCover.getHeight(), 3, 320, 374, 33);

        // Timeline by tick: at 5 the story picture loads and its overlay starts clearing, at 80
        // the overlay starts darkening again, and at 200 the picture is released.
        switch (introTick)
        {
          case 5:
            if (GameCanvas.storyImage == null) {
              introAlpha = 255;
              Bitmap bitmap = BitmapLoader.load("gushi1");
              if (bitmap != null) {
                GameCanvas.storyImage = new BitmapImage(bitmap);
              }

              introFadeStep = 20;
            }
            break;
          case 80:
            introFadeStep = -5;
            break;
          case 200:
            GameCanvas.storyImage = null;
        }
        if (GameCanvas.storyImage != null) {
          g.drawImage(GameCanvas.storyImage, 320, 4, 17);
          // The overlay is black with introAlpha in the top byte. Stepping by 20 from 255 clears
          // it in 13 frames, and stepping back by 5 takes 51 frames to reach 255.
          introAlpha = (short)(introAlpha - introFadeStep);
          if (introAlpha < 0) introAlpha = 0;
          if (introAlpha > 255) introAlpha = 255;
          ImageLoader.fillOverlay(g, 0, 280, introAlpha << 24);
        }
        // The story ends once the scroll has advanced 150 past the length that drawScrollText
        // returned, when the text has left the band.
        if (introTick - 150 >= introTextLength) {
          introTick = 0;
          introStage = 1;

          fadeState = 1;
        }

        break;
      case 1:
        GameCanvas.changeState(0);
        break;
    }
    switch (fadeState)
    {
      case 1:
        // From 255 the overlay is drawn at 247 down to 7, 31 frames in all. The next step gives
        // -1, which ends the fade with fadeState -1.
        fadeAlpha = (short)(fadeAlpha - 8);
        if (fadeAlpha >= 0) {
          ImageLoader.fillOverlay(g, 0, 384, fadeAlpha << 24);

        }
        else
        {
          fadeState = -1;
        }

        break;
    }
  }

  public static void returnToMenu()
  {
    menuIndex = menuMode;
    screenState = 0;
  }

  private static void drawTitle(Graphics g)
  {
    GameCanvas.clearScreen(g, 0);
    SpriteAnimator.tick(GameCanvas.spriteData);
    scrollFrame += 1;
    if (scrollFrame >= scrollPeriod) {
      scrollFrame = 0;
    }
    // Two copies of the background are drawn side by side so the scroll wraps without a gap. For
    // example, with width 640 at frame 75 of 150 the offset is 320 and the copies sit at -320 and
    // 320.
    int offset = backgroundImage.getWidth() * scrollFrame / scrollPeriod;
    for (int i = 0; i < 2; i++) {
      g.drawImage(backgroundImage, backgroundImage.getWidth() * i - offset, 0, 0);
    }
    titleOffsetX -= 40; if (titleOffsetX < 0) titleOffsetX = 0;
    scrollOffsetX -= 40; if (scrollOffsetX < 0) scrollOffsetX = 0;
    // The sword art slides left from x 622 to 422, while the figure and sprite below slide right
    // as titleOffsetX falls from 400 to 0.
    g.drawImage(jianImage, scrollOffsetX + 422, 0, 0);

    GameCanvas.sprites[19].draw(g, 1, titlePos[0], 63 - titleOffsetX, 163, false);
    GameCanvas.sprites[19].advance(1, titlePos);

    g.drawImage(manImage, 100 - titleOffsetX, 11, 0);

    if (titleOffsetX == 0) {
      introStep += 1;
      if (introStep == 1) {
        // Effect 5 starts once, on the first frame after the slide-in completes.
        GameCanvas.startEffect(5, 350);

      }

      if (introStep > 5) introStep = 5;
      if (introStep < 5) {
        // nearest-neighbour scaling of the title image by 5 / introStep
        // Each step redraws the title at 5 / introStep times its size, so steps 1 to 4 give 5x,
        // 2.5x, about 1.67x and 1.25x. For example, a 200 px wide title is 1000 px wide at step 1
        // and 500 px at step 2. At step 5 the sprite drawn below takes its place.
        int scaledWidth = gameNameImage.getWidth() * 5 / introStep;
        int scaledHeight = gameNameImage.getHeight() * 5 / introStep;
        int[] scaledPixels = new int[scaledWidth * scaledHeight];
        int sourceWidth = gameNameImage.getWidth();
        int sourceHeight = gameNameImage.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        gameNameImage.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        for (int row = 0; row < scaledHeight; row++) {
          for (int col = 0; col < scaledWidth; col++) {
            scaledPixels[row * scaledWidth + col] = sourcePixels[col * sourceWidth / scaledWidth + row * sourceHeight / scaledHeight * sourceWidth];
          }
        }
        Image scaled = Image.createRGBImage(scaledPixels, scaledWidth, scaledHeight, true);
        // With anchor 17 (horizontal centre, top), the x works out to 350 +
        // gameNameImage.getWidth() / 2 at every scale, so the zoom stays centred on the unscaled
        // title's position.
        g.drawImage(scaled, 350 + scaled.getWidth() / 2 - (scaled.getWidth() - gameNameImage.getWidth()) / 2, 22, 17);
      } else {
    	  GameCanvas.sprites[19].draw(g, 0, endingPos[0], 486, 80, false);
        GameCanvas.sprites[19].advance(0, endingPos);

      }

    }

    if (introStep == 5) {
    	  GameCanvas.sprites[19].draw(g, 2, logoPos[0], 520, 185, false);
    	  // The logo animation stops advancing once the sprite reports it finished, leaving its
    	  // last frame drawn.
    	  if (!GameCanvas.sprites[19].isDone(logoPos)) {
      GameCanvas.sprites[19].advance(2, logoPos);

    }

      g.drawImage(moreImage, 20, 384 - moreImage.getHeight() - 10, 0);

      // While the pointer is held on the main menu, any of regions 1 to 7 under it is drawn
      // pressed.
      if ((UiLayout.pointerDown) && (screenState == 0))
        for (int i = 0; i < 7; i++)
          if (HitTest.inRegion(i + 1, UiLayout.pointerX, UiLayout.pointerY))
            UiButtons.drawPressed(g, 10, i + 1);
    }
  }

  public static void updateSubScreen()
  {
    // Key 131072 leaves the help or about screen, drops the help image and puts the cursor back on
    // the item stored in menuMode.
    if (KeyInput.isPressed(131072)) {
      KeyInput.reset();
      screenState = 0;
      GameCanvas.subScreenContent = null;
      menuIndex = menuMode;
      helpImage = null;
      UiLayout.subScreenOpen = false;
    }

    if (KeyInput.isPressed(8)) {
      // Keys 8 and 4 move menuIndex within 0 to menuCount - 1.
      if (menuIndex < menuCount - 1) menuIndex += 1;
    } else if (KeyInput.isPressed(4)) if (menuIndex > 0) menuIndex -= 1; 
  }

  public static void resetIntro() {
    introStage = 0;
  }

  public static void loadDialogCover()
  {
    GameCanvas.dialogCover = ImageLoader.load("dialogCover");
  }

  public static void updateIntro()
  {
    // Key 16 skips the intro: the fade restarts at 255 and the stage advances.
    if (KeyInput.isPressed(16)) {
      fadeAlpha = 255;

      fadeState = 1;
      introTick = 0;
      introStage += 1;
    }
    // Any stage past 0 switches to GameCanvas.nextState, whether the stage was reached by skipping
    // or by drawIntro.
    if (introStage > 0)
      GameCanvas.changeState(GameCanvas.nextState);
  }

  private static void resetSelection()
  {
    menuIndex = menuMode;
    screenState = 0;
  }
}
