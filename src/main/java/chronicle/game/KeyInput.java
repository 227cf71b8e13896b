/*
 * Holds one frame's key bits, ORed in by GameCanvas and cleared after each update.
 */
package chronicle.game;

/** The keys pressed since the last frame, as bits: left 1, right 2, up 4, down 8, fire 16 | 0x10000, left soft 0x40000, right soft 0x20000. */
final class KeyInput
{
  static int bits;

  static boolean isPressed(int mask)
  {
    return (bits & mask) != 0;
  }

  static void reset()
  {
    bits = 0;
  }
}
