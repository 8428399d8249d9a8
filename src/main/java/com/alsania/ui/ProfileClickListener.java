/*
 * Dispatches taps on the profile screen by view id to actions on the owning ProfileActivity. These
 * actions close the screen, run the avatar photo dialog, start editors or pickers for a result,
 * show a date picker, or send a verification request. Every case that edits data first checks
 * activity.isSelf, so on a profile that is not the user's own those taps do nothing. Text fields
 * open EditActivity with a title, the current value under "context" and a number under "editnum".
 * Choice fields open ProfileSelectActivity with only a title, and that screen decides what to do
 * by matching the title string. Each launch uses a distinct request code (1, 2 and 4 to 13) so the
 * returned results can be told apart.
 */
package com.alsania.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.service.ServiceRequest;
import com.alsania.utils.Utils;

import java.util.HashMap;

class ProfileClickListener implements View.OnClickListener {
	/**
	 * The listener reads and writes the activity's package-visible fields directly: isSelf,
	 * pageInfo, photoDialog, requesting and the birth date fields.
	 */
	final ProfileActivity activity;

	ProfileClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// 关闭界面
			activity.finish();
			break;
		case R.id.photo: // 弹出头像上传窗口
			activity.showAvatarMenu();
			break;
		// The camera, album and cancel buttons each dismiss photoDialog after their action; cancel
		// does nothing else.
		case R.id.bt_camera:
			// 跳转到摄像头
			activity.capturePhoto();
			activity.photoDialog.dismiss();
			break;
		case R.id.bt_photo_album:
			// 跳转到相册选择照片
			activity.pickPhotoFromGallery();
			activity.photoDialog.dismiss();
			break;
		case R.id.bt_photo_cancel:
			// 取消上传
			activity.photoDialog.dismiss();
			break;
		case R.id.nick_name:// 跳转到修改昵称页面
			if (activity.isSelf) {
				Intent intent = new Intent();
				intent.setClass(activity, EditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title",
						activity.getString(R.string.title_edit_nickname));
				bundle.putString("context", activity.pageInfo.getNickname());
				// editnum is 20 for nickname, games, hobby and emotion, and 50 for the signature.
				bundle.putInt("editnum", 20);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 1);
			}
			break;
		case R.id.user_signature:// 跳转到修改签名页面
			if (activity.isSelf) {
				Intent intent = new Intent();
				intent.setClass(activity, EditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title",
						activity.getString(R.string.title_edit_signature));
				bundle.putString("context", activity.pageInfo.getSignature());
				bundle.putInt("editnum", 50);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 2);
			}
			break;
		case R.id.user_paly_game:// 跳转到掌握游戏列表页
			if (activity.isSelf) {
				Intent intent = new Intent();
				intent.setClass(activity, EditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", activity.getString(R.string.available_games));
				bundle.putString("context", activity.pageInfo.getGames());
				bundle.putInt("editnum", 20);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 4);
			}
			break;
		case R.id.sex: // 跳转到性别选择页
			if (activity.isSelf) {
				Intent intent = new Intent();
				// No current value is sent to select screens; ProfileSelectItemListener routes
				// taps by comparing this title string, so the resource used here must be one it
				// checks.
				intent.setClass(activity, ProfileSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", activity.getString(R.string.title_sex_select));
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 7);
			}
			break;
		case R.id.birthday: // 选择生日
			if (activity.isSelf) {
				// The picker starts at the stored birthYear, birthMonth and birthDay, and
				// DatePickerDialog takes the month as zero-based; ProfileDateSetListener receives
				// the chosen date.
				new DatePickerDialog(activity, new ProfileDateSetListener(activity), activity.birthYear, activity.birthMonth,
						activity.birthDay).show();
			}
			break;
		case R.id.hobby: // 选择爱好
			if (activity.isSelf) {
				Intent intent = new Intent();
				intent.setClass(activity, EditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", activity.getString(R.string.ui_title_hobby));
				bundle.putString("context", activity.pageInfo.getHobby());
				bundle.putInt("editnum", 20);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 5);
			}
			break;
		case R.id.constellation: // 星座
			if (activity.isSelf) {
				Intent intent = new Intent();
				intent.setClass(activity, ProfileSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title",
						activity.getString(R.string.ui_title_constellation_select));
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 8);
			}
			break;
		case R.id.emotion: // 跳转到情感页选择页
			if (activity.isSelf) {
				Intent intent = new Intent();
				intent.setClass(activity, EditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", activity.getString(R.string.ui_title_emotion));
				bundle.putString("context", activity.pageInfo.getEmotion());
				bundle.putInt("editnum", 20);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 6);
			}
			break;
		case R.id.personality: // 跳转到性格选择页
			if (activity.isSelf) {
				Intent intent = new Intent();
				intent.setClass(activity, ProfileSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", activity.getString(R.string.title_personalidy_select));
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 10);
			}
			break;
		case R.id.constellation_compatible: // 跳转到星座对应选择页
			if (activity.isSelf) {
				Intent intent = new Intent();
				intent.setClass(activity, ProfileSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", activity.getString(R.string.title_constellation_compatible));
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 12);
			}
			break;
		case R.id.location: // 跳转到位置选择页
			if (activity.isSelf) {
				Intent intent = new Intent();
				intent.setClass(activity, ProfileSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", activity.getString(R.string.title_location_brithplace_select));
				intent.putExtras(bundle);
				// Location uses a title that ProfileSelectItemListener answers at once with the
				// tapped item.
				activity.startActivityForResult(intent, 9);
			}
			break;
		case R.id.love_situation: // 跳转到恋爱状态选择页
			if (activity.isSelf) {
				Intent intent = new Intent();
				intent.setClass(activity, ProfileSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", activity.getString(R.string.title_love_situation));
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 11);
			}
			break;
		case R.id.birthplace: // 跳转到城市选择页
			if (activity.isSelf) {
				Intent intent = new Intent();
				intent.setClass(activity, ProfileSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", activity.getString(R.string.title_city_select));
				intent.putExtras(bundle);
				// Birthplace uses title_city_select, which the select screen treats as a province
				// list leading on to city and then district steps.
				activity.startActivityForResult(intent, 13);
			}
			break;
		case R.id.user_identify_verified: // 跳转到认证页
			// The requesting flag blocks a second verification request while it is true; it is set
			// here before the loading dialog is shown and the task is queued.
			if (activity.isSelf && !activity.requesting) {
				activity.requesting = true;
				Utils.showLoadingDialog(activity); //显示提示框
				// Service code 10091 is sent with an empty parameter map.
				ServiceRequest request = new ServiceRequest(
						10091, new HashMap<>());
				activity.addTask(request, activity);
			}
			break;
		default:
			break;
		}
	}
}
