package chronicle.game;

/** The scene of the game's play, which is not in this program; the title only creates it. */
public class GameScene
{
}
