// Stand-in for BasePopup's TranslationConfig (razerdp.util.animation; the served 3.x differs): a
// slide given in fractions of the view's own size.
package razerdp.util.animation;

public final class TranslationConfig {

    public static final TranslationConfig FROM_TOP = new TranslationConfig(0f, 0f, -1f, 0f);
    public static final TranslationConfig TO_TOP = new TranslationConfig(0f, 0f, 0f, -1f);

    final float fromX;
    final float toX;
    final float fromY;
    final float toY;

    private TranslationConfig(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }
}
