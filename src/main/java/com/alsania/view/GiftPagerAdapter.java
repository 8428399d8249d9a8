/*
 * Splits the gift list into pages of eight and serves each page as a GridView backed by a
 * ShowGridAdapter that receives the popup as owner. The page count and the page sublists are
 * computed once, in the constructor.
 */
package com.alsania.view;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alsania.R;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {
    private ArrayList gifts;
    private Context context;
    private LayoutInflater inflater;

    private int pageCount=0;
    private SparseArray pages=new SparseArray();
    final ArmyGiftPopup owner;



    public GiftPagerAdapter( ArmyGiftPopup owner,Context context, ArrayList data) {
        super();
        this.owner=owner;
        this.gifts=data;
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (this.gifts!=null){
            if (this.gifts.size()%8==0){
                pageCount=this.gifts.size()/8;
            }else{
                pageCount=this.gifts.size()/8+1;
            }
        }

        // Page i covers indices 8i up to 8(i+1), and the last page ends at the list size. For
        // example, 19 gifts give the pages [0,8), [8,16) and [16,19).
        for (int i=0;i<pageCount;i++){
            int end=8*(i+1);
            if (i==pageCount-1){
                end=this.gifts.size();
            }
            pages.put(i,this.gifts.subList(i*8,end));
        }


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new grid is inflated for each page shown. The grid itself is returned as the key
        // object, so isViewFromObject compares by identity and destroyItem can remove it directly.
        GridView grid=(GridView) inflater.inflate(R.layout.ad_show_grid_simple, null);
        grid.setAdapter(new ShowGridAdapter(owner,(List) pages.get(position),context,grid));

        container.addView(grid);
        return grid;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
