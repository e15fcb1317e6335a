/*
 * Carries one news item as seven strings that the constructor sets and the getters read back
 * unchanged. Nothing here parses or checks them, so date and category_id stay raw text, and a null
 * passed in comes back as null.
 */
package com.selnelia.localnews.model;

/**
 * A news item as the server sends it and DBNews stores it. date is "yyyy-MM-dd HH:mm:ss".
 */
public class NewsPojo {
    /**
     * These fields have package access and no setters, so code outside this package can only read
     * an item once it is built.
     */
    String id, title, description, image, redirect_link, date, category_id;

    public NewsPojo(String id, String title, String description, String image, String redirect_link,
                    String date, String category_id) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.redirect_link = redirect_link;
        this.date = date;
        this.category_id = category_id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getRedirect_link() {
        return redirect_link;
    }

    public String getDate() {
        return date;
    }

    public String getCategory_id() {
        return category_id;
    }
}
