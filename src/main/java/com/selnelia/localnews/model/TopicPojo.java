package com.selnelia.localnews.model;

/**
 * A topic as the server sends it and DBTopics stores it.
 */
public class TopicPojo {
    String id, name, img;

    public TopicPojo(String id, String name, String img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
