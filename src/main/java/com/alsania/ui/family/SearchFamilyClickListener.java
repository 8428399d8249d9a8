/*
 * Handles the search and back buttons of the family search page. A search stores the keyword,
 * hides the keyboard, resets paging and requests the first page.
 */
package com.alsania.ui.family;

import com.alsania.ui.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alsania.utils.Utils;

// 标题栏按钮事件
class SearchFamilyClickListener implements View.OnClickListener {
    final SearchFamilyActivity activity;

    SearchFamilyClickListener(SearchFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                // The trimmed text becomes the activity's keyword, which later scroll-triggered
                // pages reuse. Blank input only shows a toast.
                activity.keyword = activity.keywordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(activity.keyword)) {
                    Utils.showToastResId(activity.getApplicationContext(), R.string.please_input_keyword);
                    return;
                }
                InputMethodManager mInputMethodManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Resetting to the first page makes the next reply clear the old results. If a
                // page is still loading, searchFamilies drops this call, but these resets remain.
                activity.startIndex = 0;
                activity.hasMore = true;
                activity.searchFamilies(activity.keyword);
                break;
            case R.id.back_button:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
