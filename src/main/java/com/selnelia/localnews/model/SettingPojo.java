/*
 * Holds one url string, read through its only getter.
 */
package com.selnelia.localnews.model;

public class SettingPojo {

    String url;

    public String getUrl() {
        return url;
    }
}
