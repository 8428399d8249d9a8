/*
 * Shows a paged gift picker for an army group and posts the chosen gift as a reward from grantUid
 * to receiveUid. The constructor builds a GiftPagerAdapter over the gift list. createView inflates
 * the layout, adds one indicator per page and wires GiftPageChangeListener to keep the indicators
 * in step with the pager. The send button posts giftId, giftType and giftDate only when giftId is
 * nonzero, and SendGiftResultListener hands the reply to handleResponse.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alsania.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ArmyGiftPopup implements View.OnClickListener {

    private Context context;
    private DialogHelper listener;
    private ArrayList gifts;
    private String title;
    /**
     * Set when a send starts and cleared by handleResponse; while it is true, sendGift does
     * nothing, so repeated taps produce one request.
     */
    private boolean requesting=false;
    private int grantUid;
    private int receiveUid;
    private int armyGroupId;

    private ViewPager pager;
    private GiftPagerAdapter pagerAdapter;
    private View contentView;
    private TextView titleText;
    private Button sendButton;
    private ImageView closeImage;
    /**
     * Package-private because GiftPageChangeListener checks its children as pages change; it stays
     * null until createView runs.
     */
    RadioGroup indicatorGroup;

    /**
     * The selection that sendGift posts, where giftId 0 means nothing is chosen; package-private,
     * so other classes in this package can assign these fields.
     */
    int giftId;
    int giftType;
    int giftDate;

    public ArmyGiftPopup(Context context, DialogHelper listener, ArrayList gifts, String title,int receiveUid,int grantUid,int armyGroupId){
        this.context=context;
        this.listener=listener;
        this.gifts=gifts;
        this.title=title;
        this.armyGroupId=armyGroupId;
        this.grantUid=grantUid;
        this.receiveUid=receiveUid;
        pagerAdapter=new GiftPagerAdapter(this ,this.context,this.gifts);
        giftId=0;
    }

    /**
     * Adds size dot buttons, each 8 dp by 5 dp with an 8 dp left gap, and checks the first one; a
     * single page or none gets no dots. indicatorGroup must already be assigned, so this runs from
     * createView.
     */
    private void addIndicators(int size) {
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 5));
        lp.leftMargin=DensityUtils.dip2px(context, 8);
        if (size>1){
            for(int i = 0; i < size; i++) {
                RadioButton rb = new RadioButton(context);
                // An empty drawable hides the standard radio mark, leaving only the indicator
                // background visible.
                rb.setButtonDrawable(new BitmapDrawable());
                rb.setBackgroundResource(R.drawable.indicator);
                rb.setLayoutParams(lp);
                indicatorGroup.addView(rb);
            }
            ((RadioButton)indicatorGroup.getChildAt(0)).setChecked(true);
        }
    }

    private void sendGift() {
        if(!requesting) {
            requesting=true;

            RequestParams params = new RequestParams();
            params.putParam("armyGroupId", armyGroupId);
            params.putParam("grantUid",grantUid);
            params.putParam("reciveUid", receiveUid);
            params.putParam("giftId", giftId);
            params.putParam("giftType", giftType);
            params.putParam("giftDate", giftDate);


        // The reply reaches handleResponse through SendGiftResultListener, which is what resets
        // requesting.
        String url = BaseHttpRequest.buildUrl("armyservice/custarmygroupreward/updatecustarmyrewardsentgift.do", 1);

        ResponseParser parser = new ResponseParser(2);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser,context);
        request.executeWithMainHandler(new SendGiftResultListener(this));
        }
    }

    public View createView() {
        contentView = View.inflate(context, R.layout.ad_npc_gift_popup, null);
        titleText=(TextView) contentView.findViewById(R.id.tv_popup_title);
        titleText.setText(title);

        sendButton=(Button)contentView.findViewById(R.id.btn_send_gift);
        closeImage=(ImageView)contentView.findViewById(R.id.iv_gift_popup_close);
        pager=(ViewPager) contentView.findViewById(R.id.view_pager);
        indicatorGroup=(RadioGroup)contentView.findViewById(R.id.view_point_container);
        closeImage.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // one indicator per page of eight gifts
        int indicateCount=0;
        // Rounds up: 16 gifts give 2 pages, and 17 give 3 (17 / 8 = 2, plus 1 for the leftover).
        // This matches GiftPagerAdapter's page count, so indicator i pairs with page i; a null
        // list gives 0.
        if (gifts!=null){
            if (gifts.size()%8==0){
                indicateCount=gifts.size()/8;
            }else{
                indicateCount=gifts.size()/8+1;
            }
        }
        addIndicators(indicateCount);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new GiftPageChangeListener(this));

        return contentView;
    }

    /**
     * Clears requesting first, so even a null reply lets the user send again. A status equal to
     * ApiEndpoints.unusedCounter closes the dialog with a success toast; any other status shows
     * the server's message and leaves the popup open.
     */
    protected void handleResponse(HashMap response) {
        requesting=false;
        if (response!=null){
            String message= (String) response.get(ApiEndpoints.messageKey);
            int statusCode= (int) response.get( ApiEndpoints.statusCodeKey);
            if ( statusCode==ApiEndpoints.unusedCounter){
                listener.dismiss();
                Utils.showToastById(context, R.string.grant_gift_success);
            }else {
                Utils.showToast(context, message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send_gift:
                // 0 is the no-selection value set in the constructor, so a prompt is shown instead
                // of sending a request.
                if (giftId==0){
                    Toast.makeText(context,R.string.pls_select_gift,Toast.LENGTH_SHORT).show();
                }else {
                    sendGift();
                }
                break;
            case R.id.iv_gift_popup_close:
                listener.dismiss();
                break;
            default:
                break;
        }
    }
}
