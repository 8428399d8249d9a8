/*
 * Builds the chat database through ChatDbHolder and reads messages back with
 * MessageDao.queryMessagesPage. One test inserts two messages and checks that only the one between
 * peers 10 and 20 comes back. The other writes a version 4 file by hand with the old tables and
 * one row. It then builds the database over it so its migrations run, and reads that row back
 * through the same query.
 */
package com.alsania.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.alsania.config.ChatDbHolder;
import com.alsania.domain.db.MessageInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// ShowSelfApp is not in the build yet.
@Config(application = Application.class)
public class ChatDbTest {

    @Test
    public void storedMessageComesBackInItsConversationPage() {
        ChatDbHolder.buildDatabase(RuntimeEnvironment.getApplication());
        MessageDao dao = ChatDbHolder.getDatabase().getChatDao();
        dao.insertMessage(new MessageInfo(10, 20, "hello", 1, 0, 100L, 10, null, null, 1, null, 100L));
        // Its peer is 30, so it belongs to another conversation and must not show in the 10 and 20
        // page.
        dao.insertMessage(new MessageInfo(30, 10, "other peer", 1, 0, 200L, 10, null, null, 1, null, 200L));

        List<MessageInfo> page = dao.queryMessagesPage(10, 20, 20, 0, 10);

        // Only the 10 and 20 message, "hello", comes back.
        assertEquals(1, page.size());
        assertEquals("hello", page.get(0).getMessage());
    }

    @Test
    public void aVersionFourFileOpensWithItsMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // the tables as they stood at version 4, before the first migration's columns
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("message_info.db"), null);
        old.execSQL("CREATE TABLE T_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, _from INTEGER, message TEXT, type INTEGER,"
                + " state INTEGER, dateline INTEGER, uid INTEGER, url TEXT, _to INTEGER, avatar TEXT, gender INTEGER)");
        old.execSQL("CREATE TABLE T_newuser (message TEXT, type INTEGER, state INTEGER, dateline INTEGER, uid INTEGER, fuid INTEGER,"
                + " _from INTEGER, _to INTEGER, avatar TEXT, gender INTEGER, relation INTEGER, nickname TEXT, notreadnum INTEGER)");
        old.execSQL("INSERT INTO T_message (_from, message, type, state, dateline, uid, _to, gender) VALUES (10, 'hello', 1, 0, 100, 10, 20, 1)");
        // Marks the file as schema version 4, so building the database runs the migrations from 4
        // instead of creating the tables afresh.
        old.setVersion(4);
        // Closed before the holder opens the same file.
        old.close();

        ChatDbHolder.buildDatabase(app);
        List<MessageInfo> page = ChatDbHolder.getDatabase().getChatDao().queryMessagesPage(10, 20, 20, 0, 10);

        assertEquals(1, page.size());
        assertEquals("hello", page.get(0).getMessage());
    }
}
