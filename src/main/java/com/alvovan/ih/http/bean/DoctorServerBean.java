/*
 * Serializable service record. serverId has only a getter, so nothing in this class assigns it,
 * while serverName, price and icon have getters and setters.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A service the doctor offers: serverId 9 video, 10 text and images, 11 voice.
 */
public class DoctorServerBean implements Serializable {
    private int serverId;
    private String serverName;
    /**
     * price is a double, so an unset price reads 0.0.
     */
    private double price;
    private String icon;

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
