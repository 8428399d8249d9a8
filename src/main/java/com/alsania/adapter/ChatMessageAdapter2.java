/*
 * Renders a chat transcript in a list. Each row inflates one layout that holds both a left panel
 * for messages whose uid differs from the current user and a right panel for the user's own
 * messages. getView shows one panel and fills its text, image or voice views for message types 1,
 * 2 and 3. Views are cached in a ViewHolder kept as the row tag. Listeners are created on every
 * bind and hold the adapter, the message and sometimes the holder. VoicePlayClickListener and the
 * two voice callbacks change the shared isVoicePlaying, playingKey, selected flags and animations,
 * then call notifyDataSetChanged so getView redraws the rows.
 */
package com.alsania.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.fragment.PhotoViewDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter2 extends BaseAdapter {
	/**
	 * Must be a BaseActivity because showDialog needs its support fragment manager; the listeners
	 * also use it to start activities and read strings.
	 */
	BaseActivity context;
	LayoutInflater inflater;
	/**
	 * Raw list whose non-null elements getView and VoicePlayClickListener cast to ChatMessage3;
	 * getView skips null elements, but the listener's reset loop needs every element non-null.
	 */
	List messages;
	ImageLoader imageLoader;
	com.alsania.utils.SmileyParser formatter;
	private com.alsania.model.UserInfo2 currentUser;
	/**
	 * Obtained through getInstance; VoicePlayClickListener replaces its listener on each voice
	 * tap, so callbacks report to the row tapped last.
	 */
	com.alsania.utils.talent.show.AudioPlayer voicePlayer;
	/**
	 * True while a voice message is starting or playing; getView then leaves the icon image alone
	 * on unselected voice rows, so an animation set by a callback is not replaced.
	 */
	boolean isVoicePlaying;
	/**
	 * URL of the voice message last started; VoicePlayClickListener compares it with the tapped
	 * message's URL to choose between toggling that clip and switching to a new one.
	 */
	String playingKey;
	/**
	 * Looping animations shared by all rows: LeftVoicePlayCallback puts leftVoiceAnimation on the
	 * right-side icon, and RightVoicePlayCallback puts rightVoiceAnimation on the left-side icon.
	 */
	AnimationDrawable leftVoiceAnimation;
	AnimationDrawable rightVoiceAnimation;

	public ChatMessageAdapter2(BaseActivity context, List messages) {
		this.context = context;
		this.messages = messages;

		imageLoader = ImageLoader.getInstance(context);
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		// Read once, so getView's left/right split uses the user stored when the adapter was
		// built.
		currentUser = com.alsania.utils.UserManager.getUserInfo(context);
		formatter = new com.alsania.utils.SmileyParser(context);
		voicePlayer = com.alsania.utils.talent.show.AudioPlayer.getInstance();
		leftVoiceAnimation = new AnimationDrawable();
		rightVoiceAnimation = new AnimationDrawable();
		// Three frames at 300 ms each, with setOneShot(false), give a 900 ms cycle that repeats
		// until stop() is called.
		leftVoiceAnimation.addFrame(context.getResources().getDrawable(R.drawable.show_chattingfrom_voice_playing_f2),
				300);
		leftVoiceAnimation.addFrame(context.getResources().getDrawable(R.drawable.show_chattingfrom_voice_playing_f3),
				300);
		leftVoiceAnimation.addFrame(context.getResources().getDrawable(R.drawable.show_chattingfrom_voice_playing_f1),
				300);
		leftVoiceAnimation.setOneShot(false);

		rightVoiceAnimation.addFrame(context.getResources().getDrawable(R.drawable.show_chatto_voice_playing_f2), 300);
		rightVoiceAnimation.addFrame(context.getResources().getDrawable(R.drawable.show_chatto_voice_playing_f1), 300);
		rightVoiceAnimation.addFrame(context.getResources().getDrawable(R.drawable.show_chatto_voice_playing_f3), 300);
		rightVoiceAnimation.setOneShot(false);
	}

	/**
	 * Wraps the two URLs in a Moment, which is what PhotoViewDialog.newInstance takes: the
	 * thumbnail goes in url and the full image in bigUrl.
	 */
	final void showDialog(String thumbUrl, String url) {
		com.alsania.model.Moment moment = new com.alsania.model.Moment();
		moment.setUrl(thumbUrl);
		moment.setBigUrl(url);
		PhotoViewDialog.newInstance(moment).show(context.getSupportFragmentManager(), "dialog");
	}

	/**
	 * Stops the player only; isVoicePlaying, playingKey and the selected flags stay as they are.
	 */
	public void stopPlayback() {
		voicePlayer.stop();
	}

	/**
	 * Replaces the list reference without copying it and redraws. The listeners read
	 * adapter.messages, so they see the new list too.
	 */
	public void updateMessages(List messages2) {
		this.messages = messages2;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return messages != null ? messages.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the message; callers that need the message must index
		// messages.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// First use of a row: inflate the combined layout, look up every view once and store them
		// in the tag so recycled rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.show_chat_message_crosschat, null);
			holder.leftPanel = convertView.findViewById(R.id.left_panel);
			holder.leftAvatar = ((ImageView) convertView.findViewById(R.id.left_avatar));
			holder.leftContent = ((TextView) convertView.findViewById(R.id.left_content));
			holder.leftTime = ((TextView) convertView.findViewById(R.id.left_time));
			// The per-message time view stays hidden; only timeLabel is ever shown.
			holder.leftTime.setVisibility(View.GONE);
			holder.leftVoiceBubble = ((LinearLayout) convertView.findViewById(R.id.left_voice_bubble));
			holder.leftImage = ((ImageView) convertView.findViewById(R.id.left_image));
			holder.leftVoiceIcon = ((ImageView) convertView.findViewById(R.id.left_voice_play));
			holder.leftVoiceProgress = ((ProgressBar) convertView.findViewById(R.id.left_voice_progress));
			holder.timeLabel = ((TextView) convertView.findViewById(R.id.time_label));
			holder.rightPanel = convertView.findViewById(R.id.right_panel);
			holder.rightDeliveryIcon = ((ImageView) convertView.findViewById(R.id.icon_deliver));
			holder.rightContent = ((TextView) convertView.findViewById(R.id.right_content));
			holder.rightAvatar = ((ImageView) convertView.findViewById(R.id.right_avatar));
			holder.rightBubble = ((LinearLayout) convertView.findViewById(R.id.rl_bubble));
			holder.rightImageBubble = ((LinearLayout) convertView.findViewById(R.id.rl_bubble_image));
			holder.rightImageContent = ((ImageView) convertView.findViewById(R.id.right_image_content));
			holder.rightVoiceStatus = ((ImageView) convertView.findViewById(R.id.right_voice_status));
			holder.rightVoiceIcon = ((ImageView) convertView.findViewById(R.id.right_voice_play));
			holder.rightVoiceProgress = ((ProgressBar) convertView.findViewById(R.id.right_voice_progress));
			holder.rightVoiceBubble = ((LinearLayout) convertView.findViewById(R.id.rl_bubble_voice));
			holder.sendStatusIcon = ((ImageView) convertView.findViewById(R.id.msg_state));
			holder.sendFailIcon = ((ImageView) convertView.findViewById(R.id.chatting_status_btn));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows keep the visibility from their last message, so these optional views are
		// hidden first and each branch below turns on only what it needs.
		holder.rightDeliveryIcon.setVisibility(View.GONE);
		holder.rightImageBubble.setVisibility(View.GONE);
		holder.rightVoiceStatus.setVisibility(View.GONE);
		holder.rightVoiceProgress.setVisibility(View.GONE);
		holder.rightVoiceIcon.setVisibility(View.GONE);
		holder.leftVoiceIcon.setVisibility(View.GONE);
		holder.sendStatusIcon.setVisibility(View.GONE);
		holder.sendFailIcon.setVisibility(View.GONE);
		// A null entry is skipped, so the row keeps the panels and text of whatever message the
		// recycled view last showed, apart from the icons hidden above.
		if (messages.get(position) != null) {
			final com.alsania.model.ChatMessage3 message = (com.alsania.model.ChatMessage3) messages.get(position);
			// Only messages flagged deleted show timeLabel. dateline is in seconds, so it is
			// multiplied by 1000 to get milliseconds and formatted in the default time zone.
			if (message.deleted) {
				holder.timeLabel.setVisibility(View.VISIBLE);
				Date date = new Date(message.getDateline() * 1000L);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String dateStr = dateFormat.format(date);
				holder.timeLabel.setText(dateStr);
			} else {
				holder.timeLabel.setVisibility(View.GONE);
			}
			// messages from other users use the left panel, own messages the right one
			if (message.getUid() != currentUser.getUserId()) {
				// Type 1 is text. setText("") clears the recycled text, because append would
				// otherwise add to it; then the sender name, the chat_said string and the
				// smiley-parsed body are appended.
				if (message.getType() == 1) {
					holder.rightPanel.setVisibility(View.GONE);
					holder.leftPanel.setVisibility(View.VISIBLE);
					holder.leftVoiceBubble.setVisibility(View.VISIBLE);
					holder.leftImage.setVisibility(View.GONE);

					imageLoader.displayImage(message.getAvatar(), holder.leftAvatar, new RoundedBitmapListener(this,
							holder.leftAvatar));
					holder.leftAvatar.setOnClickListener(new OpenCardListener(this, message.getUid()));
					holder.leftContent.setText("");
					holder.leftContent.append(message.getUsername() + context.getString(R.string.chat_said));
					holder.leftContent.append(formatter.addSmileys(message.getMessage()));
				} else {
					// Type 2 is an image. The tap goes through VoicePlayClickListener, whose
					// left_image case opens the photo dialog with the thumbnail and full URLs.
					if (message.getType() == 2) {
						holder.rightPanel.setVisibility(View.GONE);
						holder.leftPanel.setVisibility(View.VISIBLE);
						holder.leftVoiceBubble.setVisibility(View.GONE);
						holder.leftImage.setVisibility(View.VISIBLE);
						holder.rightVoiceIcon.setVisibility(View.GONE);
						imageLoader.displayImage(message.getAvatar(), holder.leftAvatar, new RoundedBitmapListener(this,
								holder.leftAvatar));
						imageLoader.displayImage(message.getThumbUrl(), holder.leftImage);
						holder.leftAvatar.setOnClickListener(new OpenCardListener(this, message.getUid()));
						holder.leftImage.setOnClickListener(new VoicePlayClickListener(this, message, holder));
						holder.leftImage.setOnCreateContextMenuListener(new LeftImageMenuListener(this, message));
					} else {
						// Type 3 is voice; any other type value leaves both panels as the recycled
						// row had them.
						if (message.getType() == 3) {
							holder.rightPanel.setVisibility(View.GONE);
							holder.leftPanel.setVisibility(View.VISIBLE);
							holder.leftVoiceBubble.setVisibility(View.VISIBLE);
							holder.rightImageBubble.setVisibility(View.GONE);
							holder.leftImage.setVisibility(View.GONE);
							holder.leftVoiceIcon.setVisibility(View.VISIBLE);
							// selected marks the voice message being started, which shows the
							// progress bar in place of the icon. Otherwise the icon returns to a
							// still frame, unless a clip is playing.
							if (!message.selected) {
								holder.leftVoiceProgress.setVisibility(View.GONE);
								if (!isVoicePlaying) {
									holder.leftVoiceIcon.setImageResource(R.drawable.show_chatto_voice_playing_f3);
								}
							} else {
								holder.leftVoiceProgress.setVisibility(View.VISIBLE);
								holder.leftVoiceIcon.setVisibility(View.GONE);
							}
							holder.leftTime.setVisibility(View.GONE);
							// Margins depend on clip length and are in pixels: a 12-second clip
							// gets (10, 0, 30, 0) and a 10-second clip gets (10, 0, 20, 0).
							if (message.getDuration() > 10) {
								((LinearLayout.LayoutParams) holder.leftContent.getLayoutParams()).setMargins(10, 0, 30, 0);
							} else {
								((LinearLayout.LayoutParams) holder.leftContent.getLayoutParams()).setMargins(10, 0, 20, 0);
							}

							// Shows the duration followed by a double quote, so 7 becomes 7".
							holder.leftContent.setText(message.getDuration() + "\"");
							imageLoader.displayImage(message.getAvatar(), holder.leftAvatar, new RoundedBitmapListener(this,
									holder.leftAvatar));
							holder.leftAvatar.setOnClickListener(new OpenCardListener(this, message.getUid()));
							holder.leftVoiceBubble.setOnClickListener(new VoicePlayClickListener(this, message, holder));
						}
					}
				}

				// Set for every type from another user, so long-pressing the content offers copy
				// and delete.
				holder.leftContent.setOnCreateContextMenuListener(new TextMessageMenuListener(this, message));
			} else {
				// State 4 shows both the status and failure icons; every other state leaves them
				// hidden from the reset above.
				switch (message.getState()) {
				case 4:
					holder.sendStatusIcon.setVisibility(View.VISIBLE);
					holder.sendFailIcon.setVisibility(View.VISIBLE);
					break;
				}

				// Own text message, built like the left-side text: cleared, then name, chat_said
				// and the smiley-parsed body are appended.
				if (message.getType() == 1) {
					holder.rightPanel.setVisibility(View.VISIBLE);

					holder.rightBubble.setVisibility(View.VISIBLE);
					holder.leftPanel.setVisibility(View.GONE);

					imageLoader.displayImage(message.getAvatar(), holder.rightAvatar, new RoundedBitmapListener(this,
							holder.rightAvatar));
					holder.rightAvatar.setOnClickListener(new OpenCardListener(this, message.getUid()));

					holder.rightContent.setText("");
					holder.rightContent.append(message.getUsername() + context.getString(R.string.chat_said));
					holder.rightContent.append(formatter.addSmileys(message.getMessage()));
				} else {
					if (message.getType() == 2) {
						holder.rightPanel.setVisibility(View.VISIBLE);
						holder.rightBubble.setVisibility(View.GONE);
						holder.leftPanel.setVisibility(View.GONE);
						holder.rightImageBubble.setVisibility(View.VISIBLE);

						imageLoader.displayImage(message.getAvatar(), holder.rightAvatar, new RoundedBitmapListener(this,
								holder.rightAvatar));
						imageLoader.displayImage(message.getThumbUrl(), holder.rightImageContent);
						holder.rightAvatar.setOnClickListener(new OpenCardListener(this, message.getUid()));
						// The tap reaches VoicePlayClickListener's right_image_content case, which
						// opens the photo dialog.
						holder.rightImageContent.setOnClickListener(new VoicePlayClickListener(this, message, holder));
						holder.rightImageContent.setOnCreateContextMenuListener(new RightImageMenuListener(this, message));
					} else {
						if (message.getType() == 3) {
							holder.rightPanel.setVisibility(View.VISIBLE);
							holder.leftPanel.setVisibility(View.GONE);

							holder.rightBubble.setVisibility(View.VISIBLE);
							holder.rightVoiceBubble.setVisibility(View.VISIBLE);

							holder.rightVoiceIcon.setVisibility(View.VISIBLE);
							// Same selected and isVoicePlaying rules as the left voice row,
							// applied to the right-side views.
							if (!message.selected) {
								holder.rightVoiceProgress.setVisibility(View.GONE);
								if (!isVoicePlaying) {
									holder.rightVoiceIcon.setImageResource(R.drawable.show_chattingfrom_voice_playing_f1);
								}
							} else {
								holder.rightVoiceProgress.setVisibility(View.VISIBLE);
								holder.rightVoiceIcon.setVisibility(View.GONE);
							}
							// Mirrors the left side: a clip over 10 seconds gets (20, 0, 10, 0),
							// otherwise (30, 0, 10, 0).
							if (message.getDuration() > 10) {
								((LinearLayout.LayoutParams) holder.rightContent.getLayoutParams()).setMargins(20, 0, 10, 0);
							} else {
								((LinearLayout.LayoutParams) holder.rightContent.getLayoutParams()).setMargins(30, 0, 10, 0);
							}
							holder.rightContent.setText(message.getDuration() + "\"");
							imageLoader.displayImage(message.getAvatar(), holder.rightAvatar, new RoundedBitmapListener(this,
									holder.rightAvatar));
							holder.rightAvatar.setOnClickListener(new OpenCardListener(this, message.getUid()));
							holder.rightVoiceBubble.setOnClickListener(new VoicePlayClickListener(this, message, holder));
						}
					}
				}

				// Own messages of every type get copy, delete and resend items.
				holder.rightContent.setOnCreateContextMenuListener(new RightTextMenuListener(this, message));
			}
		}

		return convertView;
	}
}
