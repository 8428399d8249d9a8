/*
 * Shows a horizontal row of preset numbers followed by one trailing slot for a custom number.
 * Tapping an item highlights it and reports its value through onNumSelected, and tapping the
 * trailing slot also opens a bottom dialog for typing a number of at most 10000. The outer view
 * and the inner adapter share realDatas and selectedIndex, where -1 means nothing is highlighted.
 * The dialog's confirm button writes the typed value into the trailing slot, and reset clears the
 * highlight and empties that slot again.
 */
package com.alsania.wishlist.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.ui.R

class SelectNumView(
context: Context,
private val datas: List<Int>,
defaultNum: Int = -1,
private val onDialogStateChanged: ((Boolean) -> Unit)? = null,
private var onNumSelected: ((Int) -> Unit)? = null
) : RecyclerView(context) {
private var selectedNum = defaultNum
/**
 * Presets plus one trailing custom slot: datas [1, 10, 99] with default 5 gives [1, 10, 99, 5],
 * while default 10 or -1 gives [1, 10, 99, 0]. It reads selectedNum, which is declared above it,
 * so selectedNum is set before selectedIndex triggers this.
 */
private val realDatas: MutableList<Int> by lazy {
val result = mutableListOf<Int>()
result.addAll(datas)
result.add(
if (selectedNum != -1 && !datas.contains(selectedNum)) {
selectedNum
} else {
0
}
)
result
}
/**
 * An empty custom slot never starts highlighted: default 0 with [1, 10, 99, 0] finds index 3,
 * which holds 0, so it becomes -1.
 */
private var selectedIndex = realDatas.indexOf(selectedNum).let {
if (it == realDatas.lastIndex && realDatas[it] <= 0) -1 else it
}
private val mAdapter: NumAdapter by lazy {
NumAdapter(realDatas).also {
// The trailing slot is highlighted first and then opens the dialog, even when it was already
// selected.
it.setOnItemClickListener { _, _, pos ->
it.selectIndex(pos)
if (pos == it.data.size - 1) {
showCustomDialog()
}
}
}
}
init {
layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
adapter = mAdapter
}
/**
 * Writing 0 back turns the custom slot into the placeholder label again.
 */
fun reset() {
if (selectedIndex != -1) {
selectedIndex = -1
realDatas[realDatas.lastIndex] = 0
mAdapter.setNewData(realDatas)
}
}
private fun showCustomDialog() {
val dialogView = View.inflate(context, R.layout.dialog_select_num, null)
val editText: EditText = dialogView.findViewById(R.id.et_defined_giftnum)
val sureView: TextView = dialogView.findViewById(R.id.tv_defined_sure)
val dialog = Dialog(context, R.style.dialog_transparent)
dialog.setCancelable(true)
dialog.setCanceledOnTouchOutside(true)
dialog.setContentView(dialogView)
// The caller hears true on show and false on any dismissal, including cancel and touches outside.
dialog.setOnShowListener {
onDialogStateChanged?.invoke(true)
}
editText.isFocusable = true
editText.isFocusableInTouchMode = true
editText.requestFocus()
dialog.setOnDismissListener {
// 隐藏软键盘
KeyboardUtils.hideSoftInput(editText)
onDialogStateChanged?.invoke(false)
}
dialog.window?.let {
//设置窗口在底部
it.setGravity(Gravity.BOTTOM)
it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
//设置窗口的宽度,这里设置为占满全屏,高度为自适应
it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
}
dialog.show()
// The watcher caps the value while typing, and the confirm handler clamps it again.
editText.addTextChangedListener(MaxNumWatcher(editText))
sureView.setOnClickListener {
// Confirming with an empty field just closes the dialog and keeps the previous value.
if (!editText.text.isNullOrEmpty()) {
val num = editText.text.toString().toInt().let {
if (it > 10000) {
10000
} else {
it
}
}
mAdapter.setCustomNum(num)
}
KeyboardUtils.hideSoftInput(editText)
dialog.dismiss()
}
}
private inner class NumAdapter(datas: List<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_gift_num, datas) {
override fun convert(helper: BaseViewHolder, item: Int) {
bindNumItem(helper, item)
}
/**
 * The trailing slot shows the placeholder text while its value is 0 or less, and otherwise its
 * number with the edit icon. It always gets a fixed width and no end margin.
 */
private fun bindNumItem(helper: BaseViewHolder, data: Int) {
val layoutPosition = helper.layoutPosition
val numView = helper.getView<TextView>(R.id.tv_num)
numView.text = if (layoutPosition == this.data.lastIndex && data <= 0) {
"其他数量"
} else {
data.toString()
}
val editView = helper.getView<View>(R.id.iv_edit)
editView.visibility = if (layoutPosition == this.data.lastIndex && data > 0) {
View.VISIBLE
} else {
View.GONE
}
val itemView = helper.itemView
val background = GradientDrawable()
background.cornerRadius = SizeUtils.dp2px(16f).toFloat()
// A gradient marks the highlighted item, and every other item gets a flat fill.
if (selectedIndex == layoutPosition) {
val colors = IntArray(2)
colors[0] = ColorUtils.string2Int("#FF9FD8")
colors[1] = ColorUtils.string2Int("#D74EFF")
background.colors = colors
background.orientation = GradientDrawable.Orientation.LEFT_RIGHT
} else {
background.setColor(ColorUtils.string2Int("#4D0F0C13"))
}
itemView.background = background
val lp = itemView.layoutParams as RecyclerView.LayoutParams
if (layoutPosition == this.data.lastIndex) {
lp.width = SizeUtils.dp2px(125f)
lp.marginEnd = 0
} else {
lp.width = RecyclerView.LayoutParams.WRAP_CONTENT
lp.marginEnd = SizeUtils.dp2px(10f)
itemView.setPadding(SizeUtils.dp2px(18f), 0, SizeUtils.dp2px(18f), 0)
}
itemView.layoutParams = lp
}
/**
 * Repeated taps on the same index are ignored, so onNumSelected fires only on a change. A full
 * refresh is needed so the old highlight is cleared.
 */
fun selectIndex(index: Int) {
if (selectedIndex != index) {
selectedIndex = index
selectedNum = data[index]
notifyDataSetChanged()
onNumSelected?.invoke(selectedNum)
}
}
fun setCustomNum(num: Int) {
setData(data.lastIndex, num)
onNumSelected?.invoke(num)
}
}
}
