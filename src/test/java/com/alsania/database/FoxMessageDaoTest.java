/*
 * Checks that guide messages saved through ConfigProvider.saveGuideMessage are kept per user in
 * FoxMessageDao, cut down to the cache size passed with each save, and read back newest first with
 * their image and actions. Five messages are saved for users 7 and 8 with a limit of 2. User 7's
 * list is then checked for order, content and length, along with its last id and user 8's count.
 */
package com.alsania.database;

import static org.junit.Assert.assertEquals;

import com.alsania.domain.GuideActionInfo;
import com.alsania.domain.GuideMessageInfo;
import com.alsania.model.FoxMessage;
import com.alsania.provider.ConfigProvider;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guide ("fox") messages the status poll stores, in FoxMessageDao's tables. */
@RunWith(RobolectricTestRunner.class)
public class FoxMessageDaoTest {

    /**
     * Builds a message whose image name comes from its id ("101" gives "fox101.png") and whose
     * single action is parsed from JSON with action type "1" and the given sub type and content.
     */
    private static GuideMessageInfo message(String foxid, String subType, String content) {
        GuideMessageInfo info = new GuideMessageInfo();
        info.setFoxid(foxid);
        info.setFoximage("fox" + foxid + ".png");
        info.setAction_arrays(Collections.singletonList(GuideActionInfo.jsonToGuideActionInfo(
                "{\"action_type\":\"1\",\"action_sub_type\":\"" + subType + "\",\"content\":\"" + content + "\"}")));
        return info;
    }

    @Test
    public void storedMessagesComeBackNewestFirstWithTheirActionsAndTheOldestGoesPastTheCacheSize() {
        // Empties the table first so the counts below depend only on the rows this test saves.
        FoxMessageDao.getInstance().deleteAllFoxMessages();
        ConfigProvider store = ConfigProvider.getInstance();
        // as the status poll stores them, with the server's cache_num as the limit
        store.saveGuideMessage(7, message("101", "1", "欢迎"), 2);
        store.saveGuideMessage(7, message("102", "27", "不存"), 2);
        // A different user, saved between user 7's rows, so the limit and the id lookup must be
        // kept per user.
        store.saveGuideMessage(8, message("103", "1", "他人"), 2);
        store.saveGuideMessage(7, message("104", "2", "去看看"), 2);
        store.saveGuideMessage(7, message("105", "3", "送礼"), 2);

        @SuppressWarnings("unchecked")
        List<FoxMessage> stored = FoxMessageDao.getInstance().getAllFoxMessages2(7);

        // User 7 saved 101, 102, 104 and 105 with a limit of 2, so only the two newest, 105 and
        // 104, come back.
        assertEquals(2, stored.size());
        assertEquals("105", stored.get(0).getFoxId());
        assertEquals("送礼", stored.get(0).getActions().get(0).getContent());
        assertEquals("104", stored.get(1).getFoxId());
        assertEquals("fox104.png", stored.get(1).getFoxImage());
        // The highest id of user 7 is 105, not the later-saved 103, which belongs to user 8.
        assertEquals(105, FoxMessageDao.getInstance().getLastFoxMessageId(7));
        assertEquals(1, FoxMessageDao.getInstance().countFoxMessages(8));
    }
}
