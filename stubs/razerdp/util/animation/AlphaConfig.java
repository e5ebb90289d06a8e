// Stand-in for BasePopup's AlphaConfig (razerdp.util.animation; the served 3.x differs): a fade.
package razerdp.util.animation;

public final class AlphaConfig {

    public static final AlphaConfig IN = new AlphaConfig(0f, 1f);
    public static final AlphaConfig OUT = new AlphaConfig(1f, 0f);

    final float from;
    final float to;

    private AlphaConfig(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
