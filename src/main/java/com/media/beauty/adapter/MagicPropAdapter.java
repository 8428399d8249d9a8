/*
 * Binds a page of magic props to a grid of cells and turns a tap on a cell into an effect request
 * posted on the EventBus. getView fills each recycled cell from its bean's state and from whether
 * a cached package exists under a folder named by the MD5 of the prop's download URL. A tap clears
 * the selection in this grid and, when a pager adapter is set, on every page, then marks the
 * tapped bean with state 1. Subcategory 1 follows the drop-motion path and subcategory 2 the
 * Faceunity path. A package that is not cached is downloaded and unzipped, and the effect is
 * applied only if its prop is still selected when the download ends.
 */
package com.media.beauty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.media.beauty.MagicPropBean;
import com.media.beauty.effect.EffectParams;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.MagicPropEvent;
import com.alsania.ui.R;
import com.alsania.utils.AppConfig;
import com.alsania.utils.FileDownloader2;
import com.alsania.utils.Md5Utils;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MagicPropAdapter extends BaseAdapter {
    /**
     * Beans of this page; state 1 marks the selected one. The pager adapter holds the same bean
     * objects, so it can reset them.
     */
    private List<MagicPropBean> props;
    private LayoutInflater inflater;
    /**
     * Grid this adapter fills; a tap walks its visible children to hide their selection markers.
     */
    private GridView gridView;
    private ImageLoader imageLoader;
    /**
     * Set by the pager after construction; while null, a tap clears selection on this page only.
     */
    private PropPagerAdapter pagerAdapter;
    private Context context;

    public void setPagerAdapter(PropPagerAdapter pagerAdapter){
        this.pagerAdapter = pagerAdapter;
    }

    /**
     * Builds the Faceunity cache folder from cachePath, then magicDrop/Faceunity, then the MD5
     * name, and returns it as an absolute path.
     */
    public String getFaceunityPath(String md5){
        String path = AppConfig.cachePath + "magicDrop"
                + File.separator + "Faceunity"
                + File.separator + md5;
        File file = new File(path);
        return file.getAbsolutePath();

    }

    /**
     * A package counts as downloaded when anything exists at that path; its contents are not
     * checked.
     */
    public boolean isFaceunityDownloaded(String md5){
        String path = getFaceunityPath(md5);
        if (path != null) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }


    /**
     * Same layout as the Faceunity path but under a Drop folder, and returned as built rather than
     * made absolute.
     */
    public String getDropPath(String md5){
        return AppConfig.cachePath + "magicDrop"
                + File.separator + "Drop"
                + File.separator + md5;
    }

    public boolean isDropDownloaded(String md5){
        File file = new File(getDropPath(md5));
        return file.exists();
    }

    /**
     * The context feeds the inflater and the image loader. The grid is the one whose children
     * onClick walks.
     */
    public MagicPropAdapter(List<MagicPropBean> props, String type, Context context, GridView gridView){
        this.props = props;
        this.context = context;
        this.gridView = gridView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(this.context);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return props == null ? 0 : props.size();
    }

    @Override
    public Object getItem(int position) {
        return props.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates a new cell only when no recycled view is given. The holder stored as the tag
        // saves repeated findViewById calls on later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.show_magic_prop_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_gift_item);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_gift_item_name);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_show_gift);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_magic_prop_selected);
            holder.downloadIcon = (ImageView)convertView.findViewById(R.id.iv_download_selected);
            holder.progressIcon = (ImageView)convertView.findViewById(R.id.iv_download_progress);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MagicPropBean propBean = props.get(position);
        // A recycled cell may still show an earlier marker, so it is hidden first and shown again
        // only for state 1.
        holder.selectedIcon.setVisibility(View.GONE);
        // A fresh listener on each bind ties the tap to this position's bean and this cell's
        // holder.
        holder.container.setOnClickListener(new PropClickListener(propBean, position, holder));
        if (propBean.state == 1){
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }

        // Position 0 without a picture URL is the off item: it gets a fixed icon, centred, and no
        // download marker.
        if(position == 0 && propBean.magicPicUrl == null){ //关闭
            holder.icon.setImageResource(R.drawable.off_magic_prop);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER);
            holder.downloadIcon.setVisibility(View.INVISIBLE);
        }else{  //非关闭
            // Without a download URL, neither the icon nor the download marker is set.
            String downLoadUrl = props.get(position).downloadUrl;
            if (downLoadUrl != null){
                // The MD5 of the URL names the cached folder, so the same URL always maps to the
                // same folder checked by isDropDownloaded or isFaceunityDownloaded.
                String md5 = Md5Utils.md5(downLoadUrl);
                imageLoader.displayImage(propBean.magicPicUrl, holder.icon);
                // The download marker shows only when the folder for the prop's subcategory is
                // missing. Only subcategories 1 and 2 set it.
                if(props.get(position).subcategory == 1){ //DropMotion
                    if(isDropDownloaded(md5)) {
                        //显示已下载
                        holder.downloadIcon.setVisibility(View.INVISIBLE);
                    } else{
                        //显示未下载
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                    }
                }else if (props.get(position).subcategory == 2){  //Faceunity
                    if(isFaceunityDownloaded(md5)) {
                        //显示已下载
                        holder.downloadIcon.setVisibility(View.INVISIBLE);
                    } else{
                        //显示未下载
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Views of one cell, found once at inflation and reused on each bind.
     */
    private class ViewHolder {
        ImageView icon;
        TextView nameText;
        LinearLayout container;
        public ImageView selectedIcon;
        public ImageView downloadIcon;
        public ImageView progressIcon;
    }

    /**
     * Handles a tap on one cell, using the bean, position and holder captured when that cell was
     * bound.
     */
    class PropClickListener implements View.OnClickListener{
        private MagicPropBean prop;
        private int position;
        private ViewHolder holder;

        public PropClickListener(MagicPropBean prop, int position, ViewHolder holder){
            this.prop = prop;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Taps that Utils.isFastClick rejects are ignored before any state changes.
            if (Utils.isFastClick()) {
                return;
            }
            // Hides the marker on every cell the grid currently holds as a child. The beans are
            // reset below.
            for (int i = 0; i < gridView.getChildCount(); i++){
                View child = gridView.getChildAt(i);
                View selectedImage = child.findViewById(R.id.iv_magic_prop_selected);
                selectedImage.setVisibility(View.GONE);
            }
            // Clears state on every bean of every page and rebinds the live grids, so a selection
            // on another page is removed too.
            if (pagerAdapter != null)
                pagerAdapter.resetStates();
            if(props == null)
                props = new ArrayList<MagicPropBean>();
            for(int i = 0; i < MagicPropAdapter.this.props.size(); i++){
                MagicPropAdapter.this.props.get(i).state = 0;
            }
            // State is set after both resets, so only this bean holds state 1. The download
            // callbacks read it later to decide whether to apply the effect.
            MagicPropAdapter.this.props.get(position).state = 1;
            v.findViewById(R.id.iv_magic_prop_selected).setVisibility(View.VISIBLE);
            // The off item is position 0 with neither a download URL nor a picture URL. It removes
            // the current effect rather than applying one.
            if(position == 0 && TextUtils.isEmpty(props.get(position).downloadUrl)
                    && TextUtils.isEmpty(props.get(position).magicPicUrl)){

                //关闭道具
                if(props.get(position).subcategory == 1){ //DropMotion
                    EventBus.getDefault().post(new MagicPropEvent(MagicPropEvent.Type.HIDE_MAGIC_PROP));

                }else if(props.get(position).subcategory == 2){ //Faceunity
                    // Posts an EffectParams named none, with no URLs, mode 1 and type 0, on the
                    // Faceunity channel.
                    EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.USE_FACE_UNITY_PROP_BY_ANCHOR, new EffectParams("none", null, 1, 0)));

                }
            }else{
                String url = props.get(position).downloadUrl;
                // Uses the same MD5 key as getView, so this cache check agrees with the marker
                // shown in the cell.
                String md5 = Md5Utils.md5(url);
                if(props.get(position).subcategory == 1){ //DropMotion
                    // The current drop effect is hidden before the cached one is shown or a
                    // download starts.
                    EventBus.getDefault().post(new MagicPropEvent(MagicPropEvent.Type.HIDE_MAGIC_PROP));

                    // A cached package is shown at once from its folder. Otherwise a spinner runs
                    // until the download callback hides it.
                    if(isDropDownloaded(md5)) {
                        String path = getDropPath(md5);
                        //显示已下载
                        EventBus.getDefault().post(new MagicPropEvent(MagicPropEvent.Type.SHOW_MAGIC_PROP, path));


                    } else{
                        //显示未下载
                        showLoading();
                        downloadDrop(props.get(position).downloadUrl);
                    }

                }else if (props.get(position).subcategory == 2){  //Faceunity
                    // When cached, the request carries the download URL and the cached folder,
                    // with mode 1 and type 1. Otherwise the spinner runs while the package
                    // downloads.
                    if(isFaceunityDownloaded(md5)) {
                        //显示已下载

                        EffectParams effectParams = new EffectParams("", new String[]{url}, new String[]{getFaceunityPath(md5)}, 1, 1);
                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.USE_FACE_UNITY_PROP_BY_ANCHOR, effectParams));

                    } else{
                        //显示未下载
                        showLoading();
                        downloadFaceunity(props.get(position).downloadUrl);
                    }
                }


            }


        }

        /**
         * Downloads a zip named by the URL's MD5 into AppConfig.faceunityPath; the listener below
         * unzips it and applies the effect.
         */
        protected void downloadFaceunity(final String url){
            String md5 = Md5Utils.md5(url);
            FileDownloader2 downloader = new FileDownloader2(url, ".zip", md5,
                    AppConfig.faceunityPath, new FileDownloader2.DownloadListener2() {
                @Override
                public void updataProgress(int total, int progress) {
                }

                @Override
                public void filePath(String localPath) {
                    // Only a path that contains .zip after its first character is handled.
                    if (localPath != null && localPath.indexOf(".zip") > 0) {
                        File zipFile = new File(localPath);
                        Utils.unzip(zipFile);
                        // The folder is the path cut at the first .zip; for example
                        // /cache/ab12.zip gives /cache/ab12.
                        String folderPath = localPath.substring(0,
                                localPath.indexOf(".zip"));
                        File folder = new File(folderPath);
                        EffectParams effectParams = new EffectParams("", new String[]{url}, new String[]{folder.getAbsolutePath()}, 1, 1);
                        // Applies the effect only while this prop is still selected, since another
                        // prop may have been tapped during the download. The markers are updated
                        // either way.
                        if (prop.state == 1) {
                            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.USE_FACE_UNITY_PROP_BY_ANCHOR, effectParams));
                        }
                        holder.downloadIcon.setVisibility(View.INVISIBLE);
                        hideLoading();
                    }
                }
            });
            downloader.start();
        }

        /**
         * Same flow as downloadFaceunity, but into AppConfig.dropPath, and the result is posted as
         * a drop-motion show event.
         */
        protected void downloadDrop(final String url){
            String md5 = Md5Utils.md5(url);
            FileDownloader2 downloader = new FileDownloader2(url, ".zip", md5,
                    AppConfig.dropPath, new FileDownloader2.DownloadListener2() {
                @Override
                public void updataProgress(int total, int progress) {
                }

                @Override
                public void filePath(String localPath) {
                    // Unlike the Faceunity callback, this one handles every returned path and
                    // hides the download marker before unzipping.
                    holder.downloadIcon.setVisibility(View.INVISIBLE);
                    File zipFile = new File(localPath);
                    Utils.unzip(zipFile);
                    String folderPath = localPath.substring(0,
                            localPath.indexOf(".zip"));
                    // As above, the show event is sent only while this prop is still selected.
                    if (prop.state == 1) {
                        EventBus.getDefault().post(new MagicPropEvent(MagicPropEvent.Type.SHOW_MAGIC_PROP, folderPath));
                    }
                    hideLoading();
                }
            });
            downloader.start();
        }

        /**
         * Shows the progress icon and spins it with a linear interpolator, so the rotation runs at
         * constant speed.
         */
        private void showLoading(){
            holder.progressIcon.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            if (animation != null) {
                holder.progressIcon.startAnimation(animation);
            }
        }

        /**
         * Clearing the animation stops the spin; hiding the view alone would leave the animation
         * attached.
         */
        private void hideLoading(){
            holder.progressIcon.setVisibility(View.GONE);
            holder.progressIcon.clearAnimation();
        }
    }
}
