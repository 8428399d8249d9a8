/*
 * Splits a flat prop list into pages of up to eight and gives each page a GridView driven by its
 * own MagicPropAdapter. Pages are subList views of one list, so each page holds the list's own
 * beans, and resetStates can clear selection on all pages at once. The adapters of live pages are
 * tracked so that a tap on one page can rebind every shown grid.
 */
package com.media.beauty.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.media.beauty.MagicPropBean;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PropPagerAdapter extends PagerAdapter {
    private ArrayList<MagicPropBean> props;
    private HashMap<Integer, List<MagicPropBean>> pages = new HashMap<>();
    private Context context;
    private int pageCount;
    private LayoutInflater inflater;
    private String category;
    private List<MagicPropAdapter> gridAdapters = new ArrayList<>();

    public PropPagerAdapter(Context context, ArrayList<MagicPropBean> props, String type){
        initPages(context, props, type);
    }

    private void initPages(Context context, ArrayList<MagicPropBean> props, String type) {
        this.category = type;
        this.props = props;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Split the props into pages of eight items each
        if (this.props.size() % 8 == 0)
            pageCount = props.size() / 8;
        else
            pageCount = this.props.size() / 8 + 1;
        // Example: 20 props give 20 / 8 + 1 = 3 pages covering 0-8, 8-16 and 16-20. 16 props give
        // exactly 2 pages, and an empty list gives none.
        for (int i = 0; i < pageCount; i++){
            int end = (i + 1) * 8;
            // The last page ends at the list size, so a short final page takes the remainder.
            if (i == pageCount - 1)
                end = this.props.size();
            List<MagicPropBean> pageProps = this.props.subList(i * 8, end);
            pages.put(i, pageProps);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The GridView itself is the key that instantiateItem returns, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the adapter keeps resetStates from notifying a grid that is no longer shown.
        gridAdapters.remove(((GridView) object).getAdapter());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = (GridView) inflater.inflate(R.layout.show_magic_prop_grid, null);

        List<MagicPropBean> pageProps = pages.get(position);
        // Each time a page is built, its beans start unselected, so no marker survives a rebuild.
        for(int i = 0; i < pageProps.size(); i++){
            pageProps.get(i).state = 0;
        }
        MagicPropAdapter adapter = new MagicPropAdapter(pageProps, category, context, gridView);
        gridView.setAdapter(adapter);
        // The adapter of each live page is kept so resetStates notifies it. It is dropped
        // when its page is destroyed.
        gridAdapters.add(adapter);
        adapter.setPagerAdapter(this);
        container.addView(gridView);
        return gridView;
    }

    public void resetStates(){
        // Resets every bean across all pages, then rebinds each live grid so that its selection
        // markers hide.
        for (MagicPropBean propBean : props){
            propBean.state =0;
        }
        for (MagicPropAdapter adapter : gridAdapters){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved for the pager to restore.
        return null;
    }
}
