/*
 * Handles any exception that no thread caught, once register() has installed the single instance
 * as the default handler. It prints and logs the stack trace. When LogUtil.fileLogEnabled is set,
 * it also appends the trace and a timestamped separator to errorlog.txt on external storage. The
 * process then exits in every case.
 */
package com.alsania.utils;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	
	private CrashHandler() {}

	public static CrashHandler getInstance() {
		if(instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}
	
	public void register() {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ByteArrayOutputStream baos = null;
		FileWriter fileWriter = null;
		try {
			ex.printStackTrace();
			Log.e("Exception", ex.toString());

			// The trace is printed into memory first so that the same text can go to both the file
			// and the debug log.
			baos = new ByteArrayOutputStream();
			PrintWriter printWriter = new PrintWriter(baos);
			ex.printStackTrace(printWriter);
			printWriter.close();
			if (LogUtil.fileLogEnabled) {
				String result = baos.toString();
				StringBuilder errorReport = new StringBuilder(result);
				Date date = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String description = "===========================" + dateFormat.format(date) + "============================";
				errorReport.append(description);
				errorReport.append("\n\n");
				File file = new File(Environment.getExternalStorageDirectory(), "errorlog.txt");
				if (!file.exists()) {
					file.createNewFile();
				}
				// Opening in append mode keeps earlier crash reports in the file.
				fileWriter = new FileWriter(file, true);
				fileWriter.write(errorReport.toString());
				fileWriter.flush();
				Log.d("uncaughtException", errorReport.toString());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Exiting in finally ends the process even when writing the report failed.
			System.exit(0);
		}
	}

}
