/*
 * WebViewClient for the room web page that takes over every link click, so the WebView itself
 * never loads one. Guests are sent to login. "showself" links become intents. "chatnotice" links
 * are parsed into a user action: the show activity opens another user, and CardActivity opens for
 * the current user. After each page finishes, a background HEAD check clears the view if the room
 * URL answers 404.
 */
package com.alsania.show.audio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsania.ui.CardActivity;
import com.alsania.show.model.ChatMessage;
import com.alsania.utils.IntentBuilder;
import com.alsania.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShowWebViewClient extends WebViewClient {
    final WebPageFragment owner;

    public ShowWebViewClient(WebPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The HEAD request runs on its own thread because Android does not allow network calls on
        // the main thread.
        final Thread thread = new Thread(new CheckUrlRunnable(this));
        thread.start();
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent;
        ChatMessage chatMessage;
        String[] urls;
        int userId;
        int iconType;
        try {
            // For a guest, pendingLogin is set on the activity and the login flow starts for this
            // room; the URL itself is not acted on.
            if (Utils.isGuest()) {
                owner.activity.pendingLogin = true;
                Utils.startLogin(owner.activity, owner.activity.getRoomId(), owner.activity.getSsoHandler());
            } else {
                if (url.startsWith("showself")) {
                    intent = null;
                    // A failure to build the intent is printed, and then no activity starts.
                    try {
                        intent = IntentBuilder.fromUrl(url, owner.context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        owner.startActivity(intent);
                    }
                } else if (url.startsWith("chatnotice")) {
                    // segments: type/userId/encodedName/value[/flag]
                    urls = url.substring("chatnotice://".length()).split("/");
                    if (Integer.parseInt(urls[0]) == 1) {
                        userId = Integer.parseInt(urls[1]);
                        // Clicking another user builds a ChatMessage for onUserClicked, while
                        // clicking one's own id opens CardActivity with that id.
                        if (userId != owner.httpClientHolder.getUserId()) {
                            chatMessage = new ChatMessage();
                            chatMessage.setUserId(userId);
                            try {
                                chatMessage.setName(URLDecoder.decode(urls[2], "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            chatMessage.setType(Integer.parseInt(urls[3]));
                            // A fifth part of 1 is passed through; any other value, or no fifth
                            // part, gives 0.
                            if (urls.length > 4) {
                                iconType = Integer.parseInt(urls[4]);
                                if (iconType == 1) {
                                    owner.activity.onUserClicked(chatMessage, iconType);
                                } else {
                                    owner.activity.onUserClicked(chatMessage, 0);
                                }
                            } else {
                                owner.activity.onUserClicked(chatMessage, 0);
                            }
                        } else {
                            Intent i = new Intent(owner.context, CardActivity.class);
                            i.putExtra("id", userId);
                            owner.startActivity(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Too few parts or a non-numeric part throws an exception that lands here and is
            // printed, so the link is still consumed.
            e.printStackTrace();
        }
        // Returning true keeps the WebView from navigating to any clicked URL, including guest
        // clicks and links that failed to parse.
        return true;
    }
}
