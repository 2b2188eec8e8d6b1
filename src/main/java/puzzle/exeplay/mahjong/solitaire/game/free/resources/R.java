package puzzle.exeplay.mahjong.solitaire.game.free.resources;

/**
 * This is a collection of constants that describe the resources
 * available in this project.
 */
public final class R {
  private R() { }; // never instantiate me

  public static final class drawable {
    private drawable() { }
    public static final int notify_icon_small = 0x7f0600c7;
  }

  public static final class raw {
    private raw() { }
    public static final int boing = 0x7f0b0000;
  }
}
