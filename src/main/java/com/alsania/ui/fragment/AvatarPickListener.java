/*
 * Handles taps in an image-share dialog. The bitmap is JPEG-encoded once, at construction. Each
 * tap closes the dialog and routes to one share path. The WeChat and Moments buttons set the
 * fragment's pendingUid, downsample a copy, and pass both byte arrays to ShareSdkHelper. The QZone
 * and QQ buttons go through ThirdPartyShare instead. The constructor also registers the fragment
 * as the ShareSdkHelper listener, so share results reach LuckFragment rather than this object.
 */
package com.alsania.ui.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.alsania.qqauth.share.sdk.ShareSdkHelper;
import com.alsania.ui.R;
import com.alsania.utils.ThirdPartyShare;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class AvatarPickListener implements View.OnClickListener
{
	final LuckFragment fragment;
	private byte[] originalData;
	/**
	 * Filled only by scaleImage, so it stays null until a WeChat or Moments tap.
	 */
	private byte[] scaledData;
	private Dialog dialog;

	public AvatarPickListener(LuckFragment parent, Dialog dialog, Bitmap bitmap)
	{
		this.fragment = parent;
		this.dialog = dialog;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		originalData = stream.toByteArray();
		try
		{
			stream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		ShareSdkHelper.getInstance(parent.activity).setCallback(null);
		ShareSdkHelper.getInstance(fragment.activity).setListener(fragment);
	}

	private void scaleImage()
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The sample size grows with the encoded size. For example, 100000 bytes gives 100000 /
		// 30720 = 3, while anything under 30720 bytes gives 0, which is clamped to 1 below and
		// decodes at full size.
		opt.inSampleSize = originalData.length / 30720;
		if (opt.inSampleSize < 1)
			opt.inSampleSize = 1;
		Bitmap temp = BitmapFactory.decodeByteArray(originalData, 0, originalData.length, opt);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		temp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		scaledData = stream.toByteArray();
		try
		{
			stream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		// The dialog is closed before any share work starts, whichever button was tapped.
		dialog.cancel();
		switch (v.getId())
		{
			case R.id.share_wechat:
				scaleImage();
				fragment.pendingUid = 4;
				ShareSdkHelper.getInstance(fragment.activity).shareImage(0, null, scaledData, originalData);
				break;
			case R.id.share_moment:
				scaleImage();
				fragment.pendingUid = 3;
				ShareSdkHelper.getInstance(fragment.activity).shareImage(1, null, scaledData, originalData);
				break;
			case R.id.share_qzone:
				fragment.activityResultListener = ThirdPartyShare.requestUserInfo(fragment.activity, this.fragment);
				break;
			case R.id.share_qq:
				// ParentRetryTask, when run, calls shareLuck on the fragment.
				ThirdPartyShare.loginIfNeeded(fragment.tencent, fragment.activity, new ParentRetryTask(this), null);
			default:
				break;
		}
	}
}
