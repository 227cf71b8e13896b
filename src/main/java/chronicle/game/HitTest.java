/*
 * Tests a logical point against a button of a UiLayout group, found by id; an id absent from the
 * group gives false.
 */
package chronicle.game;

final class HitTest
{
  static boolean inButton(int group, int id, int x, int y)
  {
    int i = UiLayout.find(group, id);
    return i >= 0 && ImageLoader.contains(x, y, UiLayout.buttons[group - 10][i]);
  }

  /** A button of the title menu (group 10). */
  static boolean inRegion(int id, int x, int y)
  {
    return inButton(10, id, x, y);
  }
}
