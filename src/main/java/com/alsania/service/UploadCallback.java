/*
 * Turns share callbacks into work on the service's handler: onAdd posts an UploadSuccessTask and
 * onRemove posts an UploadFailureTask. Each task keeps this callback so it can reach the service,
 * the media path and the params.
 */
package com.alsania.service;

import com.alsania.utils.PairCallback;

import org.json.JSONArray;

class UploadCallback implements PairCallback {
	
	final UploadService service;
	final String mediaPath;
	final JSONArray params;

	UploadCallback(UploadService service, String mediaPath, final JSONArray params) {
		this.service = service;
		this.mediaPath = mediaPath;
		this.params = params;
	}

	@Override
	public void onAdd(String message, Integer result) {
		service.handler.post(new UploadSuccessTask(this, message, result));
	}

	@Override
	public void onRemove(String message, Integer result) {
		service.handler.post(new UploadFailureTask(this, message, result));
	}

}
