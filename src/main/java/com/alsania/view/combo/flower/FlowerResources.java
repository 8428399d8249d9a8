package com.alsania.view.combo.flower;

import com.alsania.ui.R;

/**
 * The pictures a combo hit's flower burst picks from.
 */
public class FlowerResources {

    public static final int[] drawableIds = {
            R.drawable.flower_bundle,
            R.drawable.chestbox_item_game_flower,
    };
}
