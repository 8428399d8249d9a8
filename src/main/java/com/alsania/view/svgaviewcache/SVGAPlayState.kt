package com.alsania.view.svgaviewcache

/**
 * Lifecycle states SVGAView records in playState, starting at Stop.
 */
enum class SVGAPlayState {
    Loading,
    Playing,
    Pause,
    Stop
}
