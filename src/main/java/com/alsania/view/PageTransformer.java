package com.alsania.view;

import android.view.View;

/**
 * Applies a visual change to one page for a given float position.
 */
public abstract interface PageTransformer 
{
	public abstract void transformPage(View page,
			float position);
}
