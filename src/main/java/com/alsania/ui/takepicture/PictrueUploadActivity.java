/*
 * Previews a captured photo, optionally with a recorded audio clip, lets the user write a
 * description of at most 50 characters, and publishes the result. onCreate reads the photo path,
 * audio path and mode from the launch extras and loads a tag list, then init binds the views,
 * builds the tags, shows the audio control and a circle-cropped photo, and wires the listeners. On
 * publish, modes 2 and 3 send the data as a broadcast under the static action. Every other mode
 * starts UploadService through uploadPicture. The audio click handler, the playback-completion
 * listener and onPause share the readyToPlay flag and the speaker icon to keep play and pause in
 * step.
 */
package com.alsania.ui.takepicture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.domain.TagInfo;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.UploadService;
import com.alsania.service.RequestDispatcher;
import com.alsania.ui.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppConfig;
import com.alsania.utils.media.audio.AudioRecorder;
import com.alsania.utils.BitmapUtils;
import com.alsania.utils.LogUtil;
import com.alsania.view.SlipButton;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

public class PictrueUploadActivity extends BaseActivity implements View.OnClickListener {
    private Button leftButton;
    TextView titleText;
    private LinearLayout dynamicLayout;
    private Button publishButton;
    private ImageView bitmapView;
    private Bitmap bitmap, scaledBitmap;
    EditText describeEdit;
    private TextView maxNumberText;
    private RelativeLayout audioPlayLayout;
    TextView audioTimeText;
    /**
     * Enforced by the TextWatcher in init, which shows the remaining count. uploadPicture trims
     * with its own literal 50, so changing this value does not change the upload trimming.
     */
    int maxLength = 50;// 限制最大输入文字的长度
    ArrayList<TagInfo> tagList; // 标签详细信息存放集合
    /**
     * When 1, the back key and the left nav button close the screen at once instead of asking
     * through confirmExit.
     */
    private int shareType; // 为1时返回直接关闭页面
    private String audioPath = null; // 音频文件路径
    String picPath; // 照片路径
    AudioRecorder audioPlayer; // 录音后播放音频
    /**
     * True means the next tap on the audio layout starts playback from the beginning. It is set
     * false when playback starts, and back to true on completion, in onPause, or when starting
     * fails.
     */
    boolean readyToPlay = true; // 是否准备播放，默认是准备可播放的
    /**
     * Time of the last playback start. A tap within 1000 ms of it does not restart playback and
     * falls through to pause or resume instead.
     */
    private long lastPlayTime;
    private long clickTime;
    private LinearLayout putVideoBackLayout;
    private RelativeLayout smallBitmapLayout, describeParentLayout;
    private int screenWidth;
    private SlipButton liveSlipButton, dynamicSlipButton;
    /**
     * Both start at 1 to match the slip buttons, which init switches on. Each change flips the
     * value between 1 and 0 without reading checkState, and the values are then passed to
     * uploadPicture.
     */
    private int shareFlagLive = 1, shareFlagDynamic = 1;
    int putVideoType;// 为2或3时以广播传递参数，否则直接上传
    private int aid;
	private String[] tags;
    /**
     * Static, so its value is shared by all instances. onCreate overwrites it only for modes 2 and
     * 3, so any other mode keeps the value left by an earlier instance or the initial
     * "movableAction".
     */
    public static String action = "movableAction";
    private Tencent tencent;
	ImageView audioIcon;// 语音播放小喇叭
	int audioDuration;// 语音时长
	private ConfigProvider configProvider;
	private String selectedTag;
	boolean isFinish;
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before init, because init looks up every view in this layout.
        setContentView(R.layout.put_upload_video);
		tencent = Tencent.createInstance(AppConfig.qqAppId,getApplicationContext());
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
		// Each extra is optional; a missing key leaves the field at its default, a null path or
		// mode 0.
		if (extras.containsKey("audiopath")) {
			audioPath = extras.getString("audiopath");
		}
		if (extras.containsKey("picPath")) {
			picPath = extras.getString("picPath");
		}
		if (extras.containsKey("shareType")) {
			shareType = extras.getInt("shareType");
		}
		if (extras.containsKey("isPutvideo")) {
			putVideoType = extras.getInt("isPutvideo");
		}
		isFinish = extras.getBoolean("isfinish",false);
		// Picks the broadcast action that onClick and confirmExit use for the two broadcast modes.
		if (putVideoType == 3) {
			action = "applyAction";
		} else if (putVideoType == 2) {
			action = "movableAction";
		}
		aid = intent.getIntExtra("aid", 0);
		audioPlayer = new AudioRecorder(this);
		configProvider = ConfigProvider.getInstance();
		String photoTags = null;
		// Broadcast modes read the "act_photo_tag" config entry; every other mode reads
		// "photo_tag".
		if (putVideoType == 3 || putVideoType == 2) {
			photoTags = configProvider.getConfigString(
					131,
					0, 0, "act_photo_tag");
		} else {
			photoTags = configProvider.getConfigString(
					131,
					0, 0, "photo_tag");
		}
		// The config value is a comma-separated list, so "a,b,c" gives three tags. A null or empty
		// value falls back to the tags_array resource.
		if (!TextUtils.isEmpty(photoTags)) {
			tags = photoTags.split(",");
		} else {
			tags = getResources().getStringArray(R.array.tags_array);
		}
		// When playback ends, the label goes back to the full duration with a trailing quote, e.g.
		// 12 shows as 12". readyToPlay is reset so the next tap plays from the start.
		audioPlayer
				.setPlayCompletionListener(new AudioRecorder.PlayCompletionListener() {

					@Override
					public void onPlayCompleted() {
						audioPlayer.stopPlayback();
						audioTimeText.setText(audioDuration + "\"");
						readyToPlay = true;
						audioIcon.setVisibility(View.VISIBLE);
						audioIcon.setBackgroundResource(R.drawable.play);
					}
				});
        // Runs after the extras, tags and audioPlayer are set, because init reads all of them.
        init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Recycling releases the cropped bitmap's pixel memory, and nulling it prevents any later
        // use of the recycled object.
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        // Playback is stopped before the reference is dropped, so audio does not keep playing
        // after the screen is gone.
        if (audioPlayer != null) {
			audioPlayer.stopPlayback();
            audioPlayer = null;
		}
        super.onDestroy();
    }

    @Override
    public void init() {
        bitmapView = (ImageView) findViewById(R.id.iv_bitmap);
        describeEdit = (EditText) findViewById(R.id.et_video_discrible);
		maxNumberText = (TextView) findViewById(R.id.tv_max_number);
		audioPlayLayout = (RelativeLayout) findViewById(R.id.tv_auido_play);
		audioTimeText = (TextView) findViewById(R.id.tv_audio_text);
		audioIcon = (ImageView) findViewById(R.id.picture_audio_bit);
        // 关于互动的布局
        (this.<LinearLayout>findViewById(R.id.ll_dynamic_info)).setVisibility(View.GONE);
        // 隐藏动态详情
        (this.<TextView>findViewById(R.id.tv_mannage_reminder)).setVisibility(View.GONE);
        leftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleText = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        titleText.setText(R.string.picture_preview_title);
        publishButton = (Button) findViewById(R.id.btn_nav_right);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setText(R.string.publish);
        // 输入框的默认字样
        describeEdit.setHint(R.string.write_you_wang_say);
        putVideoBackLayout = (LinearLayout) findViewById(R.id.ll_putvideo_back);
        smallBitmapLayout = (RelativeLayout) findViewById(R.id.rl_small_bitmap);
        describeParentLayout = (RelativeLayout) findViewById(R.id.rl_describe_parent);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        liveSlipButton = (SlipButton) findViewById(R.id.live_position_slipbutton_telephone);
        dynamicSlipButton = (SlipButton) findViewById(R.id.dynamic_message_slipbutton_telephone);
		dynamicLayout = (LinearLayout)findViewById(R.id.ll_dynamic);

        liveSlipButton.setState(true);
        describeEdit.addTextChangedListener(new TextWatcher() {
            int selectionStart, selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
				// Remaining characters: typing the 51st character gives 50 - 51 = -1, which
				// triggers the trim below.
				int number = maxLength - s.length();
                maxNumberText.setText("" + number);
                // 编辑后 文字获入焦点
                selectionStart = describeEdit.getSelectionStart();
                selectionEnd = describeEdit.getSelectionEnd();
                // 如果输入的文字长度大于maxLength
                if (number < 0) {
                    // Removes the character just before the cursor. With the cursor at the end of
                    // 51 characters, delete(50, 51) drops the last one typed.
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText fires this watcher again, but the text is now 50 characters long, so
                    // number is 0 and no further deletion happens. setSelection(maxLength) then
                    // puts the cursor at the end.
                    describeEdit.setText(s);

                    describeEdit.setSelection(maxLength);
                }
            }
        });
        dynamicSlipButton.setState(true);
        dynamicSlipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                if (shareFlagDynamic != 0) {
                    shareFlagDynamic = 0;
                } else {
                    shareFlagDynamic = 1;
                }

            }
        });
        // 设置滑动按钮初始化
        liveSlipButton.setOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void onChanged(boolean checkState) {
                if (shareFlagLive != 0) {
                    shareFlagLive = 0;
                } else {
                    shareFlagLive = 1;
                }

            }
        });
        // With no tags, init returns here, so the audio control, the photo and the nav-button
        // click listeners are never set up.
        if (tags == null || tags.length == 0) {
            return;
        }
        // Each tag's id is its index, and only the first tag starts selected, so publishing sends
        // tags[0] unless the selection changes.
        tagList = new ArrayList<TagInfo>();
		for (int i= 0;i<tags.length;i++){
			TagInfo tagInfo = new TagInfo();
			tagInfo.name = tags[i];
			tagInfo.isSelected = ((0==i));
			tagInfo.id = i;
			tagList.add(tagInfo);
		}

		// 判断录音文件是否存在
		if (audioPath != null && new File(audioPath).exists()) {
			LogUtil.info("PictrueUploadActivity", "auidoPath = " + audioPath
					+ "picPath = " + picPath);
			audioDuration = audioPlayer
					.getAudioDuration(this, Uri.parse("file://" + audioPath));
            audioPlayLayout.setVisibility(View.VISIBLE);
			audioTimeText.setText(audioDuration + "\"");
			audioPlayLayout.setOnClickListener(this);
			audioIcon.setVisibility(View.VISIBLE);
        }
		if (picPath != null) {
			// A failed decode yields null, which skips the circle crop and leaves the image view
			// without a bitmap.
			bitmap = BitmapFactory.decodeFile(picPath);
			if (bitmap != null)
				scaledBitmap = BitmapUtils.cropCircle(bitmap);
        }
        if (scaledBitmap != null) {
            bitmapView.setImageBitmap(scaledBitmap);
        }

        leftButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        // Stops any playback when the screen leaves the foreground and resets the flag and icon,
        // so returning starts a fresh play.
        if (audioPlayer != null) {
			audioPlayer.stopPlayback();
			readyToPlay = true;
			audioIcon.setBackgroundResource(R.drawable.play);
        }
        super.onPause();
    }

    @Override
    public void refresh(Object... params) {
        // Called back by RequestDispatcher; it hides the progress dialog and unregisters this
        // screen so it gets no further callbacks.
        Utils.dismissProgress(this);
        RequestDispatcher.removeRefreshable(this);
    }

    /**
     * 监听回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from a held key. Returning true consumes the
        // back press, so the system does not also close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (shareType == 1) {
                finish();
            } else {
                confirmExit();

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // 防止快速重复点击
        if (Utils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left:
                if (shareType == 1) {
                    finish();
                } else {
                    confirmExit();
                }

                break;
            case R.id.btn_nav_right:// 发布照片
                ArrayList<Integer> shareList = new ArrayList<Integer>();
                // 如果存在录音文件
                if (picPath != null && audioPath != null) {
					for (TagInfo info : tagList) {
						if (info.isSelected) {
							selectedTag = info.name;
						}
					}
                    // 申请上镜头与发布封面时以广播传递参数
					if (putVideoType == 3 || putVideoType == 2) {
						Intent intent = new Intent();
						intent.setAction(action);
						intent.putExtra("mTag", selectedTag);
						intent.putExtra("et_picture_discrible", describeEdit.getText().toString());
						intent.putExtra("auidoPath", audioPath);
						intent.putExtra("share", shareList);
						intent.putExtra("picPath", picPath);
						intent.putExtra("allTime", audioDuration);
						sendBroadcast(intent);
                    } else {
                        // The publish button is disabled before finishing, and the uploading toast
                        // is shown only when no aid was passed.
                        uploadPicture(selectedTag, describeEdit.getText().toString(), audioPath, picPath, audioDuration, shareList,shareFlagDynamic,shareFlagLive);
                        publishButton.setEnabled(false);
                        if (aid == 0) {
                            Utils.showToastResId(getApplicationContext(), R.string.photo_uploading);
                        }
                    }
                    // Every publish branch finishes the screen, whether it broadcast, uploaded or
                    // failed.
                    finish();

                }
                // 如果只有图片
                else if (picPath != null) {
					for (TagInfo info : tagList) {
						if (info.isSelected) {
							selectedTag = info.name;
						}
					}
					if (putVideoType == 3 || putVideoType == 2) {
						Intent intent = new Intent();
						intent.setAction(action);
						intent.putExtra("mTag", selectedTag);
						intent.putExtra("et_picture_discrible", describeEdit.getText().toString());
						intent.putExtra("share", shareList);
						intent.putExtra("picPath", picPath);
						sendBroadcast(intent);
                    } else {
                        uploadPicture(selectedTag, describeEdit.getText().toString(), null, picPath, 0, shareList,shareFlagDynamic,shareFlagLive);
                        publishButton.setEnabled(false);
                        if (aid == 0) {
                            Utils.showToastResId(getApplicationContext(), R.string.photo_uploading);
                        }
                    }
                    finish();

                }else {
                    // Without a photo there is nothing to publish, so the screen shows the failure
                    // toast (only when aid is 0) and closes.
                    if (aid == 0) {
                        Utils.showToastResId(getApplicationContext(), R.string.photo_upload_failed);
                    }
                    finish();
                }

                break;
			case R.id.tv_auido_play:
				clickTime = System.currentTimeMillis();
				// The first tap starts playback and shows the pause icon. Later taps pause if
				// audio is playing, or resume otherwise. A tap within one second of a start also
				// takes the pause or resume path even if readyToPlay is true.
				if ((readyToPlay) && (clickTime - lastPlayTime > 1000)) {
					lastPlayTime = System.currentTimeMillis();
					audioIcon.setBackgroundResource(R.drawable.pause);
					readyToPlay = false;
					playAudio();
				} else if (audioPlayer.isPlaying()) {
					audioPlayer.pausePlayback();
					audioIcon.setBackgroundResource(R.drawable.play);
				} else {
					audioPlayer.resumePlayback();
					audioIcon.setBackgroundResource(R.drawable.pause);
				}
                break;
            default:
                break;
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the Tencent SDK instance created in onCreate, so it can
		// handle results from flows it started.
		tencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
     * 动态发布的图片和内容等信息
     * 
     * @param tag
	 *            动态标签
     * @param note
	 *            描述内容
	 * @param audiopath
	 *            音频路径
     * @param phontPath
	 *            图片路径
     * @param duration
	 *            时长
     * @param shareto
	 *            分享列表
     * @param dynspace
	 *            未使用，固定传0
     * @param showLocation
	 *            未使用，固定传0
     */
	private void uploadPicture(String tag, String note, String audiopath, String phontPath,
			int duration, ArrayList<Integer> shareto, int dynspace, int showLocation) {
		// The service receives every value in one Bundle under the "com.alsania.upload.AUDIO"
		// action. "shareTo" is added only when the list is non-empty.
		Intent intent = new Intent(this, UploadService.class);
        intent.setAction("com.alsania.upload.AUDIO");
        Bundle mBundle = new Bundle();
		mBundle.putInt("aid", aid);
		mBundle.putInt("duration", duration);
		if (!shareto.isEmpty()) {
			mBundle.putSerializable("shareTo", shareto);
        }
		mBundle.putString("tags", tag);
		// A 60-character note is cut to its first 49 characters; a note of exactly 50 characters
		// is kept whole.
		String picNote = note.length() > 50 ? note.substring(0, 49) : note;
        mBundle.putString("note", picNote);
		mBundle.putString("audiopath", audiopath);
        mBundle.putString("phontPath", phontPath);
		mBundle.putInt("dynspace", 0);
		mBundle.putInt("showLocation", 0);
        intent.putExtras(mBundle);
		startService(intent);
	}

    /**
	 * 播放音频
     */
    private void playAudio() {

        // If starting playback throws, the flag and icon are reset so the next tap tries to start
        // again.
        try {

			audioPlayer.startPlayback(new AudioRecorder.RecordProgressListener() {
                @Override
                public void onRecordError(int what, String error) {
                }

                @Override
                public void onProgress(int timeInSeconds) {
                }
			}, audioPath);

        } catch (Exception e) {
            e.printStackTrace();
            readyToPlay = true;
            audioIcon.setBackgroundResource(R.drawable.play);
        }
    }


    /**
    * 确认退出
    */
    private void confirmExit() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(R.string.is_tackphoto_new)
                .setPositiveButton(R.string.right, new DialogInterface.OnClickListener() {

				@Override
                    public void onClick(DialogInterface dialog, int which) {
					// Confirming in a broadcast mode reopens the photo preview with the same path,
					// mode and isfinish flag before this screen closes. Other modes just close.
					if (putVideoType == 3 || putVideoType == 2) {
						Intent intent = new Intent(PictrueUploadActivity.this, PictureAcitivityPreview.class);
						intent.putExtra("picPath", picPath);
						intent.putExtra("isPutvideo", putVideoType);
						intent.putExtra("isfinish",isFinish);
                        startActivity(intent);
                    }
                    finish();
                }
                }).setNegativeButton(R.string.not,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
    }


}
