/*
 * Dispatches taps from the audio show panel's buttons by view id, with each case reading and
 * changing fields of the shared AudioShowPanelFragment. Most cases switch which input surface is
 * visible (soft keyboard, emoji bar, emoji container, gift and prop panels) or open popups,
 * dialogs and other activities. The send button takes the longest path. It validates the typed
 * text, then picks a directed send, a public send or a chat message by checkbox, room type, role,
 * permission and sender grade, and finally calls the panel's send methods and resets the input.
 */
package com.alsania.show.audio;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alsania.show.model.GiftItem3;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.PermissionUtils;
import com.alsania.utils.Utils;

class ShowActionClickListener implements View.OnClickListener {
	final AudioShowPanelFragment panel;

	ShowActionClickListener(AudioShowPanelFragment panel2) {
		panel = panel2;
	}

	@Override
	public void onClick(View v) {
		// When Utils.isFastClick reports a fast click, the whole tap is ignored, so every case
		// shares one debounce.
		if (!Utils.isFastClick()) {
			switch (v.getId()) {
				case R.id.send_mass_button :
					panel.sendMassMessage();
					break;
				// Flips between emoji-bar mode and keyboard mode using keyboardVisible. In both
				// directions the container is emptied and the soft input hidden, and the button
				// shows show_btn_keyboard while the emoji bar is up.
				case R.id.emoji_button :
					panel.panelShown = false;
					panel.emojiContainer.removeAllViews();
					panel.inputMethodManager.hideSoftInputFromWindow(panel.inputEdit.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					panel.emojiContainer.setVisibility(View.GONE);
					if (panel.keyboardVisible) {
						panel.keyboardVisible = false;
						panel.emojiBar.setVisibility(View.VISIBLE);
						panel.emojiButton.setBackgroundResource(R.drawable.show_btn_keyboard);
					} else {
						panel.keyboardVisible = true;
						panel.emojiBar.setVisibility(View.GONE);
						panel.emojiButton.setBackgroundResource(R.drawable.show_btn_emo);
					}
					break;
				case R.id.keyboard_button :
					panel.panelShown = true;
					panel.emojiContainer.removeAllViews();
					panel.emojiContainer.setVisibility(View.GONE);
					panel.emojiBar.setVisibility(View.GONE);
					panel.inputEdit.setFocusable(true);
					panel.inputEdit.setFocusableInTouchMode(true);
					panel.inputEdit.requestFocus();
					panel.emojiButton.setBackgroundResource(R.drawable.show_btn_emo);
					panel.keyboardVisible = true;
					panel.inputMethodManager.showSoftInput(panel.inputEdit, 0);
					break;
				case R.id.gift_button :
					panel.showGiftTabs(0, 0);
					break;
				case R.id.emoji :
					panel.panelShown = false;
					panel.emojiContainer.removeAllViews();
					panel.emojiBar.setVisibility(View.GONE);
					panel.emojiButton.setBackgroundResource(R.drawable.show_btn_emo);
					panel.keyboardVisible = true;
					panel.inputMethodManager.hideSoftInputFromWindow(panel.inputEdit.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// A second tap while the filled container is showing hides it. Otherwise
					// PanelShowRunnable fills and shows the container 50 ms later, after this
					// handler has already asked for the soft input to hide.
					if (panel.emojiContainer.getVisibility() == View.VISIBLE && panel.emojiPageShown) {
						panel.emojiContainer.setVisibility(View.GONE);
					} else {
						panel.emojiContainer.postDelayed(new PanelShowRunnable(this), 50);
					}
					break;
				case R.id.msg_text :
					if (panel.userRole == 2) {
						panel.showChatPanel(2);
					} else {
						panel.showChatPanel(3);
					}
					break;
				case R.id.ivShowAction :
					if (!panel.propPanel.isShown() && !panel.giftPanel.isShown() && panel.giftPanelDialog != null
								&& panel.giftPanelDialog.isShowing()) {
						panel.giftPanelDialog.dismiss();
					}
					break;
				// With the gift panel showing, this toggles the gift list. Otherwise, for a
				// non-manager in room state 0, a showing prop panel is toggled in panelMode 1 and
				// the dialog is dismissed in other modes; nothing happens if the prop panel is
				// hidden. In any other room the dialog is dismissed.
				case R.id.photo_gift_button :
					if (panel.giftPanel.isShown()) {
						panel.toggleGiftList();
					} else {
						if (panel.activity.roomInfo.getState() == 0 && !panel.activity.roomManager) {
							if (panel.propPanel.isShown()) {
								if (panel.panelMode == 1) {
									panel.toggleEmojiList();
								} else {
									panel.giftPanelDialog.dismiss();
								}
							}
						} else {
							panel.giftPanelDialog.dismiss();
						}
					}
					break;
				// Moves from the gift list to the prop list: a showing gift panel is toggled off,
				// and the emoji list is toggled on only if the prop panel is not already shown.
				case R.id.product_gift_button :
					if (panel.giftPanel.isShown()) {
						panel.toggleGiftList();
						if (!panel.propPanel.isShown()) {
							panel.toggleEmojiList();
						}
					} else {
						panel.toggleEmojiList();
					}
					break;
				case R.id.music_point_gift_button :
					// Gift ids 408 and 410 are not handled by a popup. Instead, the count text and
					// template id fall back to the first gift item and a toast is shown. Other
					// gifts open prop popup mode 1 for managers or room type 1, and toggle the
					// gift list otherwise.
					if (panel.selectedGiftId != 408 && panel.selectedGiftId != 410) {
						if (panel.activity.roomManager || panel.activity.roomInfo.getRoomType() == 1) {
							panel.showPropPopup(v, 1);
						} else {
							panel.toggleGiftList();
						}
					} else {
						panel.giftCountText.setText("" + ((GiftItem3) panel.activity.giftItems.get(0)).count);
						panel.giftTemplateId = ((GiftItem3) panel.activity.giftItems.get(0)).templateId;
						Utils.showToast(panel.activity, panel.getString(R.string.put_gift_in_bag));
						break;
					}
					break;
				case R.id.gift_count_button :
					if (panel.activity.roomManager || panel.activity.roomInfo.getRoomType() == 1) {
						panel.showPropPopup(v, 2);
					} else {
						panel.showSongPopup(v, true);
					}
					break;
				case R.id.gift_receiver_button :
					panel.showSongPopup(v, false);
					break;
				case R.id.gift_send_button :
					// An id of 0 means no gift is selected, and the tab listeners reset it to 0 on
					// every tab change.
					if (panel.selectedGiftId == 0) {
						Toast.makeText(panel.appContext, "请选择礼物！", Toast.LENGTH_SHORT).show();
					} else {
						panel.sendGift();
					}
					break;
				case R.id.history_album_button : {
					Intent getAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					panel.startActivityForResult(getAlbumIntent, 111);
					break;
				}
				case R.id.take_photo_button :
					panel.takePhoto();
					break;
				case R.id.invite_cancel_button :
					if (panel.inviteDialog != null && panel.inviteDialog.isShowing())
						panel.inviteDialog.dismiss();
					break;
				// Two recharge buttons open ProductsActivity. This one first closes the gift
				// dialog and starts the activity from the hosting activity; the tv_recharge case
				// starts it from the fragment.
				case R.id.tv_recharge_showaction : {
					if (panel.giftPanelDialog != null) {
						panel.giftPanelDialog.dismiss();
					}
					Intent intent = new Intent(panel.activity, ProductsActivity.class);
					panel.activity.startActivity(intent);
					break;
				}
				case R.id.tv_recharge : {
					Intent intent = new Intent();
					intent.setClass(panel.activity, ProductsActivity.class);
					panel.startActivity(intent);
					break;
				}
				case R.id.send_btn : {
					SettingsManager limit = SettingsManager.getInstance();
					panel.inputText = panel.inputEdit.getText().toString();
					// Empty or whitespace-only text is refused. A field holding only whitespace,
					// such as three spaces, is also cleared.
					if (TextUtils.isEmpty(panel.inputText) || panel.inputText.matches("\\s*")) {
						if (panel.inputText.matches("\\s+")) {
							panel.inputEdit.setText("");
						}
						Toast.makeText(panel.appContext, R.string.show_message_tip, Toast.LENGTH_SHORT).show();
					} else {
						if (panel.inputText.length() > 100) {
							Toast.makeText(panel.appContext, R.string.show_message_too_long, Toast.LENGTH_SHORT).show();
						} else {
							// Directed send: the target must be set and must not be the user, and
							// permission 13 picks the sendBanAction argument.
							if (panel.privateCheck.isChecked() || panel.forceKeyboard) {
								if (panel.targetUid == 0) {
									Toast.makeText(panel.appContext, R.string.send_message_to_all, Toast.LENGTH_SHORT).show();
								} else if (panel.targetUid == panel.userInfo.getUid()) {
									Toast.makeText(panel.appContext, R.string.can_not_send_to_self, Toast.LENGTH_SHORT).show();
								} else {
									if (!PermissionUtils.hasPermission(13)) {
										panel.sendBanAction(2);
									} else {
										panel.sendBanAction(0);
									}
									panel.resetInput();
								}
							} else {
								// Public path: in room type 1 the mic switch state decides, and in
								// other rooms the public checkbox does.
								Boolean canSend = false;
								if (panel.activity.roomInfo.getRoomType() == 1) {
									canSend = panel.micSwitch.getState();
								} else {
									canSend = panel.publicCheck.isChecked();
								}
								if (canSend) {
									if (panel.activity.forbidden) {
										Utils.showToast(panel.activity, panel.activity
												.getString(R.string.you_have_been_forbided));
									} else if (panel.isInputLengthValid()) {
										if (PermissionUtils.hasPermission(14)) {
											panel.sendGiftOrNot(0);
										} else {
											panel.sendGiftOrNot(1);
										}
										panel.resetInput();
									} else {
										// Runs when isInputLengthValid fails, passing the room's
										// speaker state.
										panel.onSpeakerCheckFailed(panel.activity.roomInfo.getSpeakState());
									}
								} else if (panel.checkEmojiLimit()) {
									if (panel.userRole == 2) {
										if (panel.activity.roomInfo.getState() == 1) {
											panel.sendChatMessage(107, 1);
										} else {
											panel.sendChatMessage(106, 1);
										}
									} else if (panel.userRole == 0 || panel.userRole == 1) {
										// Target -1 goes to sendBanAction rather than a chat
										// message, with permission 53 choosing its argument.
										if (panel.targetUid == -1) {
											if (PermissionUtils.hasPermission(53)) {
												panel.sendBanAction(0);
											} else {
												panel.sendBanAction(2);
											}
										} else {
											// Users graded below getMinWealthCredit face three
											// checks in turn: a minimum interval since the last
											// accepted send, text that differs from lastSentText,
											// and a maximum length. Each failure toasts and clears
											// the input; for example, with a 3000 ms interval, a
											// send 2000 ms after the last one is refused.
											if (limit.getUserGrade() < limit.getMinWealthCredit()) {
												if ((System.currentTimeMillis() - panel.sendTimestamp) > limit
														.getMinSendMsgInterval()) {
													if (!panel.lastSentText.equals(panel.inputText)) {
														if (panel.inputText.length() <= limit.getMaxMsgLength()) {
															// The timestamp moves only on an accepted send, so
															// refused attempts don't restart the interval.
															panel.sendTimestamp = System.currentTimeMillis();
															if (panel.targetUid == 0) {
																panel.sendChatMessage(107, 1);
															} else {
																panel.sendChatMessage(107, 2);
															}
														} else {
															Toast.makeText(panel.appContext, limit.getMsgTooLongAlert(),
																	Toast.LENGTH_SHORT).show();
															panel.resetInput();
															panel.inputEdit.setText("");
														}
													} else {
														Toast.makeText(panel.appContext, limit.getRepeatSendMsgAlert(),
																Toast.LENGTH_SHORT).show();
														panel.resetInput();
														panel.inputEdit.setText("");
													}
												} else {
													Toast.makeText(panel.appContext, limit.getMinSendMsgAlert(),
															Toast.LENGTH_SHORT).show();
													panel.resetInput();
													panel.inputEdit.setText("");
												}
											} else {
												// At or above the grade threshold, no interval,
												// repeat or length checks apply.
												if (panel.targetUid == 0)
													panel.sendChatMessage(107, 1);
												else
													panel.sendChatMessage(107, 2);
											}
										}
									}
								}
							}
						}
					}
					break;
				}
				default :
					break;
			}
		}
	}
}
