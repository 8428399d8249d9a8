/*
 * Downloads one URL on a background thread for a PicDownloader owner and reports completion on the
 * main thread. downloadFile records the URL in the shared static downloadingUrls and opens an HTTP
 * connection with 5 second connect and read timeouts. It stores the content length on the owner
 * and has the owner write the stream to a cache file. onPostExecute removes the URL again and
 * calls owner.onDownloaded.
 */
package com.alsania.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask extends AsyncTask<String, Integer, String> {

	final PicDownloader owner;
	
	DownloadTask(PicDownloader owner) {
		this.owner = owner;
	}
	
	// Do the long-running work in here
	protected String downloadFile(String... params) {
		String urlString = params[0]; // assume one url only

		PicDownloader.downloadingUrls.add(urlString);
    	InputStream stream = null;

    	try {
	    	URL url = new URL(urlString);
	        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
	        httpConnection.setDoInput(true);
	        httpConnection.setConnectTimeout(5000); 
	        httpConnection.setReadTimeout(5000); 
	        httpConnection.connect();

        	stream = httpConnection.getInputStream();	     
	    	
	        owner.contentLength = httpConnection.getContentLength();
	        
			// The file name comes from owner fields cacheDirPath, urlHash and fileSuffix, so the
			// owner must set them before the task runs.
			File targetFileHandle = new File(owner.cacheDirPath + File.separator + owner.urlHash + owner.fileSuffix);
			owner.writeToFile(stream, targetFileHandle);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
       	// The URL is returned whether or not the download succeeded, so onPostExecute still
       	// removes it from downloadingUrls.
       	return urlString;
	}

	protected void onDownloadFinished(String url) {
		PicDownloader.downloadingUrls.remove(url);
		
		owner.onDownloaded();
	}
	
	@Override
	protected String doInBackground(String... params) {
		return downloadFile(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onDownloadFinished(result);
	}

}
