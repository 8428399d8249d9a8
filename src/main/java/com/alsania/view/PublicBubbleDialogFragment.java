/*
 * A bottom-anchored picker showing public bubbles in a two-column grid, whose look and close
 * behavior depend on the host. Inside AudioShowActivity it is a transparent, animated panel sized
 * from the screen; inside PublicBubbleActivity it fills the height and finishes that activity on
 * dismissal. Item taps and dismissals go to BubbleActionListener, which must be set before the
 * picker shows, since both paths call it directly. The right nav button opens the bubble settings
 * screen and passes the host kind in a "type" extra.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.adapter.BubbleAdapter;
import com.alsania.domain.PublicBubbleBean;
import com.alsania.ui.PublicBubbleActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowPublicBubbleSettingActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Objects;

public class PublicBubbleDialogFragment extends DialogFragment{
    private Activity activity;
    private View rootView;
    private Button rightButton;
    private Button leftButton;
    private NavClickListener clickListener;
    private ArrayList<PublicBubbleBean> bubbles;
    private BubbleAdapter adapter;
    private BubbleActionListener listener;

    public PublicBubbleDialogFragment(Activity activity, ArrayList<PublicBubbleBean> bubbles) {
        this.activity = activity;
        this.bubbles = bubbles;
    }

    /**
     * The constructor the framework rebuilds the picker with after a rotation or a process restore:
     * its list and listener came from a PublicBubbleController that is not rebuilt, so onCreate
     * closes it.
     */
    public PublicBubbleDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A framework-recreated instance has no bubbles and is closed without saving state, but
        // the setup below still runs for it.
        if (bubbles == null) {
            dismissAllowingStateLoss();
        }
        if (activity instanceof AudioShowActivity) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_transparent);
        }
        else if (activity instanceof PublicBubbleActivity) {
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.public_bubble, container, false);
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        clickListener = new NavClickListener();
        leftButton = rootView.findViewById(R.id.btn_nav_left);
        rightButton = rootView.findViewById(R.id.btn_nav_right);
        TextView titleTv = rootView.findViewById(R.id.tv_nav_title);
        TextPaint textPaint = titleTv.getPaint();
        // Fill-and-stroke with a 0.7 px stroke thickens the title text.
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(0.7f);

        RecyclerView recyclerView = rootView.findViewById(R.id.public_bubble_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(activity,2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BubbleAdapter(activity, R.layout.layout_public_bubble_item, bubbles);
        adapter.setOnItemActionListener(new BubbleAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int position, int sid, int uid) {
                // Each tap is forwarded unchanged to the BubbleActionListener.
                listener.onItemSelected(position, sid, uid);
            }
        });
        // Half the width left over after two 160dp columns and 15dp becomes the left inset.
        // Example: a 1080 px screen at 3x density gives 1080 - 960 - 45 = 75, so the inset is 37
        // px.
        int padding = Utils.getScreenWidth() - DensityUtil.dpToPx(160.0F) * 2 - DensityUtil.dpToPx(15.0F);
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(padding / 2,0,0,0);

        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        return rootView;
    }

    /**
     * Call after changing the list given to the constructor, and only once onCreateView has built
     * the adapter.
     */
    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity instanceof AudioShowActivity) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_transparent);
        }
        else if (activity instanceof PublicBubbleActivity) {
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            if (activity instanceof AudioShowActivity) {
                window.setWindowAnimations(R.style.animationStyle);
            }
            else if (activity instanceof PublicBubbleActivity) {

            }


            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager wm = getActivity().getWindowManager();
                if (wm != null) {
                    wm.getDefaultDisplay().getMetrics(dm);

                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM;
                    params.width = (ViewGroup.LayoutParams.MATCH_PARENT);
                    if (activity instanceof AudioShowActivity) {
                        // The audio room height is the screen height minus three quarters of the
                        // display width, the status bar and 72dp. Example: 2340 px tall, 1080 px
                        // wide, a 72 px status bar and 3x density give 2340 - 810 - 72 - 216 =
                        // 1242.
                        params.height =  (Utils.getScreenHeightAppCtx()) - (StatusBarUtils.getDisplayWidth() * 3 / 4) - StatusBarUtils.getStatusBarHeight() - DensityUtil.dpToPx(72.0F);
                    }
                    else if (activity instanceof PublicBubbleActivity) {
                        params.height = (ViewGroup.LayoutParams.MATCH_PARENT);
                        boolean isSupport = StatusBarUtils.setLightStatusBarMode(activity, window);
                        // The status bar is opaque white (-1) when light mode is supported,
                        // otherwise opaque black (-16777216).
                        StatusBarUtils.setStatusBarColor(window,activity,isSupport? -1 :  -16777216, 0);
                    }




                    // Nothing behind the panel is dimmed.
                    params.dimAmount = 0.0f;
                    window.setAttributes(params);
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (activity instanceof AudioShowActivity) {
            listener.onDismissed();
        }
        else if (activity instanceof PublicBubbleActivity) {
            activity.finish();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private class NavClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_nav_left:{
                    // For AudioShowActivity the listener is notified by onDismiss instead.
                    dismiss(); // 关闭Dialog
                    // Outside the audio room, onDismissed is called here directly, in addition to
                    // onDismiss finishing PublicBubbleActivity.
                    if (!(activity instanceof AudioShowActivity)) {
                        listener.onDismissed();
                    }
                    break;
                }
                case R.id.btn_nav_right: {// 打开公屏弹幕设置
                    Intent intent = new Intent();
                    intent.setClass(activity, ShowPublicBubbleSettingActivity.class);
                    if (activity instanceof AudioShowActivity) {
                        // Type 0 marks the audio room host and 1 marks PublicBubbleActivity; any
                        // other host sends no type.
                        intent.putExtra("type", 0);
                    }
                    else if (activity instanceof PublicBubbleActivity ) {
                        intent.putExtra("type", 1);
                    }
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * onDismissed fires when the picker closes. onItemSelected receives the tapped position and
     * the sid and uid supplied by BubbleAdapter.
     */
    public interface BubbleActionListener{
        void onDismissed();
        void onItemSelected(int position, int sid, int uid);
    }

    public void setBubbleActionListener(BubbleActionListener listener){
        this.listener = listener;
    }

}
