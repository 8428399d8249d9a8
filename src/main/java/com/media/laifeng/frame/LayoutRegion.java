/*
 * Turns a JSON layout description into screen regions tagged with room ids. parseLayouts reads a
 * "players" array and a "layout" array, and each must hold exactly three entries to be used. Each
 * layout entry is a pair of strings, "x,y" and "w,h", parsed as floats. When two other players are
 * found, regions 1 and 2 receive their room ids in string order; region 0 never gets one.
 */
package com.media.laifeng.frame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutRegion {
    private float x;
    private float width;
    private float height;
    private float y;
    private String roomId;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public static ArrayList<LayoutRegion> parseLayouts(JSONObject jsonObject, String localRoomId) {
        ArrayList<LayoutRegion> regions = new ArrayList<>();
        JSONArray layout = jsonObject.optJSONArray("layout");
        JSONArray players = jsonObject.optJSONArray("players");
        List<String> roomIds = new ArrayList<>();
        // Collect the other players' room ids, the smaller one first
        if (players != null && players.length() == 3) {
            for (int i = 0; i < players.length(); i++) {
                JSONObject player = players.optJSONObject(i);
                String roomId = player.optString("roomId");
                if (roomId.equals(localRoomId)) {
                    continue;
                }
                if (roomIds.size() > 0) {
                    if (roomIds.get(0).compareTo(roomId) > 0) {
                        roomIds.add(0, roomId);
                    } else {
                        roomIds.add(roomId);
                    }
                } else {
                    roomIds.add(roomId);
                }
            }
        }
        // A missing layout array, or one without exactly three entries, yields an empty list.
        if (layout != null && layout.length() == 3) {
            for (int i = 0; i < layout.length(); i++) {
                JSONArray array = layout.optJSONArray(i);
                if (array != null && array.length() == 2) {
                    LayoutRegion layoutRegion = new LayoutRegion();
                    // Room ids are set only when at least two were collected; otherwise the
                    // region's room id stays null.
                    if (i == 1 && roomIds.size() > 1) {
                        layoutRegion.setRoomId(roomIds.get(0));
                    }
                    if (i == 2 && roomIds.size() > 1) {
                        layoutRegion.setRoomId(roomIds.get(1));
                    }
                    String xy = array.optString(0);
                    String wh = array.optString(1);
                    String[] xys = xy.split(",");
                    String[] whs = wh.split(",");
                    // Entries not made of two comma-separated numbers are skipped. The result can
                    // then hold fewer than three regions, and list positions no longer match
                    // layout indices. For "0.5,0" and "0.5,0.5" the region is x 0.5, y 0, width
                    // 0.5, height 0.5.
                    if (xys != null && xys.length == 2 && whs != null && whs.length == 2) {
                        layoutRegion.x = Float.parseFloat(xys[0]);
                        layoutRegion.y = Float.parseFloat(xys[1]);
                        layoutRegion.width = Float.parseFloat(whs[0]);
                        layoutRegion.height = Float.parseFloat(whs[1]);
                        regions.add(layoutRegion);
                    }
                }
            }
        }
        return regions;
    }
}
