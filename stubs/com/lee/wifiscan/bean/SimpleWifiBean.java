// Stand-in for the wifiscan library (com.lee.wifiscan), on no registry: the network to join.
package com.lee.wifiscan.bean;

public class SimpleWifiBean {
    private String wifiName;
    private String capabilities;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }
}
