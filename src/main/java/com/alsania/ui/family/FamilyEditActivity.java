/*
 * Screen for changing a family's name and introduction. init displays the poster and icon from the
 * extras and prefills both fields. The right navigation button queues an update request and shows
 * a progress dialog. refresh dismisses the dialog, shows the server's message and closes the
 * screen on status 0. The text is trimmed before sending but not checked locally.
 */
package com.alsania.ui.family;

import com.alsania.ui.R;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

/**
 * Edits the name and introduction of the family in the "family_id" extra, shown with its poster
 * and icon; saving sends them with command 10100, request type 2, and closes on success.
 */
public class FamilyEditActivity extends BaseActivity {
    private int familyId;
    private EditText nameEdit;
    private EditText introEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_edit);
        // A missing extra gives 0, and that id is then sent with the update.
        familyId = getIntent().getIntExtra("family_id", 0);
        init();
    }

    @Override
    public void init() {
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageLoader imageLoader = ImageLoader.getInstance(getApplicationContext());
        // The poster and icon urls come from the extras; this screen only displays them and never
        // sends them back.
        imageLoader.displayImage(getIntent().getStringExtra("family_poster"), (ImageView) findViewById(R.id.poster_image));
        imageLoader.displayImage(getIntent().getStringExtra("family_icon"), (ImageView) findViewById(R.id.icon_image));
        nameEdit = (EditText) findViewById(R.id.name_edit);
        introEdit = (EditText) findViewById(R.id.intro_edit);
        // Prefilled from the extras, so a field the user does not touch is resent with its current
        // value.
        nameEdit.setText(getIntent().getStringExtra("family_name"));
        introEdit.setText(getIntent().getStringExtra("family_introduction"));
        findViewById(R.id.btn_nav_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Type 2 updates an existing family; CreateFamilyEditActivity uses 1 to create
                // one.
                map.put("type", 2);
                map.put("family_id", familyId);
                // Trimmed before sending, e.g. "  Stars " becomes "Stars", and a blank field is
                // sent as an empty string.
                map.put("family_name", nameEdit.getText().toString().trim());
                map.put("family_introduction", introEdit.getText().toString().trim());
                addTask(new ServiceRequest(10100, map), FamilyEditActivity.this);
                Utils.showProgressDialog(FamilyEditActivity.this);
            }
        });
    }

    @Override
    public void refresh(Object... params) {
        // Unregisters and dismisses the dialog first, whatever came back.
        RequestDispatcher.removeListener(this);
        Utils.dismissProgressDialog();
        HashMap<String, Object> ret = (HashMap<String, Object>) params[1];
        if (ret != null) {
            Utils.showToast(getApplicationContext(), (String) ret.get(ApiEndpoints.messageKey));
            // The toast above also shows on failure; only status 0 closes the screen.
            if (((Integer) ret.get(ApiEndpoints.statusCodeKey)).intValue() == 0) {
                finish();
            }
        }
    }
}
