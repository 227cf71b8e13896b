/*
 * Advances the clocks that Sprite.advance reads, skipping released sets, whose slots are null.
 */
package chronicle.game;

final class SpriteAnimator
{
  /** One tick of every loaded sprite set's clock (spriteData[n][0]), which paces its animations. */
  static void tick(int[][] spriteData)
  {
    for (int[] data : spriteData)
      if (data != null)
        data[0]++;
  }
}
