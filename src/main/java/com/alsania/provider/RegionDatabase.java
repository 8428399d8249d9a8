/*
 * Provides one shared helper for the bundled region database. Building it copies the packaged
 * asset file into the app's databases directory, replacing any file already there. getInstance
 * holds the single instance, and copyAssetToFile does the byte copy.
 */
package com.alsania.provider;

import android.database.sqlite.SQLiteDatabase;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RegionDatabase extends BaseDatabaseHelper {
	private static RegionDatabase m_RegionDatabase;


	/**
	 * Synchronized so that two threads calling this first at the same moment cannot both construct
	 * an instance and copy the file twice.
	 */
	public static synchronized RegionDatabase getInstance() {
		if (m_RegionDatabase == null) {
			m_RegionDatabase = new RegionDatabase();
		}
		return m_RegionDatabase;
	}

	/**
	 * The copy runs on every construction, not only on first launch, because FileOutputStream
	 * truncates the existing target.
	 */
	public RegionDatabase() {
		super(ShowSelfApp.getInstance2(), "china_Province_city_zone.db", null, 2);
		try {
			// 获得assets目录下的数据库文件输入流
			InputStream is = ShowSelfApp.getInstance2().getAssets().open("china_Province_city_zone.db");
			
			File dir = new File("/data/data/" + ShowSelfApp.getInstance2().getPackageName() + "/databases");
			if (!dir.exists()) {
				dir.mkdir();
			}
			File dbFile = new File("/data/data/" + ShowSelfApp.getInstance2().getPackageName()
					+ "/databases/china_Province_city_zone.db");
			if (!dbFile.exists()) {
				dbFile.createNewFile();
			}
			copyAssetToFile(is, dbFile);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void copyAssetToFile(InputStream inStream, File outFile) {
		OutputStream myOutput = null;
		final int bufferLen = 8192;
		byte[] buffer = new byte[bufferLen];

		try {
			myOutput = new FileOutputStream(outFile);
			int bytesRead = 0;

			// Writes only bytesRead bytes per pass, so a 20000-byte asset goes out as 8192, 8192
			// and then 3616 bytes.
			while ((bytesRead = inStream.read(buffer, 0, bufferLen)) != -1) {
				myOutput.write(buffer, 0, bytesRead);
			}
			// The input stream is closed only on this success path; the output stream is closed in
			// finally either way.
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				if (myOutput != null) {
					myOutput.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
