/*
 * Carries one gift or effect event in public fields that callers read and write directly. copyData
 * overwrites every field of this object from another event. equals and hashCode look only at gift
 * id, gift count, sender uid and receiver uid, so two events that differ only in names, URLs or
 * display type count as the same.
 */
package com.alsania.domain;

import java.util.Objects;

public class CatchData {
    public String contentUrl;// 文件url,表情为动图用，其他礼物用不着
    public int giftCount;// 礼物数量
    public int giftId;// 礼物id
    public int isLian;// 是否连发 1连发 0 单次
    public int fromUid;// 用户uid
    public int toUid;// 房主uid
    public int type;// 3--展示礼物，8--展示房间互动表情，11--car_in，1--弹窗显示，0--css3动画显示
    public String nickName;// 发送礼物者昵称
    public String headUrl;// 发送礼物者头像
    public String to_nickname;// 房主昵称
    public int countNumber;
    public String textTag;
    public int duration;
    public String flipInBg;
    public String petName;
    public String giftName;

    /**
     * Copies all sixteen fields one by one, taking the source's string references as they are; a
     * null argument throws NullPointerException.
     */
    public void copyData(CatchData catchData) {
        contentUrl = catchData.contentUrl;
        giftCount = catchData.giftCount;
        giftId = catchData.giftId;
        isLian = catchData.isLian;
        fromUid = catchData.fromUid;
        toUid = catchData.toUid;
        type = catchData.type;
        nickName = catchData.nickName;
        headUrl = catchData.headUrl;
        to_nickname = catchData.to_nickname;
        textTag = catchData.textTag;
        duration = catchData.duration;
        flipInBg = catchData.flipInBg;
        petName = catchData.petName;
        giftName = catchData.giftName;
        countNumber = catchData.countNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CatchData catchData = (CatchData) o;
        // A distinct event whose gift count is 0 or less is never equal to this one, even when
        // every compared field matches, although the identity check above still returns true for
        // the same object. Example: two separate events with giftId 5, giftCount 0 and the same
        // uids are unequal, yet they share a hash code.
        if (catchData.giftCount <= 0) return false;
        return giftId == catchData.giftId && giftCount == catchData.giftCount
                && fromUid == catchData.fromUid && toUid == catchData.toUid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(giftId, giftCount, fromUid, toUid);
    }

    @Override
    public String toString() {
        return "CatchData{" +
                "giftId=" + giftId +
                ", giftCount=" + giftCount +
                ", fromUid=" + fromUid +
                ", toUid=" + toUid +
                '}';
    }
}
