/*
 * Renders one row of an assembly/notice list. The constructor inflates the layout into this view
 * and caches its child views. setDataArray then chooses a display mode from the bean's type: it
 * builds HTML strings with font colors and shows one of two pairs of text views. Type 1 shows the
 * sender's avatar, processed through ImageResponseListener, along with a clickable view tagged
 * with the bean. Types 2 and 3 are handled identically, showing the date, title and message with
 * the type icon. Any other type value leaves every view as it was.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.ArmyMassListBean;
import com.alsania.ui.R;
import com.alsania.utils.DateUtil;
import com.alsania.utils.Utils;

public class ArmyMassDataItem extends RelativeLayout {

    /**
     * The clickable view in type 1 rows; it carries the bean as its tag.
     */
    private TextView massText;
    private ImageView tipImage;
    private TextView nameText;
    private TextView dataText;
    private ImageView typeImage;
    private TextView nameText2;
    private TextView dataText2;
    /**
     * Used to read string resources and to get the image loader.
     */
    private Context context;

    public ArmyMassDataItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArmyMassDataItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Passing true attaches the inflated views to this layout, which the findViewById calls
        // below depend on.
        LayoutInflater.from(context).inflate(R.layout.army_mass_data_layout, this, true);
        nameText = (TextView) findViewById(R.id.tv_army_mass_name);
        nameText2 = (TextView) findViewById(R.id.tv_army_mass_name2);
        dataText = (TextView) findViewById(R.id.tv_army_mass_data);
        dataText2 = (TextView) findViewById(R.id.tv_army_mass_data2);
        massText = (TextView) findViewById(R.id.tv_army_mass);
        tipImage = (ImageView) findViewById(R.id.iv_army_mass_tip);
        typeImage = (ImageView) findViewById(R.id.iv_army_mass_type);
    }

    public void setDataArray(ArmyMassListBean massBean, OnClickListener onClickListener) {
        ImageLoader imageLoader = ImageLoader.getInstance(getContext());
        if (massBean.getType() == 1) {
            // The date, the manager's nickname in pink and a fixed resource string are joined as
            // HTML; Html.fromHtml turns the font tags into colored spans.
            String dataHtml = DateUtil.formatMonthDayTime(massBean.getMassDate()) + " " + "<font color=\"#ff3380\">" + massBean.getManagerNickName() +
                    "</font>" + context.getResources().getString(R.string.army_mass_send_mass);
            // The nickname and room id, written as "name(id)", are colored and placed between two
            // resource strings.
            String nameHtml = context.getResources().getString(R.string.army_assemble_at) + "<font color=\"#ff639a\">" + massBean.getNickName() +
                    "(" + massBean.getRoomId() + ")" + "</font>" + context.getResources().getString(R.string.army_assemble_room);
            String avatar = massBean.getAvatar();
            // The avatar goes through ImageResponseListener, so tipImage shows the processed
            // bitmap rather than the raw one.
            imageLoader.displayShowImage(avatar, tipImage, new ImageResponseListener(tipImage));
            massText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the unused pair's space reserved in the layout.
            nameText2.setVisibility(View.INVISIBLE);
            dataText.setVisibility(View.VISIBLE);
            dataText2.setVisibility(View.INVISIBLE);
            dataText.setText(Html.fromHtml(dataHtml));
            nameText.setText(Html.fromHtml(nameHtml));
            // The tag lets a listener shared across rows read the bean from the clicked view.
            massText.setTag(massBean);
            massText.setOnClickListener(onClickListener);
            // Type 1 shows the avatar instead of the type icon; types 2 and 3 do the reverse.
            typeImage.setVisibility(View.GONE);
            tipImage.setVisibility(VISIBLE);

        } else if (massBean.getType() == 2) {
            // Date and title in grey, shown in the second text pair.
            String dataHtml = "<font color=\"#8b8b8b\">" + DateUtil.formatMonthDayTime(massBean.getMassDate()) +
                    " " + massBean.getTitle() + "</font>";
            String nameHtml = "<font color=\"#ff639a\">" + massBean.getMessage() + "</font>";
            massText.setVisibility(View.GONE);
            typeImage.setVisibility(View.VISIBLE);
            tipImage.setVisibility(View.GONE);
            nameText.setVisibility(View.INVISIBLE);
            nameText2.setVisibility(View.VISIBLE);
            dataText.setVisibility(View.INVISIBLE);
            dataText2.setVisibility(View.VISIBLE);
            dataText2.setText(Html.fromHtml(dataHtml));
            nameText2.setText(Html.fromHtml(nameHtml));
        } else if (massBean.getType() == 3) {
            // Same layout and content as type 2.
            String dataHtml = "<font color=\"#8b8b8b\">" + DateUtil.formatMonthDayTime(massBean.getMassDate()) +
                    " " + massBean.getTitle() + "</font>";
            String nameHtml = "<font color=\"#ff639a\">" + massBean.getMessage() + "</font>";
            massText.setVisibility(View.GONE);
            typeImage.setVisibility(View.VISIBLE);
            tipImage.setVisibility(View.GONE);
            nameText.setVisibility(View.INVISIBLE);
            nameText2.setVisibility(View.VISIBLE);
            dataText.setVisibility(View.INVISIBLE);
            dataText2.setVisibility(View.VISIBLE);
            dataText2.setText(Html.fromHtml(dataHtml));
            nameText2.setText(Html.fromHtml(nameHtml));
        }
    }

    /**
     * Image callback that processes the loaded bitmap before putting it on its target view.
     */
    public class ImageResponseListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public ImageResponseListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = response.getBitmap();
            // The bitmap goes through Utils.roundCornerBitmapScaled with 0 as the second argument,
            // and the result is set on the view.
            Bitmap scaleBitmap = Utils.roundCornerBitmapScaled(bitmap, 0);
            imageView.setImageBitmap(scaleBitmap);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }
}
