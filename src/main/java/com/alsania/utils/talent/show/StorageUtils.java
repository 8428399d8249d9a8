/*
 * Static helpers that check external storage and measure free space.
 */
package com.alsania.utils.talent.show;

import android.os.Environment;
import android.os.StatFs;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageUtils {
	
	/**
	 * Free space in MiB is block size times available blocks over 1048576; 4096-byte blocks times
	 * 262144 gives 1024.0.
	 */
	public static float getAvailableSpaceMb(File dir){
		StatFs stat=new StatFs(dir.getPath());
		long blockSize=stat.getBlockSize();
		long blockCount=stat.getAvailableBlocks();
		return (blockSize*blockCount*1.0f) / (1024 * 1024);
	}
	
	public static boolean isExternalStorageMounted() {
	      return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}	
	
	/**
	 * Throws FileNotFoundException with a localized message unless external storage is mounted.
	 */
	public static File getExternalStorageDirOrThrow() throws FileNotFoundException {
	      if (!isExternalStorageMounted()) {
	          throw new FileNotFoundException(ShowSelfApp.getInstance().getString(R.string.sdcard_not_find));
	      }
	      return Environment.getExternalStorageDirectory();
	}

}
