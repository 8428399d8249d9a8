/*
 * Hosts a single fragment whose class name comes from the "className" intent extra, shown under
 * the "title" extra. The fragment is added with its class name as tag only when no fragment with
 * that tag exists, so a recreated activity keeps the restored instance instead of stacking a
 * second one. A "type" other than 1 shows the right nav button, which opens FriendActivity for the
 * stored user's id, and type 1 hides it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.utils.PrefsStore;

public class FindActivity extends BaseActivity implements View.OnClickListener {
    private String className;
    private String title;
    private int type = 1;
    private Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_content_layout);

        className = getIntent().getStringExtra("className");
        title = getIntent().getStringExtra("title");
        // Defaults to 1, which hides the right button.
        type = getIntent().getIntExtra("type", 1);

        init();
    }

    @Override
    public void init() {
        findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        rightButton = (Button) findViewById(R.id.btn_nav_right);
        if(type!=1){
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
        }else{
            rightButton.setVisibility(View.GONE);
        }
        tvTitle.setText(title);

        if (getSupportFragmentManager().findFragmentByTag(className) == null) {
            // Fragment.instantiate builds the fragment by reflection from the class name, here
            // with no arguments.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(
                            R.id.find_content,
                            Fragment.instantiate(getBaseContext(), className),
                            className)
                    .commit();
        }

    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if(viewId == com.sjmedia.R.id.btn_nav_left){
            // Goes through onBackPressed rather than finish, so normal back handling applies.
            FindActivity.this.onBackPressed();
        }else if (viewId == R.id.btn_nav_right){
            Intent intent = new Intent(this,FriendActivity.class);
            // fuid is the user id from the profile stored by PrefsStore, so the friend screen
            // opens for the current user.
            intent.putExtra("fuid", PrefsStore.getUserInfo(getApplicationContext()).getUserId());
            startActivity(intent);
        }
    }

    @Override
    public void refresh(Object... params) {
    }
}
