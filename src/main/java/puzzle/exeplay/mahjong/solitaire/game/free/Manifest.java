/*
 * Exposes a manifest permission name as a compile-time string constant.
 */
package puzzle.exeplay.mahjong.solitaire.game.free;

/** Constants defined in the manifest. */
public final class Manifest {
  public static final class permission {
    /**
     * Prefixed with the app's own package name.
     */
    public static final String C2D_MESSAGE="puzzle.exeplay.mahjong.solitaire.game.free.permission.C2D_MESSAGE";
  }
}
