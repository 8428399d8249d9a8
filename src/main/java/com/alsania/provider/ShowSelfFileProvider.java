package com.alsania.provider;

import androidx.core.content.FileProvider;

/**
 * 文件分享类
 */
public class ShowSelfFileProvider extends FileProvider {
}
