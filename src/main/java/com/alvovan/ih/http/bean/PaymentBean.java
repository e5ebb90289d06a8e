/*
 * Wraps the payment-start result in one nested object of eight strings; the outer bean exposes
 * that object only through a getter, so it is read-only to callers and null until populated. The
 * inner object keeps each value as text without validation or combination, leaving it to the
 * caller to pick the fields that apply to the chosen channel.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The result of starting a payment: what each channel needs to take it.
 */
public class PaymentBean implements Serializable {
    private PayResponseExtraParamDTO payResponseExtraParam;

    public PayResponseExtraParamDTO getPayResponseExtraParam() {
        return payResponseExtraParam;
    }

    public static class PayResponseExtraParamDTO implements Serializable {
        private String codeUrl;
        private String orderInfo;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        /**
         * timestamp is held as a string, so no unit or numeric conversion is applied; sign is
         * stored as given, and the class does not check it against the other fields.
         */
        private String timestamp;
        private String sign;

        public String getCodeUrl() {
            return codeUrl;
        }

        public void setCodeUrl(String codeUrl) {
            this.codeUrl = codeUrl;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
