package circle.game.bb;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
