package com.alsania.view;

import android.graphics.Bitmap;

class WallpaperParticle {
    float angle;
    public Bitmap bitmap;
    int direction;
    WallpaperParticle(WallpaperView view, float x, float y, Bitmap bitmap) {
        this.owner = view;
        this.angle = 0.0F;
        this.phase = 0;
        this.turned = false;
        this.speed = 2.0F;
        this.x = x;
        this.y = y;
        this.bitmap = bitmap;
        // direction is 0 or 1 at random. scale lies in [0, 1).
        this.direction = view.random.nextInt(2);
        this.scale = view.random.nextFloat();
    }

    /**
     * Each step moves x by up to 4 px (speed 2 times scale times 2) and y by 4 px. For example,
     * scale 0.5 moves 2 px. With displayMode 104, particles rise and drift right until they pass a
     * third of the canvas width. After that, turned stays true and the random direction applies.
     */
    void update(float delta) {
        if (owner.displayMode == 104) {

            if (this.x >= owner.canvas.getWidth() / 3 && !this.turned) {
                this.turned = true;
            }

            if (this.turned) {
                if (this.direction == 0) {
                    this.x += this.speed * this.scale * 2.0F;
                } else {
                    this.x -= this.speed * this.scale * 2.0F;
                }

            } else {
                this.x += this.speed * this.scale * 2.0F;
            }
            this.y -= this.speed * 2.0F;
        } else {
            if (this.direction == 0) {
                this.x += this.speed * this.scale * 2.0F;
            } else {
                this.x -= this.speed * this.scale * 2.0F;
            }
            this.y += this.speed * 2.0F;
        }


    }

    float x;
    float y;
    int phase;
    boolean turned;
    float speed;
    float scale;
    final WallpaperView owner;

}
