// Stand-in for BasePopup 2.x's BasePopupWindow (razerdp.basepopup; the served 3.x has another API):
// a full-screen android.widget.PopupWindow whose dimmed background closes it on a
// tap, with the subclass's content view placed against the anchor view as the gravity says.
package razerdp.basepopup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

public abstract class BasePopupWindow {

    /** RELATIVE_TO_ANCHOR puts the popup beside the anchor. */
    public enum GravityMode {
        RELATIVE_TO_ANCHOR
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    private final Context mContext;
    private final Mask mMask;
    private final View mContentView;
    private final PopupWindow mWindow;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mGravity = Gravity.NO_GRAVITY;
    private Drawable mBackground = new ColorDrawable(0x99000000);
    private OnDismissListener mOnDismissListener;
    private View mAnchor;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        mContext = context;
        mMask = new Mask(context);
        mContentView = onCreateContentView();
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        mMask.addView(mContentView, lp != null ? lp : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // taps on the content stay there; taps on the background close the popup
        mContentView.setClickable(true);
        mMask.setOnClickListener(v -> dismiss());
        mWindow = new PopupWindow(mMask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOnDismissListener(() -> {
            mDismissing = false;
            mContentView.clearAnimation();
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });
        onViewCreated(mContentView);
    }

    /** Creates the content view, usually with createPopupById. */
    public abstract View onCreateContentView();

    /** Called once the content view exists, still inside the constructor. */
    public void onViewCreated(View contentView) {
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateShowAnimation(int width, int height) {
        return onCreateShowAnimation();
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation(int width, int height) {
        return onCreateDismissAnimation();
    }

    /** Told where the anchor and the popup were placed, in the popup window's coordinates. */
    public void onPopupLayout(Rect viewRect, Rect popupRect) {
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public Context getContext() {
        return mContext;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    public BasePopupWindow setPopupGravity(GravityMode mode, int gravity) {
        // The mode argument is dropped, unlike BasePopup, which stores it to choose between
        // placing the popup beside the anchor and aligning it to the anchor's edges.
        mGravity = gravity;
        return this;
    }

    /** The background behind the popup: a drawable or colour resource, 0 for none. */
    public BasePopupWindow setBackground(int drawableRes) {
        if (drawableRes == 0) {
            mBackground = null;
        } else {
            try {
                mBackground = ContextCompat.getDrawable(mContext, drawableRes);
            } catch (Resources.NotFoundException e) {
                // a colour value rather than a resource id
                mBackground = new ColorDrawable(drawableRes);
            }
        }
        return this;
    }

    /** The callers only turn the blur off; this stand-in never blurs. */
    public BasePopupWindow setBlurBackgroundEnable(boolean enable) {
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public void showPopupWindow(View anchor) {
        if (mWindow.isShowing() && !mDismissing) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
        mAnchor = anchor;
        mDismissing = false;
        mMask.setBackground(mBackground);
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation(mContentView.getWidth(), mContentView.getHeight());
        if (animation != null) {
            mContentView.startAnimation(animation);
        }
    }

    /** Plays the dismiss animation, then closes the window. */
    public void dismiss() {
        if (!mWindow.isShowing() || mDismissing) {
            return;
        }
        Animation animation = onCreateDismissAnimation(mContentView.getWidth(), mContentView.getHeight());
        if (animation == null) {
            mWindow.dismiss();
            return;
        }
        mDismissing = true;
        mContentView.startAnimation(animation);
        mHandler.postDelayed(() -> {
            if (mWindow.isShowing()) {
                mWindow.dismiss();
            }
        }, animation.getDuration());
    }

    /** The full-screen layer: measures and places the content against the anchor. */
    private final class Mask extends FrameLayout {
        private final Rect mAnchorRect = new Rect();
        private final Rect mPopupRect = new Rect();
        private final int[] mLocation = new int[2];

        Mask(Context context) {
            super(context);
        }

        private boolean anchorRect() {
            if (mAnchor == null || !mAnchor.isAttachedToWindow()) {
                return false;
            }
            mAnchor.getLocationOnScreen(mLocation);
            int ax = mLocation[0], ay = mLocation[1];
            getLocationOnScreen(mLocation);
            mAnchorRect.set(ax - mLocation[0], ay - mLocation[1],
                    ax - mLocation[0] + mAnchor.getWidth(), ay - mLocation[1] + mAnchor.getHeight());
            return true;
        }

        private boolean below() {
            int v = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
            return v == 0 || v == Gravity.BOTTOM;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            int available = height;
            if (anchorRect() && below()) {
                // a popup that opens below its anchor has the room under it
                available = Math.max(0, height - mAnchorRect.bottom);
            }
            measureChildWithMargins(mContentView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0,
                    MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY), 0);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l, height = b - t;
            int w = mContentView.getMeasuredWidth(), h = mContentView.getMeasuredHeight();
            int x, y;
            if (!anchorRect()) {
                x = (width - w) / 2;
                y = (height - h) / 2;
                mAnchorRect.setEmpty();
            } else {
                Rect a = mAnchorRect;
                switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT:
                        x = a.left - w;
                        break;
                    case Gravity.RIGHT:
                        x = a.right;
                        break;
                    case Gravity.CENTER_HORIZONTAL:
                        x = a.centerX() - w / 2;
                        break;
                    default:
                        x = a.left;
                }
                switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP:
                        y = a.top - h;
                        break;
                    case Gravity.BOTTOM:
                        y = a.bottom;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        y = a.centerY() - h / 2;
                        break;
                    default:
                        y = a.bottom;
                }
            }
            x = Math.max(0, Math.min(x, width - w));
            y = Math.max(0, Math.min(y, height - h));
            mContentView.layout(x, y, x + w, y + h);
            mPopupRect.set(x, y, x + w, y + h);
            onPopupLayout(mAnchorRect, mPopupRect);
        }
    }
}
