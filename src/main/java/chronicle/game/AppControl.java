/*
 * Ends the app by finishing the Activity held in CMIDlet.instance.
 */
package chronicle.game;

final class AppControl
{
  static void quit()
  {
    CMIDlet.instance.finish();
  }
}
