package com.alsania.view.combo.flower

import com.alsania.ui.R

/**
 * The petal images a combo hit throws; ComboHitLayout picks one at random for each burst.
 */
object FlowerResources {

    @JvmField
    val drawableIds = intArrayOf(
        R.drawable.flower_bundle,
        R.drawable.icon_guesstel_flower,
        R.drawable.chestbox_item_game_flower
    )
}
