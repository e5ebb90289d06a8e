// Stand-in for VerCodeEditText's VerificationAction (com.jkb.vcedittext, not served).
package com.jkb.vcedittext;

public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        /** Every change of the code, with TextWatcher.onTextChanged's arguments. */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** The last digit was entered. */
        void onInputCompleted(CharSequence s);
    }
}
