package com.alsania.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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
        dao.insertMessage(new MessageInfo(30, 10, "other peer", 1, 0, 200L, 10, null, null, 1, null, 200L));

        List<MessageInfo> page = dao.queryMessagesPage(10, 20, 20, 0, 10);

        assertEquals(1, page.size());
        assertEquals("hello", page.get(0).getMessage());
    }
}
