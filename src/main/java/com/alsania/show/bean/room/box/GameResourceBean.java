/*
 * Plain data holder for one game's code, id, name and version.
 */
package com.alsania.show.bean.room.box;

public class GameResourceBean {
    public int code;
    public int gameId;
    public String au;
    public String gameName;
    public int gameVersion;
}
