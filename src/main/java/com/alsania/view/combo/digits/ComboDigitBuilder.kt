/*
 * Builds the image views for a combo counter: digit images followed by a hit label. The digits are
 * black for values under 10 and red up to 9999. Anything larger is shown as a fixed 9999+ form.
 * render stores the number, empties the shared list and delegates to buildViews, which fills that
 * list with views from AffinityImagePool. The returned list is the builder's own digitViews, so
 * the next render clears and refills a list a caller may still hold.
 */
package com.alsania.view.combo.digits

import android.content.Context
import android.widget.ImageView

import com.alsania.show.view.AffinityImagePool
import com.alsania.ui.R

class ComboDigitBuilder(val context: Context) {

    private var number: Int = 0

    // 普通数字（黑色）
    private val normalDigits = intArrayOf(
        R.drawable.combo_num0, R.drawable.combo_num1, R.drawable.combo_num2,
        R.drawable.combo_num3, R.drawable.combo_num4, R.drawable.combo_num5,
        R.drawable.combo_num6, R.drawable.combo_num7, R.drawable.combo_num8,
        R.drawable.combo_num9
    )

    // 红色数字
    private val redDigits = intArrayOf(
        R.drawable.combo_num0_red, R.drawable.combo_num1_red, R.drawable.combo_num2_red,
        R.drawable.combo_num3_red, R.drawable.combo_num4_red, R.drawable.combo_num5_red,
        R.drawable.combo_num6_red, R.drawable.combo_num7_red, R.drawable.combo_num8_red,
        R.drawable.combo_num9_red
    )

    private val digitViews = mutableListOf<ImageView>()

    fun render(number: Int): List<ImageView> {
        this.number = number
        digitViews.clear()
        return buildViews()
    }

    private fun buildViews(): List<ImageView> {
        when {
            // Zero and negative values also land here; the while loop then adds no digit, leaving
            // only the hit view.
            number < 10 -> {
                // 单个数字：显示 combo_hit + 一个黑色数字
                // 添加结尾：combo_hit
                val hitView = AffinityImagePool.obtain(context)
                hitView.setImageResource(R.drawable.combo_hit)

                // 添加数字（普通黑色）
                var n = number
                while (n > 0) {
                    // Takes the lowest decimal digit, in 0..9 for positive n, as the index into
                    // the drawable array.
                    val digit = (n % 10) % normalDigits.size
                    val numView = AffinityImagePool.obtain(context)
                    numView.setImageResource(normalDigits[digit])
                    digitViews.add(numView)
                    n /= 10
                }
                // A single digit is unaffected by the reversal, so the result is that digit
                // followed by the hit view.
                digitViews.reverse()
                digitViews.add(hitView)
            }

            // Covers 10..9999, so at most four red digits precede combo_hit_red; 12345 falls to
            // the else branch and shows as four red 9s, a plus sign and the hit label.
            number <= 9999 -> {
                // 4位数内：显示 combo_hit_red + 红色数字
                // 添加结尾：combo_hit_red
                val hitView = AffinityImagePool.obtain(context)
                hitView.setImageResource(R.drawable.combo_hit_red)

                // 添加红色数字
                var n = number
                while (n > 0) {
                    val digit = (n % 10) % redDigits.size
                    val numView = AffinityImagePool.obtain(context)
                    numView.setImageResource(redDigits[digit])
                    digitViews.add(numView)
                    n /= 10
                }
                // Digits are extracted least significant first, so reversing restores reading
                // order; for 357 the loop adds 7, 5, 3 and the final list is 3, 5, 7, hit.
                digitViews.reverse()
                digitViews.add(hitView)
            }

            else -> {
                // 大于4位数：显示 4个9 + combo_num_add_red + combo_hit_red
                for (i in 0..3) {
                    val numView = AffinityImagePool.obtain(context)
                    numView.setImageResource(R.drawable.combo_num9_red)
                    digitViews.add(numView)
                }

                // 添加 "+" 符号（红色）
                val addView = AffinityImagePool.obtain(context)
                addView.setImageResource(R.drawable.combo_num_add_red)
                digitViews.add(addView)

                // 添加 "hit"（红色）末尾
                val hitView = AffinityImagePool.obtain(context)
                hitView.setImageResource(R.drawable.combo_hit_red)
                digitViews.add(hitView)
            }
        }

        return digitViews
    }
}
