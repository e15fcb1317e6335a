/*
 * Keeps fetched news in one SQLite table keyed by the news id, so the feed can show it offline and
 * the bookmark and unread lists can be built without the server. addNews writes whole server
 * pages, and the get methods read them back for one language, newest date string first. The mark
 * methods each flip one flag column on a single row. Reads come out of getUnsentReads until
 * markReadSent records that the server has counted them. deleteNews prunes by the saved time,
 * which each addNews refreshes.
 */
package com.selnelia.localnews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnelia.localnews.model.NewsPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache of the news shown, one row a news item, with its language and its read, read-sent and
 * bookmark marks. "saved" is when the row was last fetched, in milliseconds.
 */
public class DBNews extends SQLiteOpenHelper {
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    public DBNews(Context context) {
        super(context, "news.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so there is one row per news item whatever language or list it
        // came from; the three flag columns start at 0 and are written only by setMark.
        db.execSQL("CREATE TABLE news (id TEXT PRIMARY KEY, lang_id TEXT, title TEXT, description TEXT,"
                + " image TEXT, redirect_link TEXT, date TEXT, category_id TEXT, saved INTEGER,"
                + " is_read INTEGER DEFAULT 0, read_sent INTEGER DEFAULT 0, bookmark INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores fetched news; a row already cached keeps its marks.
     */
    public void addNews(List<NewsPojo> newsList, String lang_id) {
        SQLiteDatabase db = getWritableDatabase();
        for (NewsPojo news : newsList) {
            ContentValues values = new ContentValues();
            values.put("id", news.getId());
            values.put("lang_id", lang_id);
            values.put("title", news.getTitle());
            values.put("description", news.getDescription());
            values.put("image", news.getImage());
            values.put("redirect_link", news.getRedirect_link());
            values.put("date", news.getDate());
            values.put("category_id", news.getCategory_id());
            values.put("saved", System.currentTimeMillis());
            // The values leave out is_read, read_sent and bookmark, so updating an existing row
            // keeps them; only when no row has this id is a new one inserted, with its flags at 0.
            // saved is refreshed on every fetch, which restarts the row's week before deleteNews.
            if (db.update("news", values, "id=?", new String[]{news.getId()}) == 0) {
                db.insert("news", null, values);
            }
        }
    }

    public List<NewsPojo> getNews(String lang_id) {
        return query("lang_id=?", lang_id);
    }

    public List<NewsPojo> getBookmarkedNews(String lang_id) {
        return query("lang_id=? AND bookmark=1", lang_id);
    }

    public List<NewsPojo> getUnreadNews(String lang_id) {
        return query("lang_id=? AND is_read=0", lang_id);
    }

    /**
     * Ids of the news read here whose read the server has not yet counted.
     */
    public List<String> getUnsentReads() {
        List<String> ids = new ArrayList<>();
        // Not filtered by language: unsent reads of every language come back.
        Cursor cursor = getReadableDatabase().query("news", new String[]{"id"},
                "is_read=1 AND read_sent=0", null, null, null, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    private List<NewsPojo> query(String selection, String... args) {
        List<NewsPojo> newsList = new ArrayList<>();
        // date is a TEXT column, so "date DESC" orders by the string. The column order here
        // matches the order of the NewsPojo constructor's arguments below.
        Cursor cursor = getReadableDatabase().query("news", new String[]{"id", "title", "description",
                "image", "redirect_link", "date", "category_id"}, selection, args, null, null, "date DESC");
        while (cursor.moveToNext()) {
            newsList.add(new NewsPojo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
        }
        cursor.close();
        return newsList;
    }

    public void markRead(String id) {
        setMark("is_read", true, id);
    }

    public void markReadSent(String id) {
        setMark("read_sent", true, id);
    }

    public void setBookmark(String id, boolean bookmark) {
        setMark("bookmark", bookmark, id);
    }

    private void setMark(String column, boolean on, String id) {
        ContentValues values = new ContentValues();
        values.put(column, on ? 1 : 0);
        // An id with no row updates nothing and raises no error.
        getWritableDatabase().update("news", values, "id=?", new String[]{id});
    }

    public boolean isBookmarked(String id) {
        // False for an id that is not in the table.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "news", "id=? AND bookmark=1",
                new String[]{id}) > 0;
    }

    public int getNewsCount() {
        // Counts the rows of all languages.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "news");
    }

    public void deleteNewsById(String id) {
        getWritableDatabase().delete("news", "id=?", new String[]{id});
    }

    /**
     * Drops news fetched more than seven days ago, except bookmarked news.
     */
    public void deleteNews() {
        // WEEK is 604,800,000 ms; with now at 1,000,000,000 the cutoff is 395,200,000, so a row
        // saved at 395,199,999 goes and one saved at 395,200,000 stays. Only the bookmark flag
        // spares a row; is_read and read_sent play no part.
        getWritableDatabase().delete("news", "bookmark=0 AND saved<?",
                new String[]{String.valueOf(System.currentTimeMillis() - WEEK)});
    }
}
