/*
 * Shows a user's photo album as a two-column grid, loads it page by page through a background
 * service task, and lets the viewer open a photo or like it. loadPhotos queues task 1011 with the
 * current startIndex and a page size of 20 through the host activity. The result comes back
 * through the handler into onTaskResult, which appends the page to photoList, publishes the list
 * to PhotoAlbumCache and the adapter, and moves startIndex forward. The loading flag stops page
 * requests from overlapping. Liking a photo queues task 10021, and its result raises that photo's
 * like count in place.
 */
package com.alsania.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.album.AlbumAdapter;
import com.alsania.army.BaseFragment;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.PhotoAlbumCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 卡片相册碎片
 */
public class CardPhotoFragment extends BaseFragment{
	private Context context;
	private BaseActivity activity;
	/**
	 * Read once when the fragment is created; its user id is compared with userId to tell whether
	 * the album is the viewer's own.
	 */
	private LoginResultInfo loginResultInfo = PrefsStore.getLoginInfo();
	private RecyclerView recyclerView;
	private LinearLayout noAlbumLayout;
	private AlbumAdapter albumAdapter;
	
	private int userId;
	private UserPageInfo userPageInfo;
	private int relation;
	private boolean isOwnCard;

	/**
	 * Set to true only when the last page came back full (20 items), so an error or a short page
	 * stops paging.
	 */
	private boolean hasMore = false;//是否有更多相册数据
	private boolean loading = false;
	/**
	 * Offset of the next page, equal to the total number of photos received so far; pages of 20
	 * and then 7 leave it at 27.
	 */
	private int startIndex = 0;
	
	/**
	 * The same list instance is handed to the adapter and to PhotoAlbumCache, so appending to it
	 * changes what both of them see.
	 */
	private List<PhotoInfo> photoList = new ArrayList<>();
	
	/**
	 * Runs service results on the main thread: msg.what carries the task id, msg.obj the result
	 * map and msg.arg1 a third value that onTaskResult ignores.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			onTaskResult(msg.what, msg.obj, msg.arg1);
		}
	};
	
	/**
	 * The bundle keys written here must match the ones read back in onCreate.
	 */
	public static CardPhotoFragment newInstance(int userId, UserPageInfo userPageInfo, int relation, boolean isOwnCard){
		CardPhotoFragment photoFragment = new CardPhotoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", userId);
		bundle.putInt("relation", relation);
		bundle.putBoolean("isOwnCard", isOwnCard);
		bundle.putSerializable("pageInfo", userPageInfo);
		photoFragment.setArguments(bundle);
		return photoFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the host is a BaseActivity, because addTask and startActivityForResult are
		// called on it later.
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		Bundle bundle = getArguments();
		userId = bundle.getInt("id");
		isOwnCard = bundle.getBoolean("isOwnCard");
		relation = bundle.getInt("relation");
		// If pageInfo is missing or has another type, userPageInfo stays null and taps on photos
		// are ignored.
		Object pageObject = getArguments().getSerializable("pageInfo");
		if (pageObject instanceof UserPageInfo){
			userPageInfo = (UserPageInfo) pageObject;
		}
	}
	
	@Override
	protected View setView() {
		return View.inflate(context, R.layout.fragment_card_photo, null);
	}

	@Override
	protected void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.rv_album);
		noAlbumLayout = (LinearLayout) findViewById(R.id.no_album_layout);
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);
		GridLayoutManager layoutManager=new GridLayoutManager(activity, 2);
		recyclerView.setLayoutManager(layoutManager);
		albumAdapter = new AlbumAdapter(R.layout.album_item, photoList);
		recyclerView.setAdapter(albumAdapter);
		LogUtil.debug("PhotoScrollActivity","set photo list 4  size is "+photoList.size());
		// Registers the list before the first page arrives; onTaskResult registers it again after
		// each page.
		PhotoAlbumCache.setPhotos(photoList);
		setListeners();
		// Requests the first page as soon as the views exist.
		loadPhotos();
	}
	
	private void setListeners(){
		
		//到达底部，加载更多
		if (isOwnCard){
			// Paging on scroll is wired only for the viewer's own card; other cards page only
			// through loadMoreIfNeeded.
			recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
				private GridLayoutManager layoutManager;
				private int itemCount;
				private int lastVisiblePosition;
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					layoutManager=(GridLayoutManager) recyclerView.getLayoutManager();
					itemCount=layoutManager.getItemCount();
					lastVisiblePosition=layoutManager.findLastCompletelyVisibleItemPosition();
					//相册加载更多
					if(hasMore && !loading && lastVisiblePosition== itemCount-1){
						loadPhotos();
					}
				}
			});

		}
		albumAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					case R.id.album_image_1:
						if (userPageInfo == null)
							return;
						Tracker.getInstance().track(TrackEventBuilder.create()
								.withCategory("Me")
								.withPage("UserAvatar")
								.withAction("AvatarList")
								.withType(EventType.Click)
								.build());
						Intent intent = new Intent();
						intent.setClass(activity, PhotoScrollActivity.class);
						intent.putExtra("index", position);
						// Type 1 when the album belongs to the logged-in user, 2 otherwise;
						// currentType uses the same rule.
						intent.putExtra("phototype", userId == loginResultInfo.getUserId() ? 1 : 2);
						intent.putExtra("currentType", userId == loginResultInfo.getUserId() ? 1 : 2);
						intent.putExtra("relation", relation);
						intent.putExtra("fnickname", userPageInfo.getUsername());
						intent.putExtra("fuid", userPageInfo.getUid());
						intent.putExtra("favatar", userPageInfo.getAvatar());
						intent.putExtra("gender", userPageInfo.getGender());
						// Request code 11 identifies this launch when the result comes back to the
						// activity.
						activity.startActivityForResult(intent, 11);
						break;
					case R.id.album_follow_layout_1:
						// A user cannot like photos in their own album.
						if (loginResultInfo.getUserId() == userId)
							return;
						praisePhoto(position);
						break;
				}
			}
		});
	}
	
	/**
	 * loading is cleared in onTaskResult by the album page result.
	 */
	private void loadPhotos(){
		if (loading)
			return;
		loading = true;
		HashMap<Object,Object> hashMap=new HashMap<Object, Object>();
		hashMap.put("fuid", userId);
		hashMap.put("startindex", startIndex);
		// Page size 20; onTaskResult uses the same threshold to decide hasMore.
		hashMap.put("recordnum", 20);
		hashMap.put("type", 0);
		hashMap.put("gender", 0);
		activity.addTask(new ServiceTask(1011, hashMap),context,handler);
	}
	
	//相册点赞
	private void praisePhoto(int position){
		// Ignores a position past the end of the list, for example a click that arrives after the
		// list was replaced.
		if (photoList.size() <= position)
			return;

		PhotoInfo photoInfo = photoList.get(position);
		HashMap<Object,Object> hashMap=new HashMap<Object, Object>();
		hashMap.put("pid", photoInfo.getPid());
		// onTaskResult reads a position entry from the result map to find which photo to update.
		hashMap.put("position", position);
		hashMap.put("type", "praisephoto");
		ServiceTask praiseTask = new ServiceTask(10021, hashMap);
		
		activity.addTask(praiseTask,context,handler);
		Utils.showProgressDialog(context);
	}
	
	/**
	 * Lets the host request the next page; loadPhotos still refuses while a page is in flight.
	 */
	public void loadMoreIfNeeded() {
		if (hasMore) {
			loadPhotos();
		}
	}
	
	/**
	 * Does nothing while a page is loading; otherwise it restarts from offset 0 with a new list.
	 */
	public void refreshPhotos() {
		if (loading) {
			return;
		}
		startIndex = 0;
		photoList = new ArrayList<PhotoInfo>();
		loadPhotos();
	}
	
	@SuppressWarnings("unchecked")
	public void onTaskResult(Object... cResult) {
		// cResult holds the task id, the result map and arg1, in the order the handler passes
		// them.
		int msgId = (Integer) cResult[0];
		if (msgId == 1011)
			loading = false;
		HashMap<String, Object> data = (HashMap<String, Object>) cResult[1];
		if ((data != null)) {
			int code = (Integer) data.get(ApiEndpoints.statusCodeKey);
			String desc = (String) data.get(ApiEndpoints.messageKey);
			switch (msgId) {
			case 1011:
				hasMore = false;
				if(code==ApiEndpoints.pendingCount){
					List<PhotoInfo> album = (List<PhotoInfo>) data.get("album");
					if (album != null && album.size() !=0){
						noAlbumLayout.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						photoList.addAll(album);
						LogUtil.debug("PhotoScrollActivity","set photo list 5  size is "+photoList.size());
						PhotoAlbumCache.setPhotos(photoList);
						albumAdapter.replaceData(photoList);
						// A full page means more may follow: 20 items give true, 7 give false.
						hasMore =  album.size() >= 20;
						startIndex += album.size();
					}else if (photoList.size() == 0){
						noAlbumLayout.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					}
				}else if (photoList.size() == 0){
						noAlbumLayout.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
				}
				break;
			case 10021:
				Utils.showShortToast(desc);
				if(code==ApiEndpoints.pendingCount){
					if (data.containsKey("position")) {
						int position = (Integer) data.get("position");
						// Marks the photo as liked and adds one to its count, then redraws the
						// whole grid.
						photoList.get(position).setActionid(1);
						photoList.get(position).setPraiseNum(photoList.get(position).getPraiseNum()+1);
						albumAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		} else if (photoList.size() == 0){
				noAlbumLayout.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The new value is used the next time PhotoScrollActivity is opened.
	 */
	public void setRelation(int relation) {
		this.relation = relation;
	}
	
	@Override
	public void updateMsgNum() {
	}
}
