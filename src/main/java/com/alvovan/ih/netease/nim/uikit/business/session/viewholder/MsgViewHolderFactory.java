/*
 * Maps each chat message to the view holder class that draws it, and turns those classes into the
 * integer view types the list adapter needs. Text, image and tip messages have fixed holders.
 * Other messages are matched by attachment class against the registrations made through register.
 * getViewType gives each holder class a stable index in viewTypes the first time it sees it, and
 * getClassOfViewType reverses that, so the adapter's two calls agree for the life of the process.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message type to view holder: custom attachments by their registered class; text, image and tip
 * have defaults.
 */
public class MsgViewHolderFactory {

    /**
     * Keyed by attachment class. The lookup walks up the superclass chain, so registering a base
     * class also covers its subclasses unless a subclass has its own entry.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder = MsgViewHolderTip.class;
    /**
     * The index in this list is the view type. Entries are only ever appended, so an index once
     * given never changes.
     */
    private static final List<Class<? extends MsgViewHolderBase>> viewTypes = new ArrayList<>();

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        // These three types are settled before any attachment lookup, so no registration can
        // replace them; every other type falls through to the attachment.
        switch (message.getMsgType()) {
            case text:
                return MsgViewHolderText.class;
            case image:
                return MsgViewHolderPicture.class;
            case tip:
                return tipMsgViewHolder;
            default:
                break;
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null) {
            // A registered superclass of the attachment counts too
            Class<?> clazz = attachment.getClass();
            while (clazz != null && clazz != Object.class) {
                Class<? extends MsgViewHolderBase> holder = viewHolders.get(clazz);
                if (holder != null) {
                    return holder;
                }
                clazz = clazz.getSuperclass();
            }
        }
        // No view for it: shown as text ("暂不支持" when it has none)
        return MsgViewHolderText.class;
    }

    /**
     * Synchronized so that the indexOf-then-add pair cannot append one class twice. Example: the
     * first text message gets 0, a later image gets 1, and any further text message gets 0 again.
     */
    public static synchronized int getViewType(IMMessage message) {
        Class<? extends MsgViewHolderBase> clazz = getViewHolderByType(message);
        int index = viewTypes.indexOf(clazz);
        if (index < 0) {
            viewTypes.add(clazz);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    /**
     * viewType must be a value that getViewType returned; any other value throws
     * IndexOutOfBoundsException.
     */
    public static synchronized Class<? extends MsgViewHolderBase> getClassOfViewType(int viewType) {
        return viewTypes.get(viewType);
    }
}
