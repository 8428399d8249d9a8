/*
 * Lets the user edit one text value and hands it back to the caller. onCreate reads the title,
 * initial text, hint and character limit from the intent extras. It fills the field, caps its
 * length with a filter and keeps a remaining-characters counter in step through a text watcher.
 * The confirm button checks title-specific length rules and, when they pass, returns the trimmed
 * text under "edit" with RESULT_OK, while the back button finishes without a result. A one-shot
 * timer toggles the soft keyboard shortly after start and is cancelled in onDestroy.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.show.emoji.EmojiParser;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 编辑页面
 */
public class EditActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvNum;
    private EditText etContent;
    private Button btnLeft;
    private Button btnConfirm;
    /**
     * Holds the one-shot keyboard task; it is kept as a field so onDestroy can cancel it if the
     * screen closes before the task runs.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, -1);
        StatusBarUtils.setStatusBarDarkText(this, false);
        setContentView(R.layout.edit_tab);
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("title");
        String context = extras.getString("context");
        String hint = extras.getString("hint");
        // editnum is both the filter's maximum length and the counter's starting value; it reads
        // as 0 when the extra is absent.
        final int editnum = extras.getInt("editnum");
        btnLeft = findViewById(com.sjmedia.R.id.btn_nav_left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnConfirm = findViewById(R.id.btn_nav_right);
        btnConfirm.setBackgroundDrawable(null);
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setText(null);
        // A fixed 13 dp height is converted to pixels, and the width is 5/3 of it by integer math;
        // for example, 39 px high gives 65 px wide.
        btnConfirm.getLayoutParams().height = DensityUtil.dpToPx(this,13.0F);
        btnConfirm.getLayoutParams().width = btnConfirm.getLayoutParams().height*5/3;
        btnConfirm.setBackgroundResource(R.drawable.custom_navi_right_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rules depend on the exact "title" extra. 公告 needs 5 to 30 characters, 欢迎语 needs
                // 5 to 50, and 昵称 needs non-blank text. Other titles accept anything. Length
                // is checked before trimming, so surrounding spaces count here but are dropped
                // from the returned "edit" value.
                if ("公告".equals(title)
                        && (etContent.getText().length() < 5 || etContent.getText().length() > 30)) {
                    Utils.showShortToast("公告不能少于5个字或大于30个字");
                } else if ("欢迎语".equals(title)
                        && (etContent.getText().length() < 5 || etContent.getText().length() > 50)) {
                    Utils.showShortToast("欢迎语不能少于5个字或大于50个字");
                } else if ("昵称".equals(title) && etContent.getText().toString().trim().length() == 0) {
                    Utils.showShortToast("昵称不能为空");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(EditActivity.this, ProfileActivity.class);
                    Bundle bundle = new Bundle();
                    // The caller reads the result under the "edit" key, with leading and trailing
                    // spaces already trimmed.
                    bundle.putString("edit", etContent.getText().toString().trim());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        tvTitle = findViewById(com.sjmedia.R.id.tv_nav_title);
        tvTitle.setText(title);
        etContent = findViewById(R.id.et_edit_contxt);
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes Enter key events so they trigger no editor action; actions that arrive
                // without a key event return false and keep their default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        //修改弹出键盘
        timer = new Timer();
        // The task runs once on the Timer's own thread, not the UI thread, 100 ms after
        // scheduling, which is after onCreate has returned.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etContent.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        // Initial text wins over the hint: the hint is set only when no text was passed, and any
        // text goes through EmojiParser before display.
        if (TextUtils.isEmpty(context)) {
            if (TextUtils.isEmpty(hint)) {
                etContent.setText("");
            } else {
                etContent.setHint(hint);
            }
        } else {
            etContent.setText(EmojiParser.getInstance().parse(context));
        }
        tvNum = findViewById(R.id.tv_edit_num);
        if (context == null || context.equals("")) {
            tvNum.setText("" + editnum);
        } else {
            // The counter starts at the limit minus the raw extra's length; for example, a limit
            // of 30 with 5 characters of text shows 25.
            tvNum.setText("" + (editnum - context.length()));
        }
        etContent.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(editnum)
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the text length ever exceeds editnum, the counter is left unchanged rather
                // than showing a negative remainder.
                if ((editnum - s.length()) >= 0) {
                    tvNum.setText("" + (editnum - s.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the keyboard task if it has not fired yet, and nulling the field makes
        // a repeated call do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }
}
