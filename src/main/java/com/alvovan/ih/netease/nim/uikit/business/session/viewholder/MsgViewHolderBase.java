/*
 * Renders one chat row: createView inflates the shared row layout once and nests the subclass's
 * content layout in it, then bind fills the row for each message. bind sets the time line, then
 * lays out avatars, gravity, sender name and bubble, then the sending and failure indicators, and
 * calls the subclass's bindContentView last. Taps and long taps go to the adapter's event listener
 * or the UI kit's session listener, each only when one is set.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.api.model.session.SessionEventListener;
import com.alvovan.ih.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.alvovan.ih.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.alvovan.ih.netease.nim.uikit.common.util.sys.TimeUtil;
import com.alvovan.ih.netease.nim.uikit.impl.NimUIKitImpl;
import com.alvovan.ih.nim.NimCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * A row of the message list: time, avatar, nickname, send state and content. The content is the
 * subclass's layout getContentResId,
 * placed left (received), right (sent) or in the middle (notices), with or without a bubble.
 */
public abstract class MsgViewHolderBase {

    /**
     * Supplies the event listener for content clicks, long clicks and retries; it is read when
     * each click fires and may be null.
     */
    protected BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /**
     * Root of the subclass's content layout, not the whole row, so findViewById searches only
     * inside the content.
     */
    protected View view;
    /**
     * Set by each bind; click lambdas read this field when they fire, so a reused row acts on its
     * current message.
     */
    protected IMMessage message;

    private TextView timeText;
    private LinearLayout rowLayout;
    private LinearLayout bodyLayout;
    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private TextView nameText;
    private FrameLayout contentContainer;
    private View progressBar;
    private View alertButton;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Layout that createView inflates into the content container.
     */
    public abstract int getContentResId();

    /**
     * Called once from createView after view is set; the place to look up content child views.
     */
    public abstract void inflateContentView();

    /**
     * Called last in bind, after message and the row chrome are already set.
     */
    public abstract void bindContentView();

    /**
     * Notices show in the middle, without an avatar.
     */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isReceivedMessage() {
        // Anything not marked In counts as sent, which puts it on the right and makes it eligible
        // for status icons.
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * A tap on the content: a message that failed to send asks to be sent again.
     */
    public void onItemClick() {
        // Only an outgoing failed message reacts, with the same retry callback as the alert
        // button.
        if (!isReceivedMessage() && message.getStatus() == MsgStatusEnum.fail && adapter.getEventListener() != null) {
            adapter.getEventListener().onFailedBtnClick(message);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned; usable only after createView has set view.
        return (T) view.findViewById(id);
    }

    /**
     * Builds a row's views; the content layout is built once.
     */
    public final View createView(ViewGroup parent) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        timeText = itemView.findViewById(R.id.message_item_time);
        rowLayout = itemView.findViewById(R.id.message_item_row);
        bodyLayout = itemView.findViewById(R.id.message_item_body);
        avatarLeft = itemView.findViewById(R.id.message_item_portrait_left);
        avatarRight = itemView.findViewById(R.id.message_item_portrait_right);
        nameText = itemView.findViewById(R.id.message_item_nickname);
        contentContainer = itemView.findViewById(R.id.message_item_content);
        progressBar = itemView.findViewById(R.id.message_item_progress);
        alertButton = itemView.findViewById(R.id.message_item_alert);
        // With attachToRoot true, inflate returns the container rather than the content root.
        view = LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        // So the container's first child, the freshly inflated content root, becomes view; this
        // relies on the container being empty before inflation.
        view = contentContainer.getChildAt(0);
        inflateContentView();
        return itemView;
    }

    /**
     * Binds one message.
     */
    public final void bind(IMMessage message, boolean showTime) {
        this.message = message;
        timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        if (showTime) {
            timeText.setText(TimeUtil.getTimeShowString(message.getTime()));
        }
        // Row chrome and status are laid out before bindContentView, so the subclass can adjust
        // them afterwards.
        layoutRow();
        bindStatus();
        bindContentView();
    }

    private void layoutRow() {
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        avatarLeft.setVisibility(!middle && received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!middle && !received ? View.VISIBLE : View.GONE);
        // Example: a received group message gets START with the left avatar, an outgoing one END
        // with the right avatar, a middle item CENTER_HORIZONTAL with both avatars hidden.
        int gravity = middle ? Gravity.CENTER_HORIZONTAL : (received ? Gravity.START : Gravity.END);
        bodyLayout.setGravity(gravity);
        rowLayout.setGravity(gravity);
        if (!middle) {
            HeadImageView avatar = received ? avatarLeft : avatarRight;
            avatar.loadAvatar(avatarUrl(received));
            // The sender account is captured at bind time, while message inside the lambda is read
            // when the avatar is clicked.
            final String account = message.getFromAccount();
            avatar.setOnClickListener(v -> {
                SessionEventListener listener = NimUIKitImpl.getSessionListener();
                if (listener != null) {
                    listener.onAvatarClicked(context, message, account);
                }
            });
            avatar.setOnLongClickListener(v -> {
                SessionEventListener listener = NimUIKitImpl.getSessionListener();
                if (listener != null) {
                    listener.onAvatarLongClicked(context, message);
                }
                // Returning true consumes the long press so no click follows.
                return true;
            });
        }
        // Messages received in a group show their sender
        boolean showName = !middle && received && message.getSessionType() == SessionTypeEnum.Team;
        nameText.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) {
            nameText.setText(UserInfoHelper.getUserTitleName(message.getFromAccount(), SessionTypeEnum.P2P));
        }
        if (isShowBubble() && !middle) {
            contentContainer.setBackgroundResource(received ? R.drawable.nim_bubble_left : R.drawable.nim_bubble_right);
        } else {
            // Cleared explicitly because a reused row may still carry the bubble of an earlier
            // message.
            contentContainer.setBackground(null);
        }
        // Content listeners are set again on every bind, replacing those of the previous message.
        contentContainer.setOnClickListener(v -> onItemClick());
        contentContainer.setOnLongClickListener(v -> {
            if (adapter.getEventListener() != null) {
                adapter.getEventListener().onItemLongClick(v, message);
            }
            return true;
        });
    }

    /**
     * Own avatar from the "mine" profile, the P2P peer's from the current patient; a user profile
     * takes precedence.
     */
    private String avatarUrl(boolean received) {
        // The sender's profile is looked up for both sides; with no profile or an empty avatar, a
        // sent message falls back to the cached doctor image, a received P2P message to the cached
        // patient image, and a received group message to null.
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());
        if (info != null && !TextUtils.isEmpty(info.getAvatar())) {
            return info.getAvatar();
        }
        if (!received) {
            return NimCache.nowDoctorImg;
        }
        return message.getSessionType() == SessionTypeEnum.P2P ? NimCache.nowPatientImg : null;
    }

    private void bindStatus() {
        // Status icons are only for own, non-middle messages: status sending shows only the
        // progress bar, fail only the alert, any other status neither.
        boolean sent = !isReceivedMessage() && !isMiddleItem();
        progressBar.setVisibility(sent && message.getStatus() == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        alertButton.setVisibility(sent && message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        // Set whatever the visibility, but it can only be tapped while the alert is shown, that is
        // for a failed outgoing message.
        alertButton.setOnClickListener(v -> {
            if (adapter.getEventListener() != null) {
                adapter.getEventListener().onFailedBtnClick(message);
            }
        });
    }
}
