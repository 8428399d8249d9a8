/*
 * Shows the photos of a VoteDetail as grid cells of a fixed height, loading each image and
 * attaching a click listener that knows the photo and its position. Photos come from
 * data.getPhotos() at construction and can be swapped later through update, which also records the
 * touched position and flag and refreshes the grid. A null VoteDetail or photo list gives an empty
 * grid instead of an error.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.Moment;
import com.alsania.model.VoteDetail;
import com.alsania.ui.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    private ArrayList<Moment> items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    int selectedIndex;
    Context context;
    int flag;
    int type;
    VoteDetail data;
    private int itemHeight;
    public GalleryAdapter(
            Context context, VoteDetail data, int type, int flag) {
        this.context = context;
        this.inflater = LayoutInflater.from(
                context
        );
        if (data!=null&&data.getPhotos()!=null) {
            // The cast needs the photos list to be an ArrayList at runtime, otherwise a
            // ClassCastException is thrown here.
            this.items = (ArrayList) data.getPhotos();
        }else{
            items = null;
        }
        this.data = data;
        this.type = type;
        this.flag = flag;
        this.imageLoader = ImageLoader.getInstance(context);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int windowHeight = wm.getDefaultDisplay().getHeight();
        // Each cell is 3/7 of the display height, using integer division; e.g. a height of 1920
        // gives 5760 / 7 = 822 pixels.
        itemHeight = windowHeight * 3 / 7;
    }

    public Moment getPhotoAt(int position) {
        if (items != null) {
            // An out-of-range position throws from ArrayList.get; a null list returns null
            // instead.
            return items.get(position);
        } else {
            return null;
        }
    }
    public void update(ArrayList<Moment> items, VoteDetail data,
                       int flag, int touchposition) {
        this.selectedIndex = touchposition;
        this.flag = flag;
        this.items = items;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getPhotoAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View object, ViewGroup viewGroup) {
        Moment data = getPhotoAt(i);
        SingleImageViewHolder holder;

        if (object == null) {
            holder = new SingleImageViewHolder(this);
            object = inflater.inflate(
                    R.layout.moment_grid_item, null, false
            );
            // The add tile of the shared grid layout is always hidden in this gallery.
            object.findViewById(R.id.grid_item_add).setVisibility(View.GONE);
            holder.image = (ImageView) object.findViewById(R.id.grid_item_image);
            View layout = object.findViewById(R.id.grid_item_content);
            // The height is set only when the view is created; recycled cells keep it.
            layout.getLayoutParams().height = itemHeight;
            object.setTag(holder);
        } else {
            holder = (SingleImageViewHolder) object.getTag();
        }

        // Only a non-null Moment is bound with an image and a click listener.
        if (data != null) {
            imageLoader.displayImage(data.getUrl(), holder.image, R.drawable.image_default);

            // The listener gets both the Moment and its position i.
            object.setOnClickListener(new PhotoClickListener3(this, data, i));
        }

        return object;
    }
}
