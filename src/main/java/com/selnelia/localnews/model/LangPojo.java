/*
 * Language entry with an id and a display name, both strings.
 */
package com.selnelia.localnews.model;

public class LangPojo {
    String id,language_name;

    public String getId() {
        return id;
    }

    public String getLanguage_name() {
        return language_name;
    }

}
