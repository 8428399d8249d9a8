package com.alsania.show.utils.pk;

/**
 * Sizes the room layout needs from the PK panels.
 */
public class PkLayoutSize {
    /**
     * The gold-centre panel (the default PK style) is one design row taller than the plain PK
     * panel, so views placed under it move down by that row.
     */
    public static final int extraTopMargin = PkGoldCenterManager.unitWidth;
}
