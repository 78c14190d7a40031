/*
 * Shows one short video full screen with its author, caption, like count and comment count, and
 * lets the user follow the author, like, comment and swipe. With an id it loads details from the
 * server in initData, and setData fills the views and starts playback; with a cover and video URL
 * it just plays that video. Playback uses a MediaPlayer drawing on a SurfaceView, and the fields
 * path, curIndex and isSurfaceCreated are shared by the surface callback, the delayed start and
 * the pause and resume hooks. A remote video is downloaded into the cache directory so later
 * starts can read the local file.
 */
package cn.melvirio.hahaxia.ui.fourth.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.DynamicDetails;
import cn.melvirio.hahaxia.bean.DynamicList;
import cn.melvirio.hahaxia.dialog.DynamicCommentsDialog;
import cn.melvirio.hahaxia.dialog.DynamicCommentsListDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.listener.AddDynamicCommentsListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.fourth.activity.AddDynamicActivity2;
import cn.melvirio.hahaxia.ui.fourth.activity.DynamicVideoDetailsActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.util.Map;

/**
 * Acts as its own click, touch and comment-submission listener, so each UI action ends in one of
 * the request methods below.
 */
public class DynamicVideoDetailsFragment extends ZmFragment implements View.OnClickListener, AddDynamicCommentsListener, View.OnTouchListener {

	private ImageView iv_cover;
	private ProgressBar progress;
	private LinearLayout ll_dynamic_details;
	private ImageView iv_dynamic_avatar;
	private TextView tv_dynamic_name;
	private TextView tv_dynamic_follow;
	private TextView tv_add_dynamic;
	private TextView tv_dynamic_content;
	private TextView tv_dynamic_comments_add;
	private TextView tv_dynamic_likes;
	private TextView tv_dynamic_comments;
	private DynamicCommentsDialog dialogComments;
	private DynamicCommentsListDialog dialogCommentsList;

	/**
	 * A non-empty id selects the server-details mode; video_cover and video_url are the playback
	 * sources and are overwritten by setData once details arrive.
	 */
	private String id, video_cover, video_url;
	/**
	 * Stays null until the details request succeeds, and onClick ignores every click while it is
	 * null.
	 */
	private DynamicDetails t;

	/**
	 * Used when the system rebuilds the fragment; the fields are then restored from the arguments
	 * in onCreate.
	 */
	public DynamicVideoDetailsFragment() {
		super();
	}

	public DynamicVideoDetailsFragment(String id) {
		super();
		this.id = id;
		// Kept in the arguments too, for the copy the system rebuilds with the no-argument constructor.
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	/**
	 * Either the absolute path of a cached copy or the remote URL itself; startPlay compares it
	 * with video_url to decide whether a download is still needed.
	 */
	private String path;

	/**
	 * Video-only mode: id stays unset, so no details are fetched, no comment dialogs are built and
	 * swipes are ignored.
	 */
	public DynamicVideoDetailsFragment(String video_cover, String video_url) {
		super();
		this.video_cover = video_cover;
		this.video_url = video_url;
		Bundle args = new Bundle();
		args.putString("video_cover", video_cover);
		args.putString("video_url", video_url);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads every field back from the arguments, so values set by a constructor survive
		// recreation; a key the bundle lacks gives null, so in video-only mode id becomes null
		// here.
		id = getArguments().getString("id");
		video_cover = getArguments().getString("video_cover");
		video_url = getArguments().getString("video_url");
	}

	/**
	 * Prefers an already downloaded copy. For a URL whose last segment is v.mp4, path becomes the
	 * cache file v.mp4 when it exists, otherwise the URL; an empty URL leaves path as it was.
	 */
	private void initPath() {
		if (!TextUtils.isEmpty(video_url)) {
			File file = getLocalFile(video_url);
			if (file != null && file.exists()) {
				path = file.getAbsolutePath();
			} else {
				path = video_url;
			}
		}
	}

	/**
	 * Maps a URL to the cache file named by its last path segment, the same name cacheVideo saves
	 * under; it returns null for anything that does not start with "http" or has no slash.
	 */
	private File getLocalFile(String url) {
		File file = null;
		if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.contains("/")) {
			file = new File(getVideoCacheDir(), url.substring(url.lastIndexOf("/") + 1));
		}
		return file;
	}

	/** 播放文件缓存的路径 */
	public String getVideoCacheDir() {
		// Needs the fragment to be attached, since it reads the cache directory of the host
		// activity.
		return getActivity().getCacheDir().getAbsolutePath();
	}

	/**
	 * Downloads the video under its last segment name so getLocalFile finds it later; a URL ending
	 * in a slash gives an empty name and is skipped.
	 */
	private void cacheVideo(String url) {
		if (!TextUtils.isEmpty(url) && url.contains("/")) {
			String filename = url.substring(url.lastIndexOf("/") + 1);
			if (!TextUtils.isEmpty(filename)) {
				final File file = new File(getVideoCacheDir(), filename);
				PRDownloader.download(url, getVideoCacheDir(), filename).build().start(new OnDownloadListener() {
					@Override
					public void onDownloadComplete() {
						Log.e("缓存视频", "缓存视频成功");
						// Switching path only affects the next startPlay; the current playback
						// keeps streaming from the remote URL.
						path = file.getAbsolutePath();
					}

					@Override
					public void onError(com.downloader.Error error) {
						Log.e("缓存视频", "缓存视频失败");
					}
				});
			}
		}
	}

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dynamic_video_details, container, false);
	}

	@Override
	public void initView(View view) {
		// Resolves path before the surface is set up so a later playDelayed has a source to play.
		initPath();
		String[] mustPermissions = { "android.permission.WRITE_EXTERNAL_STORAGE" };
		requestPermissions(mustPermissions, null);
		videoSurface = (SurfaceView) view.findViewById(R.id.video);
		videoSurface.setOnTouchListener(this);
		initPlayer();
		// Registers the surface callback without requesting playback; playback is requested later
		// from visibleData or setData.
		createSurface(false);
		iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
		if (!TextUtils.isEmpty(video_cover)) {
			Glide.with(this).load(video_cover).into(iv_cover);
		}
		progress = (ProgressBar) view.findViewById(R.id.progress);
		ll_dynamic_details = (LinearLayout) view.findViewById(R.id.ll_dynamic_details);
		iv_dynamic_avatar = (ImageView) view.findViewById(R.id.iv_dynamic_avatar);
		tv_dynamic_name = (TextView) view.findViewById(R.id.tv_dynamic_name);
		tv_dynamic_follow = (TextView) view.findViewById(R.id.tv_dynamic_follow);
		tv_add_dynamic = (TextView) view.findViewById(R.id.tv_add_dynamic);
		tv_dynamic_content = (TextView) view.findViewById(R.id.tv_dynamic_content);
		tv_dynamic_comments_add = (TextView) view.findViewById(R.id.tv_dynamic_comments_add);
		tv_dynamic_likes = (TextView) view.findViewById(R.id.tv_dynamic_likes);
		tv_dynamic_comments = (TextView) view.findViewById(R.id.tv_dynamic_comments);
		iv_dynamic_avatar.setOnClickListener(this);
		tv_dynamic_follow.setOnClickListener(this);
		tv_dynamic_comments_add.setOnClickListener(this);
		tv_dynamic_likes.setOnClickListener(this);
		tv_dynamic_comments.setOnClickListener(this);
		tv_add_dynamic.setOnClickListener(this);
		// The comment dialogs exist only in server-details mode, and the comments list is loaded
		// right away so it is ready when opened.
		if (!TextUtils.isEmpty(id)) {
			dialogComments = new DynamicCommentsDialog(mActivity);
			dialogComments.setAddDynamicCommentsListener(this);
			dialogCommentsList = new DynamicCommentsListDialog(mActivity, dialogComments);
			dialogCommentsList.getDynamicComments(id);
		}
	}

	/**
	 * Created in initView, and stopped, released and set to null in onDestroy.
	 */
	private MediaPlayer player;
	/**
	 * Playback position in milliseconds, saved on pause or surface loss and used as the seek
	 * target of the next start.
	 */
	private long curIndex = 0;

	private void initPlayer() {
		player = new MediaPlayer();
	}

	@Override
	public void onClick(View v) {
		if (t != null) {
			switch (v.getId()) {
			case R.id.iv_dynamic_avatar:
				mActivity.startActivity(new Intent(mActivity, FactoryDataActivity.class).putExtra("id", t.t_UserGuid));
				break;
			case R.id.tv_dynamic_follow:
				// Following is refused when the author's user id equals the current user id.
				if (TextUtils.equals(t.t_UserGuid, API.getUserId())) {
					AtyUtils.showShort(mActivity, "不能关注自己", false);
				} else {
					// Sends an unfollow when IsAttention is "1" and a follow otherwise.
					toFollow(!TextUtils.equals(t.IsAttention, "1"));
				}
				break;
			case R.id.tv_dynamic_likes:
				toPraise();
				break;
			case R.id.tv_dynamic_comments:
				dialogCommentsList.showDynamicCommentsListDialog(false, t.talkcount);
				break;
			case R.id.tv_dynamic_comments_add:
				dialogCommentsList.showDynamicCommentsListDialog(true, t.talkcount);
				break;
			case R.id.tv_add_dynamic:
				startActivityForResult(new Intent(mActivity, AddDynamicActivity2.class)
						.putExtra("title", "拍小视频"), 1);
				break;
			default:
				break;
			}
		}
	}

	// 关注和取消关注
	private void toFollow(final boolean isFollow) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			tv_dynamic_follow.setEnabled(false);
			if (isFollow) {
				showLoading("正在添加关注，请稍后...");
			} else {
				showLoading("正在取消关注，请稍后...");
			}
			Map<String, String> params = API.getParams("friendGuid", t.t_UserGuid);
			params.put("userGuid", API.getUserId());
			params.put("remarkName", "");
			ZmStringRequest request = new ZmStringRequest("http://app-server.example/WebService/Friend_WebService.asmx/AddAttention", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissLoading();
					AtyUtils.i("关注和取消关注", response);
					if (API.filterJson(response)) {
						if (isFollow) {
							AtyUtils.showShort(mActivity, "添加关注成功", false);
							// Updates the cached details and posts code 3 (4 for unfollow) with
							// the author id on the event bus, so other screens can react.
							t.IsAttention = "1";
							BusProvider.getInstance().post(new DynamicState(3, t.t_UserGuid));
						} else {
							AtyUtils.showShort(mActivity, "取消关注成功", false);
							t.IsAttention = "0";
							BusProvider.getInstance().post(new DynamicState(4, t.t_UserGuid));
						}
						tv_dynamic_follow.setText(TextUtils.equals(t.IsAttention, "1") ? "已关注" : "关注");
					} else {
						API.showErrorMsg(mActivity, response);
					}
					tv_dynamic_follow.setEnabled(true);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.e("关注和取消关注", error);
					if (isFollow) {
						AtyUtils.showShort(mActivity, "添加关注失败，请稍后再试！", false);
					} else {
						AtyUtils.showShort(mActivity, "取消关注失败，请稍后再试！", false);
					}
					tv_dynamic_follow.setEnabled(true);
				}
			});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	// 动态点赞
	private void toPraise() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			if (TextUtils.equals(t.ispraise, "1")) {
				showLoading("正在取消点赞，请稍后...");
			} else {
				showLoading("正在点赞，请稍后...");
			}
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("associateGuid", t.Guid);
			params.put("remark", "动态点赞");
			ZmStringRequest request = new ZmStringRequest("http://app-server.example/WebService/UserPraise_WebService.asmx/AddOrCancelPraise", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissLoading();
					AtyUtils.i("动态点赞", response);
					if (API.filterJson(response)) {
						// An empty count is treated as 0. With count "5", a like gives "6" and an
						// unlike gives "4", and the new value is written back to t and the label.
						long count;
						if (TextUtils.isEmpty(t.parisecount)) {
							count = 0;
						} else {
							count = Long.parseLong(t.parisecount);
						}
						if (TextUtils.equals(t.ispraise, "1")) {
							AtyUtils.showShort(mActivity, "取消点赞成功", false);
							BusProvider.getInstance().post(new DynamicState(7, t.Guid));
							t.ispraise = "0";
							--count;
						} else {
							AtyUtils.showShort(mActivity, "点赞成功", false);
							BusProvider.getInstance().post(new DynamicState(6, t.Guid));
							t.ispraise = "1";
							++count;
						}
						t.parisecount = String.valueOf(count);
						tv_dynamic_likes.setText(t.parisecount);
						// The theme colour and selected icon mark a liked post; white marks an
						// unliked one.
						tv_dynamic_likes.setTextColor(ContextCompat.getColor(mActivity, TextUtils.equals(t.ispraise, "1") ? R.color.colorTheme : R.color.colorWhite));
						tv_dynamic_likes.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(t.ispraise, "1") ? R.drawable.ic_dynamic_parise_selected : R.drawable.ic_dynamic_parise_white, 0, 0, 0);
					} else {
						API.showErrorMsg(mActivity, response);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.e("动态点赞", error);
					if (TextUtils.equals(t.ispraise, "1")) {
						AtyUtils.showShort(mActivity, "取消点赞失败，请稍后再试！", false);
					} else {
						AtyUtils.showShort(mActivity, "点赞失败，请稍后再试！", false);
					}
				}
			});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	// 评论动态
	@Override
	public void addDynamicComments(final String comments) {
		hideSoftKeyboard();
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在提交评论，请稍后...");
			Map<String, String> params = API.getParams("fromUserGuid", API.getUserId());
			params.put("fromContent", comments);
			params.put("toUserGuid", "");
			params.put("associateGuid", t.Guid);
			params.put("associatePic", "");
			ZmStringRequest request = new ZmStringRequest("http://app-server.example/WebService/UserTalk_WebService.asmx/AddTalk", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissLoading();
					AtyUtils.i("评论动态", response);
					if (API.filterJson(response)) {
						DynamicState state = new DynamicState(8, t.Guid);
						DynamicList.UsertalkBean talk = new DynamicList.UsertalkBean((String) SpUtils.getData(mActivity, "user_nick_name", ""), comments);
						state.talk = talk;
						BusProvider.getInstance().post(state);
						// An empty talkcount is left empty instead of becoming 1; for "3" it
						// becomes "4".
						if (!TextUtils.isEmpty(t.talkcount)) {
							t.talkcount = String.valueOf(Integer.parseInt(t.talkcount) + 1);
						}
						tv_dynamic_comments.setText(t.talkcount);
						dialogCommentsList.refreshComments(t.talkcount);
					} else {
						API.showErrorMsg(mActivity, response);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.e("评论动态", error);
					AtyUtils.showShort(mActivity, "提交评论失败，请稍后再试！", false);
				}
			});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	public void initData() {
		// Runs only in server-details mode, and only the first element of the parsed list is
		// shown.
		if (!TextUtils.isEmpty(id)) {
			Map<String, String> params = API.getParams("guid", id);
			params.put("userGuid", API.getUserId());
			ZmStringRequest request = new ZmStringRequest("http://app-server.example/WebService/Topic_WebService.asmx/GetTopicView", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("动态详情", response);
					// A page left before the answer came drops it.
					if (API.filterJson(response) && isAdded()) {
						setData(API.parseJson(response, DynamicDetails.class).get(0));
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("动态详情", error.toString());
					// A failed fetch only shows a message; the page keeps its default values.
					AtyUtils.showShort(mActivity, "获取动态详情失败，请稍后再试！", false);
				}
			});
			ZmNetUtils.request(request);
		}
	}

	/**
	 * Resets every view to its default before filling it, so a null argument leaves a blank page.
	 * With details it also counts a view, builds the cover and video URLs from the server file
	 * names, resolves path again and requests playback.
	 */
	public void setData(DynamicDetails t) {
		this.t = t;
		iv_dynamic_avatar.setImageResource(R.drawable.default_avatar);
		tv_dynamic_name.setText(null);
		tv_dynamic_content.setText(null);
		tv_dynamic_content.setVisibility(View.GONE);
		tv_dynamic_follow.setText("关注");
		tv_dynamic_likes.setText("0");
		tv_dynamic_likes.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
		tv_dynamic_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dynamic_parise_white, 0, 0, 0);
		if (t != null) {
			modifyScanCount(t.Guid);
			MyApplication.imageLoader.loadImage("http://app-server.example/upload/images/" + t.t_UserPic, iv_dynamic_avatar, R.drawable.default_avatar);
			tv_dynamic_name.setText(t.t_NickName);
			// Names longer than 10 characters are cut; a 12-character name shows its first 10 plus
			// "...".
			if (!TextUtils.isEmpty(t.t_NickName) && t.t_NickName.length() > 10) {
				tv_dynamic_name.setText(t.t_NickName.substring(0, 10) + "...");
			}
			// The caption is sent base64-encoded, and the caption view stays hidden when the
			// decoded text is empty.
			String t_Contents = AtyUtils.base64ToText(t.t_Contents, false);
			if (!TextUtils.isEmpty(t_Contents)) {
				tv_dynamic_content.setText(t_Contents);
				tv_dynamic_content.setVisibility(View.VISIBLE);
			}
			tv_dynamic_follow.setText(TextUtils.equals(t.IsAttention, "1") ? "已关注" : "关注");
			tv_dynamic_likes.setText(t.parisecount);
			tv_dynamic_likes.setTextColor(ContextCompat.getColor(mActivity, TextUtils.equals(t.ispraise, "1") ? R.color.colorTheme : R.color.colorWhite));
			tv_dynamic_likes.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(t.ispraise, "1") ? R.drawable.ic_dynamic_parise_selected : R.drawable.ic_dynamic_parise_white, 0, 0, 0);
			tv_dynamic_comments.setText(t.talkcount);
			ll_dynamic_details.setVisibility(View.VISIBLE);
			// Both URLs are the fixed resource prefix plus a file name, so they are never empty at
			// this point.
			video_cover = "http://app-server.example/upload/resource/" + t.videopic;
			video_url = "http://app-server.example/upload/resource/" + t.t_Vedio;
			if (!TextUtils.isEmpty(video_cover)) {
				Glide.with(this).load(video_cover).into(iv_cover);
			}
			initPath();
			playDelayed();
		}
	}

	/**
	 * Sends the view-count increment without waiting on it; success posts code 9 with the topic id
	 * and failure is only logged.
	 */
	private void modifyScanCount(final String topicGuid) {
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		params.put("topicGuid", topicGuid);
		ZmStringRequest request = new ZmStringRequest("http://app-server.example/WebService/Topic_WebService.asmx/ModifyScanCount", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				AtyUtils.i("小视频浏览量+1", response);
				if (API.filterJson(response)) {
					BusProvider.getInstance().post(new DynamicState(9, topicGuid));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.i("小视频浏览量+1", error.toString());
			}
		});
		ZmNetUtils.request(request);
	}

	/**
	 * Holds the SurfaceHolder of videoSurface, despite its name.
	 */
	private SurfaceHolder surfaceView;
	private SurfaceHolder.Callback surfaceCallback;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; playDelayed starts nothing while it
	 * is false.
	 */
	private boolean isSurfaceCreated = false;

	/**
	 * Removes the previous callback before adding a new one, so repeated calls leave exactly one
	 * callback registered; surfaceCreated only attaches the display and sets the flag and does not
	 * start playback itself.
	 */
	private void createSurface(boolean isPlay) {
		surfaceView = videoSurface.getHolder();
		surfaceView.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		if (surfaceCallback != null) {
			surfaceView.removeCallback(surfaceCallback);
		}
		surfaceView.addCallback(surfaceCallback = new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				player.setDisplay(holder);
				isSurfaceCreated = true;
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Saves the position before stopping; a stopped player must be reset and prepared
				// again, which startPlay does.
				if (player != null && player.isPlaying()) {
					curIndex = player.getCurrentPosition();
					player.stop();
				}
				isSurfaceCreated = false;
			}
		});
		if (isPlay) {
			playDelayed();
		}
	}

	/**
	 * Runs on the calling thread's looper after 10 ms and checks isSurfaceCreated only when the
	 * task runs, so a surface created in the meantime is still used.
	 */
	private void playDelayed() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isSurfaceCreated) {
					startPlay(curIndex);
				}
			}
		}, 10);
	}

	/**
	 * Resets the player first so it can be reused from any state, sets the source and display, and
	 * plays in a loop. When path is still the remote URL it starts the cache download and shows
	 * the progress bar until prepared.
	 */
	private void startPlay(final long currentPosition) {
		if (player == null || TextUtils.isEmpty(path)) {
			return;
		}
		try {
			player.reset();
			player.setDataSource(path);
			if (TextUtils.equals(path, video_url)) {
				cacheVideo(video_url);
				progress.setVisibility(View.VISIBLE);
			}
			player.setDisplay(videoSurface.getHolder());
			player.setLooping(true);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					progress.setVisibility(View.GONE);
					// Resumes at the saved position; the long is narrowed to int for seekTo.
					player.seekTo((int) currentPosition);
					player.start();
				}
			});
			player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			AtyUtils.showShort(mActivity, "播放失败", true);
			iv_cover.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		visibleData();
	}

	@Override
	public void onPause() {
		super.onPause();
		inVisibleData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops and releases the player, and the null keeps later surface or pause callbacks from
		// touching it.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	public void visibleData() {
		// Hides the cover, then requests playback: if the surface is gone the callback is rebuilt
		// and a start is scheduled, otherwise playback restarts from curIndex.
		iv_cover.setVisibility(View.GONE);
		if (!isSurfaceCreated) {
			createSurface(true);
		} else {
			playDelayed();
		}
	}

	@Override
	public void inVisibleData() {
		// Shows the cover over the paused frame and keeps the position so visibleData resumes
		// there.
		iv_cover.setVisibility(View.VISIBLE);
		if (player != null && player.isPlaying()) {
			curIndex = player.getCurrentPosition();
			player.pause();
		}
	}

	private SurfaceView videoSurface;
	/**
	 * Touch-down coordinates, compared with the touch-up point to classify a swipe.
	 */
	private float downX, downY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Swipes are handled only in server-details mode, and every event is consumed, so the
		// surface keeps receiving the rest of the gesture.
		if (!TextUtils.isEmpty(id)) {
			String action = "";
			int orientation;
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				break;
			case MotionEvent.ACTION_UP:
				float dx = x - downX;
				float dy = y - downY;
				// Both axes must move more than 8 pixels, so a flat swipe with dx 100 and dy 3 is
				// ignored; dx 100 and dy 20 counts as a right swipe.
				if (Math.abs(dx) > 8 && Math.abs(dy) > 8) {
					orientation = getOrientation(dx, dy);
					switch (orientation) {
					case 't':
						action = "上";
						// An upward swipe opens the comments list through onClick, which does
						// nothing until details have loaded.
						onClick(tv_dynamic_comments);
						break;
					case 'b':
						action = "下";
						getActivity().finish();
						break;
					case 'l':
						action = "左";
						break;
					case 'r':
						action = "右";
						// A right swipe closes the screen only inside DynamicVideoDetailsActivity
						// and only when its page field is 0.
						if ((getActivity() instanceof DynamicVideoDetailsActivity) && ((DynamicVideoDetailsActivity) getActivity()).page == 0) {
							getActivity().finish();
						}
						break;
					}
					AtyUtils.i("滑动方向", "向" + action + "滑动");
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Returns the char 'r', 'l', 'b' or 't' as an int for the dominant axis, and ties go to the
	 * vertical axis: dx -30 and dy 30 gives 'b'.
	 */
	private int getOrientation(float dx, float dy) {
		if (Math.abs(dx) > Math.abs(dy)) {
			return dx > 0 ? 'r' : 'l';
		} else {
			return dy > 0 ? 'b' : 't';
		}
	}

}
