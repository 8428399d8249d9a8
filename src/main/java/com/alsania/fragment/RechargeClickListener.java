/*
 * Handles every click on the recharge screen: the back button, the conversion button and the
 * payment-way items. A view's Integer tag is used as its code when it has one, and its resource id
 * otherwise. Each payment code opens its payment activity with a title, the code itself as "type"
 * and a "category" of 1. The phone-card ways also pass hint strings for a number field and a
 * password field. The conversion button opens one of two conversion screens, depending on a stored
 * switch and on the arrays that RechargeFragment filled from its last successful reply.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alsania.R;
import com.alsania.pay.SMSActivity;
import com.alsania.ui.AliRechargeActivity;
import com.alsania.ui.ConvertActivity;
import com.alsania.ui.NewConvertActivity;
import com.alsania.ui.RechargeActivity;
import com.alsania.ui.WXPayActivity;
import com.alsania.ui.YBDepositPayActivity;
import com.alsania.ui.UnipayRechargeActivity;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class RechargeClickListener implements android.view.View.OnClickListener {
    /**
     * The fragment supplies the context, the hosting activity, the strings and the fetched
     * balances that every branch reads.
     */
    final RechargeFragment owner;

    RechargeClickListener(RechargeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = 0;
        // Tagged views are matched by their tag, which must be an Integer or the cast throws
        // ClassCastException. Untagged views such as the back and conversion buttons are matched
        // by their layout id.
        if (view.getTag() == null) {
            id = view.getId();
        } else {
            id = ((Integer) view.getTag()).intValue();
        }
        switch (id) {
            // Back closes the hosting activity, not just this fragment.
            case R.id.back_button:
                owner.activity.finish();
                break;

            // The fragment's own startActivity is used, so the application context held in
            // owner.context only names the package for the Intent.
            case 103:
                Intent rechargeIntent = new Intent(owner.context, RechargeActivity.class);
                rechargeIntent.putExtra("title", owner.getString(R.string.pay_way_telecom_edittion));
                rechargeIntent.putExtra("type", 103);
                rechargeIntent.putExtra("nohint", owner.getString(R.string.phone_no_hint));
                rechargeIntent.putExtra("pwhint", owner.getString(R.string.phone_pw_hint));
                rechargeIntent.putExtra("category", 1);
                owner.startActivity(rechargeIntent);
                break;

            // Cases 106 and 124 send identical extras apart from "type", and so do 112 and 125
            // further down.
            case 106:
                Intent rechargeIntent106 = new Intent(owner.context, RechargeActivity.class);
                rechargeIntent106.putExtra("title", owner.getString(R.string.pay_way_unicom_edittion));
                rechargeIntent106.putExtra("type", 106);
                rechargeIntent106.putExtra("nohint", owner.getString(R.string.unicome_recharge_orderid_str));
                rechargeIntent106.putExtra("pwhint", owner.getString(R.string.unicome_recharge_cardpsd_str));
                rechargeIntent106.putExtra("category", 1);
                owner.startActivity(rechargeIntent106);
                break;

            case 112:
                Intent intent112 = new Intent(owner.context, RechargeActivity.class);
                intent112.putExtra("title", owner.getString(R.string.pay_way_mobile_edittion));
                intent112.putExtra("type", 112);
                intent112.putExtra("nohint", owner.getString(R.string.mobile_no_hint));
                intent112.putExtra("pwhint", owner.getString(R.string.mobile_pw_hint));
                intent112.putExtra("category", 1);
                owner.startActivity(intent112);
                break;

            // This way, like 118, 121, 122 and 131, passes no hint extras.
            case 116:
                Intent alipayIntent = new Intent(owner.context, AliRechargeActivity.class);
                alipayIntent.putExtra("title", owner.getString(R.string.pay_way_aliPay_edittion));
                alipayIntent.putExtra("type", 116);
                alipayIntent.putExtra("category", 1);
                owner.startActivity(alipayIntent);
                break;

            case 118:
                // Without a ready SIM card, only a toast is shown and no screen opens.
                if (Utils.isSimCardReady(owner.context)) {
                    Intent smsIntent = new Intent(owner.context, SMSActivity.class);
                    smsIntent.putExtra("title", owner.getString(R.string.pay_way_sms_edittion));
                    smsIntent.putExtra("type", 118);
                    smsIntent.putExtra("category", 1);
                    owner.startActivity(smsIntent);
                } else {
                    Utils.showToastResId(owner.context, R.string.str_msg_about_sim_card_disable_hint);
                }

                break;

            // Code 119 uses the phone hints, like 103, but opens a different activity.
            case 119:
                Intent intent119 = new Intent(owner.context, UnipayRechargeActivity.class);
                intent119.putExtra("title", owner.getString(R.string.str_pay_news));
                intent119.putExtra("type", 119);
                intent119.putExtra("nohint", owner.getString(R.string.phone_no_hint));
                intent119.putExtra("pwhint", owner.getString(R.string.phone_pw_hint));
                intent119.putExtra("category", 1);
                owner.startActivity(intent119);

                break;

            // Codes 121 and 122 open the same activity and differ only in title and type.
            case 121:
                Intent yeepayIntent = new Intent(owner.context, YBDepositPayActivity.class);
                yeepayIntent.putExtra("title", owner.getString(R.string.pay_way_yeepay_bank_edittion));
                yeepayIntent.putExtra("type", 121);
                yeepayIntent.putExtra("category", 1);
                owner.startActivity(yeepayIntent);
                break;

            case 122:
                Intent intent122 = new Intent(owner.context, YBDepositPayActivity.class);
                intent122.putExtra("title", owner.getString(R.string.yeepay_heka_bank_recharge));
                intent122.putExtra("type", 122);
                intent122.putExtra("category", 1);
                owner.startActivity(intent122);
                break;

            // Codes 103, 123 and 126 send the same title and hints, so the receiving screen can
            // tell them apart only by "type".
            case 123:
                Intent intent123 = new Intent(owner.context, RechargeActivity.class);
                intent123.putExtra("title", owner.getString(R.string.pay_way_telecom_edittion));
                intent123.putExtra("type", 123);
                intent123.putExtra("nohint", owner.getString(R.string.phone_no_hint));
                intent123.putExtra("pwhint", owner.getString(R.string.phone_pw_hint));
                intent123.putExtra("category", 1);
                owner.startActivity(intent123);
                break;

            case 124:
                Intent intent124 = new Intent(owner.context, RechargeActivity.class);
                intent124.putExtra("title", owner.getString(R.string.pay_way_unicom_edittion));
                intent124.putExtra("type", 124);
                intent124.putExtra("nohint", owner.getString(R.string.unicome_recharge_orderid_str));
                intent124.putExtra("pwhint", owner.getString(R.string.unicome_recharge_cardpsd_str));
                intent124.putExtra("category", 1);
                owner.startActivity(intent124);
                break;

            case 125:
                Intent intent125 = new Intent(owner.context, RechargeActivity.class);
                intent125.putExtra("title", owner.getString(R.string.pay_way_mobile_edittion));
                intent125.putExtra("type", 125);
                intent125.putExtra("nohint", owner.getString(R.string.mobile_no_hint));
                intent125.putExtra("pwhint", owner.getString(R.string.mobile_pw_hint));
                intent125.putExtra("category", 1);
                owner.startActivity(intent125);
                break;

            case 126:
                Intent intent126 = new Intent(owner.context, RechargeActivity.class);
                intent126.putExtra("title", owner.getString(R.string.pay_way_telecom_edittion));
                intent126.putExtra("type", 126);
                intent126.putExtra("nohint", owner.getString(R.string.phone_no_hint));
                intent126.putExtra("pwhint", owner.getString(R.string.phone_pw_hint));
                intent126.putExtra("category", 1);
                owner.startActivity(intent126);
                break;

            case 131:
                // Each tap builds a new API object and stores it in the static
                // RechargeFragment.wxApi field, where every fragment instance shares it.
                RechargeFragment.wxApi = WXAPIFactory.createWXAPI(owner.context, "WX_APP_ID_PLACEHOLDER", true);
                RechargeFragment.wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
                if (!RechargeFragment.wxApi.isWXAppInstalled()) {
                    Utils.showToast(owner.context, owner.context.getResources().getString(R.string.no_wx_client_toast_msg));
                } else if (RechargeFragment.wxApi.getWXAppSupportAPI() > 0x21020001) {
                    Intent intent131 = new Intent(owner.context, WXPayActivity.class);
                    intent131.putExtra("title", owner.getString(R.string.str_wx_pay));
                    intent131.putExtra("type", 131);
                    intent131.putExtra("category", 1);
                    owner.startActivity(intent131);
                } else {
                    Utils.showToast(owner.context, owner.context.getResources().getString(R.string.no_wx_pay_support_info));
                }
                break;

            // The gender_button id is the button that RechargeFragment relabels as the conversion
            // button.
            case R.id.gender_button:
                Intent intentExchange = null;
                if (UserManager.getBoolean(owner.context, "goldingot_switch")) {
                    // With the switch on, both arrays must exist and print non-empty. An empty
                    // org.json array still prints "[]", so it counts as non-empty. Until a
                    // successful 1008 reply has filled both arrays, a tap does nothing.
                    if (owner.convertArray != null && !TextUtils.isEmpty(owner.convertArray.toString()) && owner.goldingotConvertArray != null && !TextUtils.isEmpty(owner.goldingotConvertArray.toString())) {
                        intentExchange = new Intent(owner.context, NewConvertActivity.class);
                        intentExchange.putExtra("money", owner.money);
                        intentExchange.putExtra("jewel", owner.diamond);
                        intentExchange.putExtra("wealthgrade", owner.wealthGrade);
                        intentExchange.putExtra("goldingot", owner.goldingot);
                        intentExchange.putExtra("jsonArray", owner.convertArray.toString());
                        intentExchange.putExtra("jsonArray_goldingot", owner.goldingotConvertArray.toString());
                    }
                } else {
                    // With the switch off, only the conversion array is needed, and
                    // ConvertActivity gets money, jewel and that array.
                    if (owner.convertArray != null && !TextUtils.isEmpty(owner.convertArray.toString())) {
                        intentExchange = new Intent(owner.context, ConvertActivity.class);
                        intentExchange.putExtra("money", owner.money);
                        intentExchange.putExtra("jewel", owner.diamond);
                        intentExchange.putExtra("jsonArray", owner.convertArray.toString());
                    }

                }
                // A null Intent means the required arrays were not ready, so the tap is ignored.
                if (intentExchange != null) {
                    owner.getActivity().startActivity(intentExchange);
                }
                break;

        }
    }
}
