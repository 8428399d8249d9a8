/*
 * Downloads each photo and avatar bitmap on a background thread, then passes the data map to the
 * service's handler as message what 5, which shows the reward dialog. Bitmaps are stored on the
 * PhotoItem objects, so the lists passed in are filled in place.
 */
package com.alsania.ui;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.alsania.model.PhotoItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

class ServicePictureLoadThread extends Thread{

    final ArrayList<PhotoItem> photoList;

    final ArrayList<PhotoItem> avatarList;

    final Message message;

    final HashMap<String,Object> data;

    final ShowselfService service;


    ServicePictureLoadThread(ShowselfService service, ArrayList<PhotoItem> photoList, ArrayList<PhotoItem> avatarList, Message message , HashMap<String,Object> data){
        this.service=service;
        this.photoList=photoList;
        this.avatarList=avatarList;
        this.message=message;
        this.data=data;
    }

    @Override
    public void run() {
        try{
            for(PhotoItem item : photoList){
                URL url = new URL(item.url);
                // try-with-resources closes each stream even if decoding throws.
                try (InputStream in = url.openStream()) {
                    item.bitmap = BitmapFactory.decodeStream(in);
                }
            }
            for(PhotoItem item : avatarList){
                URL url = new URL(item.url);
                try (InputStream in = url.openStream()) {
                    item.bitmap = BitmapFactory.decodeStream(in);
                }
            }

            // This is reached only when every image has loaded; any exception from a URL or stream
            // skips it, so no message is sent.
            message.what = 5;
            message.obj = data;
            service.messageHandler.sendMessage(message);
        }catch(Exception e){

        }

    }
}
