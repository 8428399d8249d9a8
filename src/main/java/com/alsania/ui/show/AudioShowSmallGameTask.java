/*
 * Runnable that starts the small host game with the stored gameId and picks the URL by gameType:
 * 55 and 40 use ServerUrls.getCustomerServiceUrl, and any other type uses getInfoUrl. For example,
 * type 40 loads the customer service URL and type 41 loads the info URL.
 */
package com.alsania.ui.show;

import com.alsania.net.ServerUrls;

class AudioShowSmallGameTask implements Runnable {
    final AudioShowActivity activity;
    final int gameType;
    final String gameId;

    AudioShowSmallGameTask(AudioShowActivity activity, int gameType, String gameId) {
        this.activity = activity;
        this.gameType = gameType;
        this.gameId = gameId;
    }

    @Override
    public void run() {
        if (gameType == 55 || gameType == 40) {
            String url = ServerUrls.getCustomerServiceUrl();
            activity.initSmallHostGame(gameId, url);
        } else {
            String url = ServerUrls.getInfoUrl();
            activity.initSmallHostGame(gameId, url);
        }
    }
}
