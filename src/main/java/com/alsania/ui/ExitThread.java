/*
 * Deletes the two photo folders, then ends the whole process with status 0.
 */
package com.alsania.ui;

import com.alsania.utils.PhotoFiles;

final class ExitThread extends Thread {
    @Override
    public void run() {
        PhotoFiles.clearPhotoDir();
        PhotoFiles.clearMyPhotoDir();
        System.exit(0);
    }
}
