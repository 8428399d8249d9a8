package com.alsania.config;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.alsania.net.glide.ImageLoadBuilder;
import com.alsania.net.glide.ViewBackgroundTarget;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 公共图片加载类
 */

public class ImageLoader2 {

    /** The url whose animation playSvga last attached to each view. */
    private static final Map<SVGAImageView, String> SVGA_URLS =
            Collections.synchronizedMap(new WeakHashMap<SVGAImageView, String>());

    /**
     * 普通加载
     *
     * @param context  上下文
     * @param url      图片url
     * @param imageView 显示控件
     */
    public static void load(Context context, String url, ImageView imageView) {
        // A new builder per call, so no options carry over between loads.
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        builder.setUrl(url)
                .setImageView(imageView)
                .load();
    }

    /**
     * 普通加载，不做居中裁剪
     *
     * @param context  上下文
     * @param url      图片url
     * @param imageView 显示控件
     */
    public static void loadNoCache(Context context, String url, ImageView imageView) {
        // The only difference from load is setCenterCrop(false). No cache option is set here.
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        builder.setUrl(url)
                .setCenterCrop(false)
                .setImageView(imageView)
                .load();
    }

    /**
     * 加载图片并指定占位图和失败图，不做居中裁剪
     *
     * @param context       上下文
     * @param url           url
     * @param placeholderId 占位图Id
     * @param errorHolder   加载失败Id
     * @param imageView     显示控件
     */
    public static void loadWithPlaceholderError(Context context, String url, int placeholderId, int errorHolder, ImageView imageView) {
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        builder.setUrl(url)
                .setCenterCrop(false)
                .setPlaceholder(placeholderId)
                .setError(errorHolder)
                .setImageView(imageView)
                .load();
    }

    /**
     * 仅url和控件作为参数，使用控件的Context加载
     *
     * @param url       图片url
     * @param imageView 显示控件
     */
    public static void loadFromView(String url, ImageView imageView) {
        // Uses the view's own context, so the caller needs no separate Context.
        ImageLoadBuilder builder = new ImageLoadBuilder(imageView.getContext());
        builder.setUrl(url)
                .setImageView(imageView)
                .load();
    }

    /**
     * 居中裁剪加载，并指定占位图和失败图
     *
     * @param context       上下文
     * @param url           图像url
     * @param placeholderId 占位图Id
     * @param errorHolder   加载失败Id
     * @param imageView     显示控件
     */
    public static void loadRounded(Context context, String url, int placeholderId, int errorHolder, ImageView imageView) {
        // Sets centre crop with placeholder and error images. No corner or circle transform is
        // applied here.
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        builder.setUrl(url)
                .setPlaceholder(placeholderId)
                .setCenterCrop(true)
                .setError(errorHolder)
                .setImageView(imageView)
                .load();
    }

    /**
     * 指定图片尺寸加载图片
     *
     * @param context   上下文
     * @param width     尺寸：宽
     * @param height    尺寸：高
     * @param url       url
     * @param imageView 显示控件
     */
    public static void loadSized(Context context, int width, int height, String url, ImageView imageView) {
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        builder.setUrl(url)
                .setOverrideSize(width, height)
                .setImageView(imageView)
                .load();
    }

    /**
     * 加载资源图片
     *
     * @param context   上下文
     * @param res       资源Id
     * @param imageView 显示控件
     */
    public static void loadResource(Context context, int res, ImageView imageView) {
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        // The load type string switches the builder to a resource id instead of a URL, so no URL
        // is set.
        builder
                .setLoadType("LOAD_TYPE_RES")
                .setCenterCrop(false)
                .setResId(res)
                .setImageView(imageView)
                .load();
    }

    /**
     * 加载圆形头像
     *
     * @param context   上下文
     * @param url       url
     * @param imageView 控件
     */
    public static void loadCircle(Context context, String url, ImageView imageView) {
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        // Centre crop is set before circle crop so the image is first filled to the view and then
        // cut to a circle.
        builder.setUrl(url)
                .setCenterCrop(true)
                .setCircleCrop(true)
                .setImageView(imageView)
                .load();
    }

    /**
     * 加载圆形头像 -简化
     *
     * @param url       url
     * @param imageView 控件
     */
    public static void loadCircleFromView(String url, ImageView imageView) {
        ImageLoadBuilder builder = new ImageLoadBuilder(imageView.getContext());
        builder.setUrl(url)
                .setCenterCrop(true)
                .setCircleCrop(true)
                .setImageView(imageView)
                .load();
    }

    /**
     * 加载圆形图片，并指定占位图和失败图
     *
     * @param context       上下文
     * @param url           图片url
     * @param placeholderId 占位图Id
     * @param errorHolder   错误Id
     * @param imageView     图像
     */
    public static void loadRoundedWithPlaceholder(Context context, String url, int placeholderId, int errorHolder, ImageView imageView) {
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        builder.setUrl(url)
                .setPlaceholder(placeholderId)
                .setError(errorHolder)
                .setCenterCrop(true)
                .setCircleCrop(true)
                .setImageView(imageView)
                .load();
    }

    /**
     * 加载资源图片，圆形显示
     *
     * @param context   上下文
     * @param res       资源Id
     * @param imageView 显示控件
     */
    public static void loadResourceCircle(Context context, int res, ImageView imageView) {
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        builder
                .setLoadType("LOAD_TYPE_RES")
                .setResId(res)
                .setCenterCrop(true)
                .setCircleCrop(true)
                .setImageView(imageView)
                .load();
    }

    /**
     * 加载圆角图片
     * @param context Activity Context
     * @param url 图片url
     * @param targetWidth 圆角半径
     * @param imageView 显示控件
     */
    public static void loadWithError(Context context, String url, int targetWidth, ImageView imageView) {
        // targetWidth is passed as the corner radius. No error or placeholder image is set here.
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        builder.setUrl(url)
                .setRoundCorners(true)
                .setCornerRadius(targetWidth)
                .setImageView(imageView)
                .load();
    }

    /**
     * 加载图片、错误图、占位图、圆角都设置
     * @param context Activity Context
     * @param url 图片url
     * @param targetWidth 圆角半径
     * @param resError 错误占位图
     * @param resPlaceholder 默认占位图
     * @param imageView 显示控件
     */
    public static void loadFull(Context context, String url, int targetWidth, int resPlaceholder, int resError,
                                ImageView imageView) {
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        builder.setUrl(url)
                .setCenterCrop(true)
                .setRoundCorners(true)
                .setCornerRadius(targetWidth)
                .setError(resError)
                .setPlaceholder(resPlaceholder)
                .setImageView(imageView)
                .load();
    }

    /**
     * 直接加载View的背景图
     *
     * @param context Activity Context
     * @param url url
     * @param view 视图
     */
    public static void loadInto(Context context, String url, View view) {
        // Passes 0 as both the placeholder id and the error id.
        loadIntoView(context, url, 0, 0, view);
    }

    /**
     * 直接加载View的背景图
     *
     * @param context Activity Context
     * @param url 图片url
     * @param resPlaceHolder 占位图
     * @param resError 加载失败图片
     * @param view 视图
     */
    public static void loadIntoView(Context context, String url, int resPlaceHolder, int resError, View view) {
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        builder.setUrl(url)
                .setCenterCrop(true)
                .setPlaceholder(resPlaceHolder)
                .setError(resError)
                .setTarget(new ViewBackgroundTarget(view))
                .load();
    }

    public static void loadSvga(Context context, String url, SVGAImageView svgaView) {
        // If a drawable parsed from the same url is already attached, it is resumed without parsing
        // again. A null drawable always leads to a fresh parse.
        String shown = SVGA_URLS.get(svgaView);
        if (svgaView.getDrawable() != null && (url == null ? shown == null : url.equals(shown))) {
            try {
                if (!svgaView.isAnimating()) {
                    svgaView.startAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If resuming throws, it falls back to a full parse and play.
                playSvga(context, url, svgaView);
            }
        } else {
            playSvga(context, url, svgaView);
        }
    }

    /**
     * 解析并播放svga动画
     *
     * @param context  上下文
     * @param url      动画名称
     * @param svgaView 显示动画的对象
     */
    public static void playSvga(Context context, String url, SVGAImageView svgaView) {
        // A new parser on every call. The String overload gets the name as given; loadSvgaFromUrl
        // is the variant that builds a URL.
        SVGAParser parser = new SVGAParser(context);
        parser.parse(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                // The drawable is replaced before starting, so an animation already on the view
                // gives way to the newly parsed one.
                svgaView.setImageDrawable(drawable);
                SVGA_URLS.put(svgaView, url);
                svgaView.startAnimation();
            }

            @Override
            public void onError() {
                //animation cancel if onError
                if (svgaView.isAnimating()) {
                    svgaView.stopAnimation();
                }
            }
        });
    }

    /**
     * 从url解析并播放svga动画
     *
     * @param context  上下文
     * @param url      动画url
     * @param svgaView 显示动画的对象
     */
    public static void loadSvgaFromUrl(Context context, String url, SVGAImageView svgaView) {
        SVGAParser parser = new SVGAParser(context);
        try {
            // new URL throws MalformedURLException on a bad string. It is caught below, so nothing
            // plays and nothing is reported to the caller.
            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                }

                // Parse errors are ignored, and the view keeps whatever it showed before.
                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止svga动画
     *
     * @param svgaView 显示动画的对象
     */
    public static void stopSvga(SVGAImageView svgaView) {
        if (svgaView.isAnimating()) {
            svgaView.stopAnimation();
        }
    }

    /** An image given by url (a configured icon) where a resource is loaded elsewhere. */
    public static void loadResource(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadCircle(Context context, String url, int placeholderId, int errorHolder, ImageView imageView) {
        loadRoundedWithPlaceholder(context, url, placeholderId, errorHolder, imageView);
    }

    /** With rounded corners of the given radius (px). */
    public static void loadWithPlaceholderError(Context context, String url, int cornerRadius, int placeholderId, int errorHolder, ImageView imageView) {
        ImageLoadBuilder builder = new ImageLoadBuilder(context);
        builder.setUrl(url)
                .setCenterCrop(true)
                .setRoundCorners(true)
                .setCornerRadius(cornerRadius)
                .setPlaceholder(placeholderId)
                .setError(errorHolder)
                .setImageView(imageView)
                .load();
    }
}
