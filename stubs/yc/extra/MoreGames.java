// Stand-in for the publisher's more-games service: it only counts the calls.
package yc.extra;

public final class MoreGames
{
  public static int opened;

  public static void open()
  {
    opened++;
  }
}
