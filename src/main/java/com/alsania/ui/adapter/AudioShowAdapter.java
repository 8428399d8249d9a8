/*
 * Renders chat items for the audio show screen as list rows. getView reuses one audio_show_item
 * layout per row through a ViewHolder, resets visibility and click listeners, then branches first
 * on whether the sender is the current user and then on the message type. That choice decides
 * which section is shown: a text or voice bubble, accept and reject prompts, a stop banner, an
 * overlay notice or a gift bar. Click and context-menu handling is handed to small listener
 * classes built with this adapter and the message, and voice playback lives in the shared
 * AudioPlayer singleton that refreshTalentData stops.
 */
package com.alsania.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.database.ActionCounter;
import com.alsania.database.FoxMessageDao;
import com.alsania.model.ChatMessage2;
import com.alsania.model.Moment;
import com.alsania.model.UserInfo2;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.fragment.PhotoViewDialog;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.view.AudioShowChatView;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.SmileyParser;
import com.alsania.utils.UserManager;
import com.alsania.utils.talent.show.AudioPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AudioShowAdapter extends BaseAdapter {

	AudioManager audioManager;
	SmileyParser textFormatter;
	ImageLoader imageLoader;
	/**
	 * context, hostActivity and activity all hold the AudioShowActivity passed to the constructor;
	 * activity keeps the subtype for its support fragment manager.
	 */
	Activity context;
	LayoutInflater inflater;
	/**
	 * Raw list; getView casts every entry to ChatMessage2, so any other element type fails with
	 * ClassCastException when its row is bound.
	 */
	List items;
	private String defaultAvatar;
	UserInfo2 currentUser;
	FoxMessageDao dataCenter;
	AudioPlayer talentManager;
	SettingsManager preferences;
	/**
	 * animationOne is built from the left sound drawables and animationTwo from the right ones,
	 * both in the constructor.
	 */
	AnimationDrawable animationOne;
	AnimationDrawable animationTwo;
	Activity hostActivity;
	ActionCounter actionHandler;
	/**
	 * Uid of the logged-in user, read once in the constructor; getView compares it with each
	 * sender uid to choose between the received and sent layouts.
	 */
	private int currentUserId;
	String mediaId;
	AudioShowChatView callback;
	private String currentUserAvatar;
	private AudioShowActivity activity;
	public AudioShowAdapter(AudioShowActivity context, AudioShowChatView callback,
			List items, String defaultAvatar,
			ActionCounter actionHandler) {
		super();
		// The current user is read once here, so currentUserId and currentUserAvatar keep these
		// values for the adapter's lifetime.
		this.currentUser = UserManager.getCurrentUser(context);
		this.currentUserId = this.currentUser.getUid();
		currentUserAvatar = this.currentUser.getAvatar();
		this.activity = context;
		this.callback = callback;
		this.hostActivity = context;
		this.defaultAvatar = defaultAvatar;
		this.actionHandler = actionHandler;
		this.context = context;
		this.items = items;
		this.textFormatter = new SmileyParser(context);
		this.imageLoader = ImageLoader.getInstance(context);
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.dataCenter = FoxMessageDao.getInstance();
		this.preferences = SettingsManager.getInstance();

		this.talentManager = AudioPlayer.getInstance();

		this.animationOne = new AnimationDrawable();
		this.animationTwo = new AnimationDrawable();

		// Each frame lasts 300 ms, so one full cycle of three frames takes 900 ms;
		// setOneShot(false) makes it repeat until stopped.
		this.animationOne.addFrame(
				context.getResources().getDrawable(R.drawable.sound_left_2),
				300);
		this.animationOne.addFrame(
				context.getResources().getDrawable(R.drawable.sound_left_0),
				300);
		this.animationOne.addFrame(
				context.getResources().getDrawable(R.drawable.sound_left_1),
				300);
		this.animationOne.setOneShot(false);

		this.animationTwo.addFrame(
				context.getResources().getDrawable(R.drawable.sound_right_2),
				300);
		this.animationTwo.addFrame(
				context.getResources().getDrawable(R.drawable.sound_right_0),
				300);
		this.animationTwo.addFrame(
				context.getResources().getDrawable(R.drawable.sound_right_1),
				300);
		this.animationTwo.setOneShot(false);
	}

	/**
	 * Builds a prize line by appending segments in a fixed order: fixed text in black, nickName in
	 * #3E8BF5, then multiple, giftName and reward in #FB92D0, with the bitmap span placed after
	 * giftName. SPAN_EXCLUSIVE_EXCLUSIVE keeps each color to its own segment, so it does not
	 * spread onto text appended later.
	 */
	final SpannableStringBuilder buildPrizeMessage(String nickName, String multiple,
			String giftName, String reward, Bitmap bitmap) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		SpannableString sp = new SpannableString("\u606d\u559c ");
		sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(sp);
		sp = new SpannableString(nickName);
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#3E8BF5")), 0,
				sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(sp);
		sp = new SpannableString(" \u559c\u4e2d ");
		sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(sp);
		sp = new SpannableString(multiple);
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FB92D0")), 0,
				sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(sp);
		sp = new SpannableString(" \u500d ");
		sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(sp);
		sp = new SpannableString(giftName);
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FB92D0")), 0,
				sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(sp);

		// Placeholder text replaced by the gift bitmap
		sp = new SpannableString("\u56fe\u7247");
		sp.setSpan(new ImageClickSpan(this, 0, bitmap), 0, sp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(sp);

		sp = new SpannableString(" \u5927\u5956\uff0c\u83b7\u5f97 ");
		sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(sp);
		sp = new SpannableString(reward);
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FB92D0")), 0,
				sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(sp);
		sp = new SpannableString(" \u79c0\u5e01\uff01");
		sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(sp);
		return sb;
	}

	/**
	 * Opens CardActivity for the given uid under the "id" extra, the same key the partner screen
	 * uses.
	 */
	final void openCard(int uid) {
		Intent it = new Intent(context, CardActivity.class);
		it.putExtra("id", uid);
		context.startActivity(it);
	}

	/**
	 * Wraps the two URLs in a new Moment so PhotoViewDialog can show them: link becomes the url
	 * and originLink the big url. Showing it needs the support fragment manager, hence the
	 * AudioShowActivity field.
	 */
	void showMessageDialog(String link,String originLink) {
		Moment p = new Moment();
		p.setUrl(link);
		p.setBigUrl(originLink);
		PhotoViewDialog d = PhotoViewDialog.newInstance(p);
		d.show(activity.getSupportFragmentManager(), "dialog");
	}
	
	/**
	 * Only stops the shared AudioPlayer; the list is not redrawn here.
	 */
	public void refreshTalentData() {
		this.talentManager.stop();
	}
	
	/**
	 * Replaces the list reference; with scroll false the ListView is not notified, so rows keep
	 * showing old data until the next notifyDataSetChanged.
	 */
	public void setItems(List items,boolean scroll) {
		this.items = items;
		if(scroll)
		{
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row inflates the layout and looks up every child view once; a recycled row takes
		// the cached holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			// Inflating with a null parent means the inflater does not apply the root's XML layout
			// params.
			convertView = inflater.inflate(R.layout.audio_show_item, null);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
			holder.badgeImage = (ImageView) convertView.findViewById(R.id.badge_view);
			holder.levelImage = (ImageView) convertView.findViewById(R.id.level_view);
			holder.vipImage = (ImageView) convertView.findViewById(R.id.vip_view);
			holder.dateText = (TextView) convertView.findViewById(R.id.date_view);
			holder.sizeText = (TextView) convertView.findViewById(R.id.tvWeight);
			holder.bannerLayout = (RelativeLayout) convertView.findViewById(R.id.banner_layout);
			holder.bannerText = (TextView) convertView.findViewById(R.id.banner_text);
			holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
			holder.thumbImage = (ImageView) convertView.findViewById(R.id.thumb_view);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			// The original ColorStateList is saved as a tag so received rows can restore it after
			// status 6 has turned the text gray on a reused view.
			holder.timeText.setTag(R.id.time_text, holder.timeText.getTextColors());
			holder.playIcon = (ImageView) convertView.findViewById(R.id.play_view);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.subtitle_text);
			holder.controlLayout = (LinearLayout) convertView.findViewById(R.id.control_layout);
			holder.pauseIcon = (ImageView) convertView.findViewById(R.id.pause_view);
			holder.spinner = (ProgressBar) convertView.findViewById(R.id.response_wait);
			holder.playLayout = (LinearLayout) convertView.findViewById(R.id.play_layout);
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
			holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.left_layout);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.right_layout);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.chat_left_head);
			holder.frameImage = (ImageView) convertView.findViewById(R.id.chat_right_head);
			holder.statusIcon3 = (ImageView) convertView.findViewById(R.id.status_icon_3);
			holder.statusIcon4 = (ImageView) convertView.findViewById(R.id.status_icon_4);
			holder.signalImage = (ImageView) convertView.findViewById(R.id.signal_view);
			holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.loading);
			holder.footerText = (TextView) convertView.findViewById(R.id.check_text);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_view);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.check_view);
			holder.stopLayout = (LinearLayout) convertView.findViewById(R.id.stop_banner);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.stop_cover);
			holder.countText = (TextView) convertView.findViewById(R.id.stop_count);
			holder.actionButton = (Button) convertView.findViewById(R.id.stop_action);
			holder.overlayLayout = (RelativeLayout) convertView.findViewById(R.id.overlay_layout);
			holder.statusIcon1 = (ImageView) convertView.findViewById(R.id.status_icon_1);
			holder.statusIcon2 = (ImageView) convertView.findViewById(R.id.status_icon_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so optional sections and click listeners are reset before binding;
		// without this a reused row could keep the layout or tap target of the message it showed
		// before.
		holder.stopLayout.setVisibility(View.GONE);
		holder.overlayLayout.setVisibility(View.GONE);
		holder.loadingBar.setVisibility(View.GONE);
		holder.bottomLayout.setVisibility(View.GONE);
		holder.statusIcon1.setVisibility(View.GONE);
		holder.statusIcon2.setVisibility(View.GONE);
		ChatMessage2 chat = (ChatMessage2) this.items.get(position);
		holder.thumbImage.setOnClickListener(null);
		holder.subtitleText.setOnClickListener(null);
		holder.actionButton.setOnClickListener(null);
		holder.checkImage.setOnClickListener(null);
		holder.playIcon.setOnClickListener(null);
		holder.controlLayout.setOnClickListener(null);
		holder.arrowImage.setOnClickListener(null);
		holder.playLayout.setOnClickListener(null);
		// A null item leaves the row in the reset state with nothing bound.
		if (chat == null) {
			return convertView;
		}
		CharSequence message = this.textFormatter
				.addSmileys(((ChatMessage2) this.items.get(position))
						.getContent());
		// Show the send time above the message when requested
		if (chat.showTime) {
			holder.titleText.setVisibility(View.VISIBLE);
			// getTime is taken as seconds and multiplied by a long 1000, e.g. 1 becomes 1000 ms;
			// the long literal keeps the product from overflowing int. The formatter is created on
			// each bind and uses the default time zone.
			Date chatTime = new Date(chat.getTime() * 1000l);
			SimpleDateFormat inputFormatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			String time = inputFormatter.format(chatTime);
			holder.titleText.setText(time);
		} else {
			holder.titleText.setVisibility(View.GONE);
		}
		// Message sent by another user
		if (currentUserId != chat.getSenderUid()) {
			// Received rows start with rootLayout and controlLayout visible and the content
			// section hidden; several message types below hide these again.
			holder.rootLayout.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
			holder.bannerLayout.setVisibility(View.GONE);
			holder.controlLayout.setVisibility(View.VISIBLE);
			holder.playIcon.setVisibility(View.GONE);
			holder.pauseIcon.setVisibility(View.GONE);
			imageLoader.displayImage(chat.getImageUrl(), holder.thumbImage,new ImageViewLoadListener(this, holder.thumbImage));
			holder.thumbImage.setOnClickListener(new AvatarClickListener(this,chat.getSenderUid()));
			holder.subtitleText.setVisibility(View.GONE);
			holder.timeText.setText(message);
			holder.timeText.setTextColor((ColorStateList) holder.timeText.getTag(R.id.time_text));

			// Types 20 and 21 both reveal subtitleText and differ only in the listener attached,
			// AcceptClickListener or RejectClickListener.
			if (chat.getMessageType() == 20) {
				holder.subtitleText.setVisibility(View.VISIBLE);
				holder.subtitleText.setOnClickListener(new AcceptClickListener(this,chat));
			} else if (chat.getMessageType() == 21) {
				holder.subtitleText.setVisibility(View.VISIBLE);
				holder.subtitleText.setOnClickListener(new RejectClickListener(this,chat));
			} else if (chat.getMessageType() == 22) {
				// Type 22 replaces the bubble with the stop banner; countText shows the raw
				// content without smiley parsing.
				holder.rootLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.stopLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(chat.getImageUrl(), holder.coverImage);
				holder.countText.setText(chat.getContent());
				holder.actionButton.setOnClickListener(new ConfirmClickListener(this,chat));
			} else if (chat.getMessageType() == 101) {
				holder.rootLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.stopLayout.setVisibility(View.GONE);
				holder.overlayLayout.setVisibility(View.VISIBLE);
				// The overlay views are not in the holder, so they are looked up on every bind;
				// type 101 shows the button and type 24 hides it, so a reused row never keeps a
				// button from another type.
				TextView contentView = (TextView) convertView.findViewById(R.id.overlay_content);
				Button buttonView = (Button) convertView.findViewById(R.id.overlay_button);
				buttonView.setVisibility(View.VISIBLE);
				contentView.setText(chat.getContent());
				buttonView.setText(chat.getButtonText());
				buttonView.setOnClickListener(new RetryClickListener(this,chat));
			} else if (chat.getMessageType() == 24) {
				holder.rootLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.stopLayout.setVisibility(View.GONE);
				holder.overlayLayout.setVisibility(View.VISIBLE);
				TextView contentView = (TextView) convertView.findViewById(R.id.overlay_content);
				convertView.findViewById(R.id.overlay_button).setVisibility(View.GONE);
				contentView.setText(chat.getContent());
			} else if (((ChatMessage2) this.items.get(position)).getMessageType() == 2) {
				// Type 2 hides the text bubble and shows the thumb URL in playIcon, which is both
				// the tap target for VoiceClickListener and the context-menu target.
				holder.controlLayout.setVisibility(View.GONE);
				holder.playIcon.setVisibility(View.VISIBLE);
				imageLoader.displayImage(chat.getThumbUrl(), holder.playIcon);
				imageLoader.displayImage(chat.getImageUrl(), holder.thumbImage,new ImageViewLoadListener(this, holder.thumbImage));
				holder.checkImage.setOnClickListener(new AvatarClickListener(this,chat.getReceiverUid()));
				holder.playIcon.setOnClickListener(new VoiceClickListener(this,chat, holder, position));
				holder.playIcon.setOnCreateContextMenuListener(new ContextMenuListener(this,chat));
			} else if (((ChatMessage2) this.items.get(position))
					.getMessageType() == 3) {
				holder.controlLayout.setVisibility(View.VISIBLE);
				holder.rightLayout.setVisibility(View.GONE);
				holder.playIcon.setVisibility(View.GONE);
				holder.pauseIcon.setVisibility(View.VISIBLE);
				// sendStatus 1 swaps the pause icon for the spinner, and 2 hides the spinner and
				// shows a still sound frame; 3 leaves both unchanged.
				if (chat.sendStatus == 1) {
					holder.spinner.setVisibility(View.VISIBLE);
					holder.pauseIcon.setVisibility(View.GONE);
				} else if (chat.sendStatus == 2) {
					holder.spinner.setVisibility(View.GONE);
					holder.pauseIcon.setImageResource(R.drawable.sound_left_1);
				} else if (chat.sendStatus == 3) {

				}

				holder.subtitleText.setVisibility(View.GONE);
				// Longer voice messages get a wider bubble
				if (chat.getDuration() > 10) {
					((LinearLayout.LayoutParams) holder.timeText.getLayoutParams()).setMargins(30, 0, 10, 0);
				} else {
					((LinearLayout.LayoutParams) holder.timeText.getLayoutParams()).setMargins(20, 0, 10, 0);
				}
				// e.g. duration 12 gives a left margin of 30 and the text 12''; duration 8 gives a
				// margin of 20 and 8''.
				holder.timeText.setText(chat.getDuration() + "''");
				imageLoader.displayImage(chat.getImageUrl(), holder.thumbImage,new ImageViewLoadListener(this, holder.thumbImage));

				// Here the whole voice bubble is the tap target, unlike type 2 where only playIcon
				// is.
				holder.controlLayout.setOnClickListener(new VoiceClickListener(this,chat, holder, position));
			} else if (chat.getMessageType() == 25) {
				holder.rootLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.bannerLayout.setVisibility(View.GONE);
				// Type 25 reads "||"-separated fields from extraInfo: field 0 is an image URL for
				// vipImage, field 1 goes to sizeText and field 3 to dateText, while field 2 is not
				// read. For "a.png||5||x||now" it loads a.png and shows 5 and now. Fewer than four
				// fields make the index 3 lookup throw.
				holder.bottomLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(chat.getImageUrl(), holder.badgeImage);
				// Received rows show the current user's avatar in levelImage; the sent branch uses
				// defaultAvatar instead.
				imageLoader.displayImage(currentUserAvatar, holder.levelImage);
				imageLoader.displayImage(chat.getExtraInfo().split("\\|\\|")[0],holder.vipImage);
				holder.sizeText.setText(chat.getExtraInfo().split("\\|\\|")[1]);
				holder.dateText.setText(chat.getExtraInfo().split("\\|\\|")[3]);
				holder.badgeImage.setOnClickListener(new AvatarClickListener(this,chat.getSenderUid()));
				holder.levelImage.setOnClickListener(new AvatarClickListener(this,chat.getReceiverUid()));
			} else if (chat.getMessageType() == 26) {
				holder.rootLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.GONE);
				// Type 26 hides the sections and requests the image at field 3; getView returns
				// before that image arrives, and ImageLoadListener handles the result.
				imageLoader.get(chat.getExtraInfo().split("\\|\\|")[3],new ImageLoadListener(this, chat, holder));
			} else if (chat.getMessageType() == 1) {
			}
			// This check runs after the type branches, so status 6 overrides their text, color and
			// controlLayout click; e.g. a type 3 voice row with status 6 gets CommentClickListener
			// instead of VoiceClickListener.
			if (chat.getStatus() == 6) {
				holder.subtitleText.setVisibility(View.GONE);
				CharSequence timeText = this.textFormatter.addSmileys(this.context.getString(R.string.audio_show_recommend_notify_one));
				holder.timeText.setText(timeText);
				holder.timeText.setTextColor(Color.parseColor("#919191"));
				holder.controlLayout.setOnClickListener(new CommentClickListener(this,chat));
			}
			// The reset at the top clears click listeners but not context-menu listeners, so every
			// received row sets one here and replaces the listener from an earlier binding.
			holder.controlLayout.setOnCreateContextMenuListener(new ReceivedContextMenuListener(this,chat));
		} else {
			// Message sent by the current user
			holder.rootLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.bannerLayout.setVisibility(View.GONE);
			holder.avatarImage.setVisibility(View.VISIBLE);
			// 1 and 3 show both avatar frames with the wave_finish or wave_waiting background, 2
			// animates statusIcon3 and statusIcon4, and 4 shows statusIcon1 and statusIcon2; other
			// values only keep avatarImage visible.
			switch (chat.getStatus()) {
			case 1:
				holder.avatarImage.setBackgroundResource(R.drawable.wave_finish);
				holder.frameImage.setBackgroundResource(R.drawable.wave_finish);
				holder.avatarImage.setVisibility(View.VISIBLE);
				holder.frameImage.setVisibility(View.VISIBLE);
				holder.statusIcon1.setVisibility(View.GONE);
				holder.statusIcon2.setVisibility(View.GONE);
				holder.statusIcon3.setVisibility(View.GONE);
				holder.statusIcon4.setVisibility(View.GONE);
				break;
			case 2:
				holder.statusIcon3.setVisibility(View.VISIBLE);
				holder.statusIcon3.setImageResource(R.anim.apply_wait_left);
				AnimationDrawable anim = (AnimationDrawable) holder.statusIcon3
						.getDrawable();
				// start() does nothing while the drawable is running, so it is stopped first to
				// make it run again from its first frame on a reused view.
				if (anim.isRunning()) {
					anim.stop();
				}
				anim.start();

				holder.statusIcon4.setVisibility(View.VISIBLE);
				holder.statusIcon4.setImageResource(R.anim.apply_wait_left);
				AnimationDrawable anim2 = (AnimationDrawable) holder.statusIcon4
						.getDrawable();
				if (anim2.isRunning()) {
					anim2.stop();
				}
				anim2.start();
				holder.avatarImage.setVisibility(View.GONE);
				holder.frameImage.setVisibility(View.GONE);
				holder.statusIcon1.setVisibility(View.GONE);
				holder.statusIcon2.setVisibility(View.GONE);
				break;
			case 3:
				holder.avatarImage.setBackgroundResource(R.drawable.wave_waiting);
				holder.frameImage.setBackgroundResource(R.drawable.wave_waiting);
				holder.avatarImage.setVisibility(View.VISIBLE);
				holder.frameImage.setVisibility(View.VISIBLE);
				holder.statusIcon1.setVisibility(View.GONE);
				holder.statusIcon2.setVisibility(View.GONE);
				holder.statusIcon3.setVisibility(View.GONE);
				holder.statusIcon4.setVisibility(View.GONE);
				break;
			case 4:
				holder.statusIcon1.setVisibility(View.VISIBLE);
				holder.statusIcon2.setVisibility(View.VISIBLE);
				holder.statusIcon3.setVisibility(View.GONE);
				holder.statusIcon4.setVisibility(View.GONE);
				holder.avatarImage.setVisibility(View.GONE);
				holder.frameImage.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// Sent type 2 uses the right-hand layout, where arrowImage holds the thumb URL and is
			// both the tap target and the context-menu target.
			if (chat.getMessageType() == 2) {
				holder.leftLayout.setVisibility(View.GONE);
				holder.signalImage.setVisibility(View.GONE);
				holder.rightLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(chat.getThumbUrl(),holder.arrowImage);
				imageLoader.displayImage(currentUserAvatar,holder.checkImage, new ImageViewLoadListener(this, holder.checkImage));
				holder.checkImage.setOnClickListener(new AvatarClickListener(this,chat.getReceiverUid()));
				holder.arrowImage.setOnClickListener(new VoiceClickListener(this,chat, holder, position));
				holder.arrowImage.setOnCreateContextMenuListener(new SentContextMenuListener(this,chat));
			} else if (chat.getMessageType() == 3) {
				holder.leftLayout.setVisibility(View.VISIBLE);
				holder.rightLayout.setVisibility(View.GONE);
				holder.signalImage.setVisibility(View.VISIBLE);
				// Same sendStatus handling as received voice rows, here with loadingBar and
				// signalImage in the left layout.
				if (chat.sendStatus == 1) {
					holder.loadingBar.setVisibility(View.VISIBLE);
					holder.signalImage.setVisibility(View.GONE);
				} else if (chat.sendStatus == 2) {
					holder.loadingBar.setVisibility(View.GONE);
					holder.signalImage.setImageResource(R.drawable.sound_left_1);
				} else if (chat.sendStatus == 3) {

				}
				// Same duration rule as for received voice rows, applied to footerText: above 10
				// the margin is 30, otherwise 20.
				if (chat.getDuration() > 10) {
					((LinearLayout.LayoutParams) holder.footerText
							.getLayoutParams()).setMargins(30, 0, 10, 0);
				} else {
					((LinearLayout.LayoutParams) holder.footerText
							.getLayoutParams()).setMargins(20, 0, 10, 0);
				}
				holder.footerText.setText(chat.getDuration() + "''");
				imageLoader.displayImage(currentUserAvatar,holder.checkImage, new ImageViewLoadListener(this, holder.checkImage));
				holder.checkImage.setOnClickListener(new AvatarClickListener(this,chat.getReceiverUid()));
				holder.playLayout.setOnClickListener(new VoiceClickListener(this,chat, holder, position));
				holder.playLayout.setOnCreateContextMenuListener(new VoiceContextMenuListener(this,chat));
			} else if (chat.getMessageType() == 24) {
				holder.rootLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.stopLayout.setVisibility(View.GONE);
				holder.overlayLayout.setVisibility(View.VISIBLE);
				TextView contentView = (TextView) convertView.findViewById(R.id.overlay_content);
				convertView.findViewById(R.id.overlay_button).setVisibility(View.GONE);
				contentView.setText(chat.getContent());
			} else if (chat.getMessageType() == 25) {
				holder.rootLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.bannerLayout.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(chat.getImageUrl(),holder.badgeImage);
				imageLoader.displayImage(defaultAvatar,holder.levelImage);
				// Uses the same extraInfo fields as received type 25, but the two clicks open the
				// receiver and peer uids.
				imageLoader.displayImage(chat.getExtraInfo().split("\\|\\|")[0],holder.vipImage);
				holder.sizeText.setText(chat.getExtraInfo().split("\\|\\|")[1]);
				holder.dateText.setText(chat.getExtraInfo().split("\\|\\|")[3]);
				holder.badgeImage.setOnClickListener(new AvatarClickListener(this,chat.getReceiverUid()));
				holder.levelImage.setOnClickListener(new AvatarClickListener(this,chat.getPeerUid()));
			} else if (chat.getMessageType() == 26) {
				holder.rootLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.GONE);
				// Same asynchronous image request on field 3 as received type 26.
				imageLoader.get(chat.getExtraInfo().split("\\|\\|")[3],new ImageLoadListener(this, chat, holder));
			} else {
				// Every other type, plain text included, shows the content with smileys in
				// footerText and gives it the text context menu.
				holder.leftLayout.setVisibility(View.VISIBLE);
				holder.signalImage.setVisibility(View.GONE);
				holder.rightLayout.setVisibility(View.GONE);
				holder.footerText.setText(this.textFormatter.addSmileys(chat.getContent()));
				imageLoader.displayImage(currentUserAvatar,holder.checkImage, new ImageViewLoadListener(this, holder.checkImage));
				holder.checkImage.setOnClickListener(new AvatarClickListener(this,chat.getReceiverUid()));
				holder.footerText.setOnCreateContextMenuListener(new TextContextMenuListener(this,chat));
			}
		}
		return convertView;
	}

}
