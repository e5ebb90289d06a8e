/*
 * Adapter that shows a list of IM messages, each through a MsgViewHolderBase picked by
 * MsgViewHolderFactory. getItemViewType asks the factory for an index, and onCreateViewHolder
 * turns that index back into a holder class and builds it by reflection. onBindViewHolder passes
 * each message to its holder along with whether to show its time. The data list belongs to the
 * caller and is read in place, so changes to it need RecyclerView's usual notify calls. Binding
 * the first row while fetch-more is enabled asks the listener once for earlier messages.
 */
package com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * The message list's adapter: each message shows in the view holder the factory gives; reaching the
 * top fetches earlier messages.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.ItemHolder> {

    /**
     * The time shows only between messages more than 5 minutes apart.
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    /**
     * Callbacks for a long press on a message and a tap on its failed-send button. They are stored
     * here and read back through getEventListener.
     */
    public interface ViewHolderEventListener {
        void onItemLongClick(View view, IMMessage message);

        void onFailedBtnClick(IMMessage message);
    }

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    /**
     * Held by reference, not copied, so the caller's later edits show on the next layout.
     */
    private final List<IMMessage> data;
    private ViewHolderEventListener eventListener;
    private RequestFetchMoreListener fetchMoreListener;
    /**
     * Cleared in onBindViewHolder at each request, so the request fires once until the caller
     * enables it again.
     */
    private boolean fetchMoreEnabled;

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> data) {
        this.data = data;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    /**
     * On while there are earlier messages; the caller turns it off when they are all shown.
     */
    public void setFetchMoreEnabled(boolean enabled) {
        this.fetchMoreEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return MsgViewHolderFactory.getViewType(data.get(position));
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Class<? extends MsgViewHolderBase> clazz = MsgViewHolderFactory.getClassOfViewType(viewType);
        MsgViewHolderBase holder;
        try {
            // Each holder class needs a public constructor taking this adapter. A missing
            // constructor or an abstract class becomes an IllegalStateException naming the class.
            holder = clazz.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
        return new ItemHolder(holder.createView(parent), holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        IMMessage message = data.get(position);
        // Position 0 always shows its time; each later row is compared with the row before. If the
        // previous message is at 10:00:00, one at 10:05:00 is exactly 300000 ms later and shows no
        // time, while one at 10:05:01 does.
        boolean showTime = position == 0
                || message.getTime() - data.get(position - 1).getTime() > SHOW_TIME_INTERVAL;
        holder.msgViewHolder.bind(message, showTime);
        if (position == 0 && fetchMoreEnabled && fetchMoreListener != null) {
            // Turned off before the request so that rebinding row 0 cannot ask twice. The post
            // runs the listener after this bind, outside RecyclerView's layout pass, where
            // changing the adapter is not allowed.
            fetchMoreEnabled = false;
            holder.itemView.post(fetchMoreListener::onFetchMoreRequested);
        }
    }

    /**
     * Matches with the SDK's isTheSame rather than equals. Returns the first match, or -1 when
     * there is none.
     */
    public int indexOf(IMMessage message) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgViewHolder;

        ItemHolder(View itemView, MsgViewHolderBase msgViewHolder) {
            super(itemView);
            this.msgViewHolder = msgViewHolder;
        }
    }
}
