/*
 * Holds the tables that GameCanvas.loadSprites gives each Sprite; only set 19 is filled, so every
 * other id stays null.
 */
package chronicle.game;

/**
 * The sprite sets by id: ticks a frame lasts, then the frame count of each animation. Animation a
 * of set n is the strip image sprite/n_a, its frames side by side.
 */
final class SpriteConfig
{
  static final int[][] titleSet = new int[20][];

  static {
    // 0 the game name, 1 the figure, 2 the five menu buttons coming in one by one
    titleSet[19] = new int[] { 2, 2, 2, 5 };
  }
}
