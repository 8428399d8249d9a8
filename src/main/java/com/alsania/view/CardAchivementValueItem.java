/*
 * Shows one achievement category: a title, an optional level with a separator, a rank line, a
 * value or balance line, and the points needed for the next level. All of it is read from a
 * JSONObject with optString. setInfoValue sets the visibility of every line it handles on each
 * call, so a reused view does not keep lines from earlier data; a null info hides the detail
 * lines.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.ui.R;

import org.json.JSONObject;

public class CardAchivementValueItem extends RelativeLayout {

    private TextView titleView;  //标题
    private ImageView arrowView; // 右箭头
    private TextView levelView; // 第几级， 青铜级
    private TextView text1View; // 当前排名为100名；
    private TextView text2View; // 当前分值为300分；
    private TextView text3View; // 到达下个等级还差300分；
    private ImageView separatorView; //竖直分割线；
    private JSONObject info;

    public CardAchivementValueItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardAchivementValueItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.card_archivement_value_item_layout, this, true);
        titleView = (TextView) findViewById(R.id.iv_user_card_archivement_title);
        separatorView = (ImageView) findViewById(R.id.iv_user_card_medal_septation_line);
        arrowView = (ImageView) findViewById(R.id.user_card_medal_arrow);
        levelView = (TextView) findViewById(R.id.tv_user_card_archivement_level);
        text1View = (TextView) findViewById(R.id.tv_user_card_achivement_text1);
        text2View = (TextView) findViewById(R.id.tv_user_card_achivement_text2);
        text3View = (TextView) findViewById(R.id.tv_user_card_achivement_text3);
    }

    /**
     * balance and isYourPage only matter when the title is exactly "财富值".
     */
    public void setInfoValue(String title, JSONObject info, int balance, boolean isYourPage) {
        titleView.setText(title);
        this.info = info;
        if (info != null) {
            // optString returns an empty string for a missing key, so a missing or empty title
            // hides the level and the separator together.
            String levelTitle = info.optString("title");
            if (levelTitle != null && !levelTitle.equals("")) {
                levelView.setText(levelTitle);
                levelView.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
            } else {
                levelView.setVisibility(View.GONE);
                separatorView.setVisibility(View.GONE);
            }
            // The rank line and the arrow are always shown when info is present.
            String strRank = "当前排名为" + info.optString("rank") + "名";
            text1View.setText(strRank);
            text1View.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            String value;
            // Own wealth page shows the balance argument in bold red; someone else's wealth page
            // hides both this line and the arrow; every other category shows current_value.
            if (title.equals("财富值") && isYourPage) {
                String text = "当前秀币余额为<b><font color=\"#ff0000\">" + balance + "</b>";
                text2View.setText(Html.fromHtml(text));
                text2View.setVisibility(View.VISIBLE);
            } else if (title.equals("财富值") && !isYourPage) {
                arrowView.setVisibility(View.GONE);
                text2View.setVisibility(View.GONE);
            } else {
                value = "当前分值为" + info.optString("current_value") + "分";
                text2View.setText(value);
                text2View.setVisibility(View.VISIBLE);
            }

            // An empty rise_value makes the line INVISIBLE, which keeps its space.
            value = info.optString("rise_value");
            if (value != null && !value.equals("")) {
                text3View.setText("到达下个等级还差" + value + "分");
                text3View.setVisibility(View.VISIBLE);
            } else {
                text3View.setVisibility(View.INVISIBLE);
            }

        } else {
            // With no info, the text lines become INVISIBLE and keep their space, while the
            // separator is GONE; the arrow keeps whatever visibility an earlier call set.
            separatorView.setVisibility(View.GONE);
            levelView.setVisibility(View.INVISIBLE);
            text1View.setVisibility(View.INVISIBLE);
            text2View.setVisibility(View.INVISIBLE);
            text3View.setVisibility(View.INVISIBLE);
        }
    }
}
