// Stand-in for the wifiscan library (com.lee.wifiscan), on no registry: Wi-Fi security type.
package com.lee.wifiscan.bean;

public enum WifiCipherType {
    WIFICIPHER_NOPASS
}
