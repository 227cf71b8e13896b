// Stand-in for the sound device: it keeps the sound state (on or off, music playing or not) and
// plays nothing.
package yc.audio;

public final class SoundManager
{
  public static boolean enabled = true;
  public static boolean musicPlaying;
  public static final Effects effects = new Effects();

  public static void setEnabled(boolean on)
  {
    enabled = on;
  }

  public static void playMusic()
  {
    musicPlaying = enabled;
  }

  public static void stopMusic()
  {
    musicPlaying = false;
  }

  public static final class Effects
  {
    public void play(int id)
    {
    }
  }
}
