/*
 * Draws and steps a set's animations. Each animation has one strip, loaded once as sprite/id_i,
 * with its frames cut at equal widths. A position that the caller owns advances by the clock the
 * set shares with SpriteAnimator.
 */
package chronicle.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A sprite set: one strip image an animation. A position is { frame, 1 once on the last frame }. */
public final class Sprite
{
  private final int[] config;
  private final int[] clock;
  private final Image[] strips;

  Sprite(int id, int[] config, int[] clock)
  {
    this.config = config;
    this.clock = clock;
    strips = new Image[config.length - 1];
    for (int i = 0; i < strips.length; i++)
      strips[i] = ImageLoader.load("sprite/" + id + "_" + i);
  }

  /** Draws a frame of an animation centred on (x, y), mirrored when flip is set. */
  public void draw(Graphics g, int anim, int frame, int x, int y, boolean flip)
  {
    Image strip = strips[anim];
    // A 500-wide strip of 5 frames gives a width of 100, so frame 3 starts at x 300; transform 2
    // mirrors it and anchor 3 centres it.
    int width = strip.getWidth() / config[anim + 1];
    g.drawRegion(strip, frame * width, 0, width, strip.getHeight(), flip ? 2 : 0, x, y, 3);
  }

  /** Steps to the next frame, wrapping, once every config[0] ticks of the set's clock. */
  public void advance(int anim, short[] pos)
  {
    int count = config[anim + 1];
    // The frame steps only on clock values divisible by config[0], which must not be 0; two calls
    // in one tick step twice.
    if (clock[0] % config[0] == 0)
      pos[0] = (short) ((pos[0] + 1) % count);
    // Set on the last frame and cleared on wrap, so isDone is true only while the last frame
    // shows.
    pos[1] = (short) (pos[0] == count - 1 ? 1 : 0);
  }

  public boolean isDone(short[] pos)
  {
    return pos[1] == 1;
  }
}
