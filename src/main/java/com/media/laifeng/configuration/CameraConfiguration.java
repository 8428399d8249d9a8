/*
 * Camera settings built through CameraConfigBuilder. The builder starts from 1280x720 at 15 fps
 * with the front camera, portrait orientation and auto focus. Only facing and orientation have
 * setters, and build copies all values into a new configuration. Afterwards the three enum fields
 * are final, while width, height and frameRate stay public and writable.
 */
package com.media.laifeng.configuration;

public final class CameraConfiguration{
    public final Orientation orientation;
    public final Facing facing;
    public final FocusMode focusMode;
    public int width,height,frameRate;

    private CameraConfiguration(CameraConfigBuilder builder){
        this.width = builder.width;
        this.height = builder.height;
        this.facing = builder.facing;
        this.frameRate = builder.frameRate;
        this.orientation = builder.orientation;
        this.focusMode = builder.focusMode;
    }

    /**
     * Builds an untouched builder, so it returns exactly the defaults listed in
     * CameraConfigBuilder.
     */
    public static CameraConfiguration createDefault(){
        return new CameraConfigBuilder().build();
    }




    public static class CameraConfigBuilder {
        private int width = 1280;
        private int height = 720;
        private int frameRate = 15;
        /**
         * These read the static default constants declared further down; the outer class has
         * finished initialising before any builder instance can be created.
         */
        private Facing facing = defaultFacing;
        private Orientation orientation = defaultOrientation;
        private FocusMode focusMode = defaultFocusMode;

        public CameraConfigBuilder setFacing(Facing facing) {
            this.facing = facing;
            return this;
        }

        public CameraConfigBuilder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }


        public CameraConfiguration build() {
            return new CameraConfiguration(this);
        }
    }

    public static final Facing defaultFacing = Facing.FRONT;
    public static final Orientation defaultOrientation = Orientation.PORTRAIT;
    public static final FocusMode defaultFocusMode = FocusMode.AUTO;

    /**
     * 聚焦模式
     */
    public enum FocusMode{
        /**
         * 相机自动聚焦
         */
        AUTO,
        /**
         * 手动聚焦
         */
        TOUCH
    }


    /**
     * 摄像头方向定义
     */
    public enum Facing{
        /**
         * 前置
         */
        FRONT,
        /**
         * 后置
         */
        BACK
    }

    /**
     * 摄像头方向
     */
    public enum Orientation{
        /**
         * 横屏
         */
        LANDSCAPE,
        /**
         * 竖屏
         */
        PORTRAIT
    }
}
