/*
 * Stores topics in a table with no key and reads them back only for the language saved at the time
 * of the call. Each addTopic adds a row, so the same topic added twice is stored twice. Rows leave
 * only through deleteAll, which empties the table for every language.
 */
package com.selnelia.localnews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnelia.localnews.model.M;
import com.selnelia.localnews.model.TopicPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache of the topics last fetched, each under the language it was fetched for.
 */
public class DBTopics extends SQLiteOpenHelper {
    /**
     * Kept for getTopics, which reads the language id through it on each call.
     */
    Context context;

    public DBTopics(Context context) {
        super(context, "topics.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE topics (id TEXT, name TEXT, img TEXT, lang_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addTopic(TopicPojo topic, String lang_id) {
        ContentValues values = new ContentValues();
        values.put("id", topic.getId());
        values.put("name", topic.getName());
        values.put("img", topic.getImg());
        values.put("lang_id", lang_id);
        getWritableDatabase().insert("topics", null, values);
    }

    public void deleteAll() {
        getWritableDatabase().delete("topics", null, null);
    }

    /**
     * Only the topics of the language now in force.
     */
    public List<TopicPojo> getTopics() {
        List<TopicPojo> topics = new ArrayList<>();
        // No order is given, so topics come back in whatever order SQLite returns them.
        Cursor cursor = getReadableDatabase().query("topics", new String[]{"id", "name", "img"},
                "lang_id=?", new String[]{M.getLangId(context)}, null, null, null);
        while (cursor.moveToNext()) {
            topics.add(new TopicPojo(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return topics;
    }
}
