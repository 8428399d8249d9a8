/*
 * Row showing one achievement level: icon, name, current and next level images, and a progress bar
 * with the amount still needed. setValue reads the level data from a JSON object and stores the
 * grade and shortfall for types 1 and 2. It also makes the row its own click listener. A tap then
 * opens a web page for that type, carrying the grade, the shortfall and whether the card is the
 * user's own; other types only fill the views.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.IconImageListener;
import com.alsania.utils.Utils;

import org.json.JSONObject;
import java.util.Locale;

public class UserCardAchievementSubItem extends RelativeLayout implements View.OnClickListener {

    /**
     * Read once when the row is built; updateProgress sizes the bar background from it.
     */
    private int screenWidth;

    public UserCardAchievementSubItem(Context context) {
        super(context);
        initViews(context);
    }

    public UserCardAchievementSubItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews(context);
    }

    public UserCardAchievementSubItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private ImageView achievementIcon;
    private ImageView currentLevelIcon;
    private ImageView nextLevelIcon;
    private TextView nameView;
    private TextView progressView;
    private TextView gapView;
    private TextView progressBgView;

    private Context context;

    private boolean isSelf;

    private String title;
    private int wGrade;
    private int sGrade;
    private int wCount;
    private int sCount;
    private int type;

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_user_card_achieve, this, true);
        currentLevelIcon = findViewById(R.id.iv_usercard_achievement_presentlevel);
        nextLevelIcon = findViewById(R.id.iv_usercard_achievement_nextlevel);
        progressBgView = findViewById(R.id.tv_card_user_progress_bg);
        achievementIcon = findViewById(R.id.iv_usercard_achievement_icon);
        nameView = findViewById(R.id.tv_usercard_achievement_name);
        progressView = findViewById(R.id.tv_card_user_progress);
        gapView = findViewById(R.id.tv_card_user_gap);
        screenWidth = Utils.getScreenWidth();
    }

    public void setValue(String name, int iconResId, JSONObject data, int type, boolean isSelf) {
        this.type = type;
        this.title = name;
        this.isSelf = isSelf;
        // Missing keys read as 0 here and as an empty string for the image keys.
        int score = data.optInt("score");
        int scoreUp = data.optInt("score_up");
        int shortScore = data.optInt("short_score");
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        String levelUri;
        String levelNextUri;
        // For type 2 the grade stored for the page is one less than the JSON grade, while type 1
        // keeps it unchanged. All three branches read the same image keys.
        if (type == 2) {
            levelUri = data.optString("image");
            levelNextUri = data.optString("next_image");
            setAchivementInfoW(data.optInt("grade") - 1, shortScore);
        } else if (type == 1) {
            levelUri = data.optString("image");
            levelNextUri = data.optString("next_image");
            setAchivementInfoS(data.optInt("grade"), shortScore);
        } else {
            levelUri = data.optString("image");
            levelNextUri = data.optString("next_image");
        }
        nameView.setText(name);
        achievementIcon.setImageResource(iconResId);
        imageLoader.displayImage(levelNextUri, nextLevelIcon, new IconImageListener(nextLevelIcon, context));
        imageLoader.displayImage(levelUri, currentLevelIcon, new IconImageListener(currentLevelIcon, context));

        // The next-level image is always drawn at half opacity.
        fadeView(nextLevelIcon);
        updateProgress(score, scoreUp, shortScore, type);
        setOnClickListener(this);
    }
    private void fadeView(ImageView nextLevelIcon) {
        nextLevelIcon.setAlpha(0.5F);
    }

    /**
     * When shortScore is 0 or negative nothing changes, so the views keep their earlier state. The
     * background spans the screen width minus two maximum level-icon widths and 160 dp. The filled
     * part is (scoreUp − score − shortScore) / (scoreUp − score) of it; e.g. score 100, scoreUp
     * 1100 and shortScore 400 fill 600/1000. A zero span makes width negative and hides the bar
     * before any division.
     */
    private void updateProgress(int score, int scoreUp, int shortScore, int type) {
        if(shortScore > 0) {
            String unitText = "";
            if(type == 2) {
                unitText = context.getString(R.string.lebi);
            } else if(type == 1) {
                unitText = context.getString(R.string.lezuan);
            }
            // The text is a fixed prefix, the comma-grouped shortfall and the unit for type 2 or
            // 1, with no unit for other types.
            gapView.setText("还差"+formatNumber(shortScore)+unitText);
            int bgWidth = screenWidth 
                    - context.getResources().getDimensionPixelSize(R.dimen.level_icon_max_width)*2
                    - DensityUtil.dpToPx(160.0F);
            RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) progressBgView.getLayoutParams();
            bgParam.width = bgWidth;
            progressBgView.setLayoutParams(bgParam);
            int base = scoreUp - score;
            int width = base - shortScore;
            if(width <= 0) {
                progressView.setVisibility(GONE);
            } else {
                progressView.setVisibility(VISIBLE);
                int start = (int) ((float)width / base * bgWidth);
                progressView.setWidth(start);
            }

        }
    }

    // 每三位数字加一个逗号分隔
    private String formatNumber(int s) {
        // Reverses the digits, cuts them into groups of three with commas between and reverses
        // back. For example, 1234567 becomes 7654321, then 765,432,1, then 1,234,567. Texts
        // shorter than three characters come back unchanged.
        String text = String.valueOf(s);
        if (TextUtils.isEmpty(text))
            return null;
        StringBuffer sb = new StringBuffer(text);
        String rs = sb.reverse().toString();
        String str = "";
        int j = 0;
        int len = 0;
        if (rs.length() % 3 == 0)
            len = rs.length() / 3;
        else
            len = rs.length() / 3 + 1;
        if (rs.length() >= 3) {
            for (int i = 0; i < len - 1; i++) {
                str = str + rs.substring(i * 3 + j, i * 3 + 3 + j) + ",";
            }
            for (int i = len - 1; i < len; i++) {
                str = str + rs.substring(i * 3 + j);
            }
            rs = str;
        }
        return new StringBuffer(rs).reverse().toString();
    }

    /**
     * Holds the grade and count that onClick puts into the type 2 page address.
     */
    public void setAchivementInfoW(int wGrade, int wCount) {
        this.wGrade = wGrade;
        this.wCount = wCount;
    }

    public void setAchivementInfoS(int sGrade, int sCount) {
        this.sGrade = sGrade;
        this.sCount = sCount;
    }

    /**
     * Types 1 and 2 open the same web activity with their own page, grade, count and an own-card
     * flag of 1 or 0. NEW_TASK lets the start work from a non-activity context.
     */
    @Override
    public void onClick(View v) {
        if(type == 2) {
            Intent intent = new Intent(context, HtmlDisplayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", title);
            String url = String.format(Locale.CHINA, "https://www.liveapp.example/static/help/richLevelapp.html?grade=%d&count=%d&ismycard=%d",
                    wGrade, wCount, isSelf ? 1 : 0);
            intent.putExtra("url", url);
            intent.putExtra("currentType",2);
            context.startActivity(intent);
        } else if(type == 1) {
            Intent intent = new Intent(context, HtmlDisplayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", title);
            String url = String.format(Locale.CHINA, "https://www.liveapp.example/static/help/anchorLevelapp.html?grade=%d&count=%d&ismycard=%d",
                    sGrade, sCount, isSelf ? 1 : 0);
            intent.putExtra("url", url);
            intent.putExtra("currentType",2);
            context.startActivity(intent);
        }
    }
}
