package com.alsania.dynamicspace.links;

import com.alsania.domain.DynamicPraiseInfo;

/**
 * Builds the praise entry that the dynamic-space screens show for a praise the server returned.
 */
public class DynamicLinks {

    /**
     * A new entry holding only the praising user's id, room and avatar.
     */
    public static DynamicPraiseInfo resolvePraiseInfo(int puid, int roomId, String pavatar) {
        DynamicPraiseInfo info = new DynamicPraiseInfo();
        info.setPuid(puid);
        info.setRoomId(roomId);
        info.setPavatar(pavatar);
        return info;
    }
}
