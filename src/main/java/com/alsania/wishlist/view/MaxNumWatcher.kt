/*
 * Caps a number typed into an EditText at 10000 by rewriting the field after each edit.
 */
package com.alsania.wishlist.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MaxNumWatcher(private val text: EditText) : TextWatcher {
override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
}
override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
}
override fun afterTextChanged(s: Editable?) {
if (!s.isNullOrEmpty() && s.toString().toInt() > 10000) {
text.setText("10000")
// Five is the length of "10000", so the cursor lands after its last digit; the rewrite fires this
// watcher again, but 10000 passes the check.
text.setSelection(5)
}
}
}
