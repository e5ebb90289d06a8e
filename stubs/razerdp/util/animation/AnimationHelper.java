// Stand-in for BasePopup's AnimationHelper (razerdp.util.animation; the served 3.x differs): builds
// an android.view.animation AnimationSet from the chosen translation and alpha configs.
package razerdp.util.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper {

    private static final long DURATION = 300;

    private AnimationHelper() {
    }

    public static AnimationBuilder asAnimation() {
        return new AnimationBuilder();
    }

    public static final class AnimationBuilder {
        private TranslationConfig mTranslation;
        private AlphaConfig mAlpha;

        public AnimationBuilder withTranslation(TranslationConfig config) {
            mTranslation = config;
            return this;
        }

        public AnimationBuilder withAlpha(AlphaConfig config) {
            mAlpha = config;
            return this;
        }

        public Animation toShow() {
            return build(true);
        }

        public Animation toDismiss() {
            return build(false);
        }

        private Animation build(boolean show) {
            AnimationSet set = new AnimationSet(true);
            set.setInterpolator(show ? new DecelerateInterpolator() : new AccelerateInterpolator());
            if (mTranslation != null) {
                set.addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, mTranslation.fromX, Animation.RELATIVE_TO_SELF, mTranslation.toX,
                        Animation.RELATIVE_TO_SELF, mTranslation.fromY, Animation.RELATIVE_TO_SELF, mTranslation.toY));
            }
            if (mAlpha != null) {
                set.addAnimation(new AlphaAnimation(mAlpha.from, mAlpha.to));
            }
            set.setDuration(DURATION);
            set.setFillAfter(!show);
            return set;
        }
    }
}
