/*
 * Particle animation in which bitmaps drift across the canvas. By default they fall from the top
 * with a sideways drift; in display mode 104 they rise from the bottom and spread out past a third
 * of the width. setBitMaps resets the particles and starts a handler loop that redraws about every
 * 15 ms while isShowing is true. Each onDraw adds, moves and draws particles and drops those that
 * have left the canvas. finish ends the loop and releases the sets, so setBitMaps cannot be used
 * afterwards.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class WallpaperView extends View {
    public boolean isShowing = true;
    /**
     * Bound to the thread that builds the view; each message redraws and, while isShowing holds,
     * posts the next one 15 ms later.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            invalidate();
            if (isShowing) {
                sendEmptyMessageDelayed(0, 15);// 1000/66=15
            }
        }
    };
    Random random = new Random();
    private Set<FloatingBitmap> sprites = new HashSet<FloatingBitmap>();// 用来存放每次可见的子图，因为每次完全重绘，需要重画全部
    private Set<FloatingBitmap> removedSprites = new HashSet<FloatingBitmap>();// 用来存放因为移出屏幕，而需要移出对象。
    private List<Bitmap> bitmaps;// 图片集合
    /**
     * Picked again at random on every frame, so each new particle takes a random image from the
     * list.
     */
    private Bitmap currentBitmap;
    /**
     * Last canvas given to onDraw; FloatingBitmap reads its size for the turn point and the start
     * height.
     */
    Canvas canvas;// 画布
    /**
     * Frames since the last particle was added; it counts only while fewer than 16 are alive.
     */
    int frameCount;
    int displayMode;

    public WallpaperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperView(Context context) {
        super(context);
    }

    /**
     * 判断是否立即停止重绘
     *
     * @param isShowing true or false
     */
    public void isShowing(boolean isShowing) {
        // False lets the message already queued draw one more frame and then ends the loop. True
        // redraws once but does not restart a loop that has ended.
        this.isShowing = isShowing;
        if (isShowing) {
            invalidate();
        }
    }

    /**
     * 持有对象充分做好回收
     */
    public void finish() {
        isShowing = false;
        handler.removeMessages(0);
        if (sprites != null) {
            sprites.clear();
            sprites = null;
        }
        if (removedSprites != null) {
            removedSprites.clear();
            removedSprites = null;
        }
        if (bitmaps != null) {
            bitmaps.clear();
            bitmaps = null;
        }
    }

    /**
     * Clears any queued frame first, so repeated calls never run two loops at once.
     */
    private void scheduleRedraw() {
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        super.onDraw(canvas);
        if (bitmaps != null) update(canvas);
    }

    /**
     * The list must be non-empty, because the next draw picks a random index and Random.nextInt(0)
     * throws.
     */
    public void setBitMaps(List<Bitmap> bitmaps, int display) {
        this.displayMode = display;
        this.bitmaps = bitmaps;
        this.sprites.clear();
        this.removedSprites.clear();
        scheduleRedraw();
    }

    /**
     * The first particle appears at once. After that one more is added each time frameCount passes
     * 30, i.e. every 31 frames or roughly half a second, up to 16.
     */
    private void update(Canvas canvas) {
        int num = random.nextInt(bitmaps.size());
        currentBitmap = bitmaps.get(num);
        if (currentBitmap == null) {
            throw new IllegalArgumentException("Bitmap is null!pleast call setBitMaps method frist!");
        }
        //添加第一个子图
        if (sprites.size() == 0) {
            if (displayMode == 104) {
                // In mode 104 the first particle starts at the left edge, one bitmap height below
                // the canvas; later ones start at the bottom edge at a random x in the left half.
                sprites.add(new FloatingBitmap(0, this.canvas.getHeight() + currentBitmap.getHeight(), currentBitmap));
            } else {
                sprites.add(new FloatingBitmap(random.nextFloat() * canvas.getWidth(), -currentBitmap.getHeight(), currentBitmap));

            }
        }
        //添加其余动态子图
        if (sprites.size() < 16) {//最多16个子图
            frameCount++;
            if (frameCount > 30) {//每30帧最多添加一个粒子
                frameCount = 0;

                if (displayMode == 104) {
                    sprites.add(new FloatingBitmap(random.nextFloat() * canvas.getWidth() / 2, this.canvas.getHeight(), currentBitmap));

                } else {
                    sprites.add(new FloatingBitmap(random.nextFloat() * canvas.getWidth(), -currentBitmap.getHeight(), currentBitmap));

                }
            }
        }
        //画图、处理屏幕外图片
        for (FloatingBitmap sprite : sprites) {
            sprite.update(0);
            canvas.drawBitmap(sprite.bitmap, sprite.x, sprite.y, null);
            //排空屏幕外图片对象。
            if(sprite.x > canvas.getWidth() ||
                    sprite.x < -sprite.bitmap.getWidth() ||
                    (displayMode == 104 ? sprite.y < -sprite.bitmap.getHeight() : sprite.y > canvas.getHeight())) {
                removedSprites.add(sprite);
            }
        }
        //排除屏幕外的点子
        sprites.removeAll(removedSprites);
        removedSprites.clear();// 清空removed，下次循环使用
    }


    /**
     * Moves 4 px vertically per frame and under 4 px sideways, scaled by a random speedFactor in
     * [0, 1).
     */
    class FloatingBitmap {
        float x;// x坐标
        float y;// y坐标

        float swayOffset = 0;
        int frames = 0;
        boolean turned = false;
        int direction;
        float speed = 2;
        float speedFactor;
        public Bitmap bitmap;

        FloatingBitmap(float x, float y, Bitmap drawable) {
            this.x = x;
            this.y = y;
            this.bitmap = drawable;
            this.direction = random.nextInt(2);//方向 0向右，1向左
            this.speedFactor = random.nextFloat();//速率
        }

        /**
         * In mode 104 a particle moves right until x reaches a third of the canvas width, then
         * keeps its random direction for good; particles spawned past that point turn on their
         * first frame. Otherwise they drift in their direction from the start, e.g. speedFactor
         * 0.5 gives 2 px per frame.
         */
        void update(float elapsed) {
            if (displayMode == 104) {
                if (x >= canvas.getWidth() / 3 && !turned) {
                    turned = true;
                }
                if (turned) {
                    if (direction == 0) {
                        this.x += speed * speedFactor * 2;
                    } else {
                        this.x -= speed * speedFactor * 2;
                    }
                } else {
                    this.x += speed * speedFactor * 2;
                }
                this.y -= speed * 2;
            } else {
                if (direction == 0) {
                    this.x += speed * speedFactor * 2;
                } else {
                    this.x -= speed * speedFactor * 2;
                }
                this.y += speed * 2;
            }
        }
    }

}
