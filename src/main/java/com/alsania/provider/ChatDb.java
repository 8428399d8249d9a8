/*
 * Room database type exposing one DAO, getChatDao, which ChatDb_Impl supplies.
 */
package com.alsania.provider;

import androidx.room.RoomDatabase;

public abstract class ChatDb extends RoomDatabase {

    public abstract MessageDao getChatDao();

}
