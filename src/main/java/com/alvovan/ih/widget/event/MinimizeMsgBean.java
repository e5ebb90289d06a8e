package com.alvovan.ih.widget.event;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * Event about the floating call window. Codes: 1 open the window, 2 back to the call screen,
 * 3 remove the window, 4/5 cover the preview on/off, 6 video turned audio, 7 back if floating,
 * 8 open the window directly, 9 no overlay permission while in the background.
 */
public class MinimizeMsgBean implements Serializable {

    private int code;
    /** When the call started (its timer base). */
    private long startTime;
    /** Whether removing the window (code 3) tells the user that the call ended. */
    private boolean isshowToast;
    private SessionTypeEnum mSessionTypeEnum;
    /** The other side's IM account. */
    private String account;
    private AVChatType callStateEnum;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isIsshowToast() {
        return isshowToast;
    }

    public void setIsshowToast(boolean isshowToast) {
        this.isshowToast = isshowToast;
    }

    public SessionTypeEnum getmSessionTypeEnum() {
        return mSessionTypeEnum;
    }

    public void setmSessionTypeEnum(SessionTypeEnum mSessionTypeEnum) {
        this.mSessionTypeEnum = mSessionTypeEnum;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public AVChatType getCallStateEnum() {
        return callStateEnum;
    }

    public void setCallStateEnum(AVChatType callStateEnum) {
        this.callStateEnum = callStateEnum;
    }
}
