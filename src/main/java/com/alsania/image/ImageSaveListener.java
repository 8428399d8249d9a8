package com.alsania.image;

/**
 * 图片保存监听器
 *
 */
public interface ImageSaveListener {
	
	/**
	 * 保存开始
	 */
	void onStart();
	
	/**
	 * 保存失败
	 */
	void onFailure();
	
	/**
	 * 保存成功
	 */
	void onSuccess();

}
