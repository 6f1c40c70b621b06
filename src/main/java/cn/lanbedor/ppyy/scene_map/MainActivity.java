/*
 * Hosts the scrollable level map. On creation it loads the saved star counts and shows a loading
 * animation. A second later it swaps in a layout that holds a MainMapView inside a horizontal
 * scroll view, with a MainTopUIView overlay on top. Both views get their images from assets, are
 * started, and are given references to each other. Taps on the scroll view are forwarded by hand
 * to both views, with the map's copy shifted by the scroll offset, while drags are left to the
 * scroll view. The saved scroll position is restored after each creation, and back must be pressed
 * twice within two seconds to leave.
 */
package cn.lanbedor.ppyy.scene_map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lanbedor.ppyy.R;
import cn.lanbedor.ppyy.base.GameActivity;
import cn.lanbedor.ppyy.base.Global;
import cn.lanbedor.ppyy.base.LoadingView;
import cn.lanbedor.ppyy.base.TextureFrameJsonParser;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.util.AppUtils;
import cn.lanbedor.ppyy.util.SharedDataUtil;
import cn.lanbedor.ppyy.util.StorageUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends GameActivity {

	/**
	 * Set once a double back press confirms exit; it blocks further back handling and makes
	 * onDestroy end the process.
	 */
	private boolean isExit = false;

	private MainTopUIView mainTopUIView;

	private LoadingView loadingView;

	/**
	 * Stars earned per mission, index i for mission i+1. They are filled in initData and read by
	 * MainMapView while it builds the star sprites, so they must be loaded before the map starts.
	 */
	public int[] missionStars = new int[52];

	/**
	 * Scroll position recorded on the last tap. It is static so it outlives a finished activity
	 * and lets the next instance scroll back to the same place.
	 */
	public static int g_scroll_offset_x = 0;
	private HorizontalScrollView scrollView;

	/**
	 * Where the current gesture went down; ACTION_MOVE measures from here to decide whether the
	 * gesture is a drag.
	 */
	private PointF scrollTouchDownPoint;
	/**
	 * True once the current gesture has moved past the threshold, which stops its ACTION_UP from
	 * being forwarded as a tap.
	 */
	private boolean isScrolled;

	/**
	 * Starts this activity from another one with a fade in and fade out transition.
	 */
	public static void newActivity(Activity context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
		context.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Logs heap sizes, sets up storage, and reads each mission's stars from keys mission_1_star
	 * through mission_52_star, defaulting to 0.
	 */
	private void initData() {
		Log.i(TAG, "max memory:" + Runtime.getRuntime().maxMemory() / 1024 / 1024 + " MB");
		Log.i(TAG, "free memory:" + Runtime.getRuntime().freeMemory() / 1024 / 1024 + " MB");
		isExit = false;

		new StorageUtil();
		StorageUtil.init(this);

		for (int i = 0; i < missionStars.length; i++) {
			missionStars[i] = SharedDataUtil.getIntValue(context, "mission_"
					+ (i + 1) + "_star", 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a landscape screen is set up. When the height exceeds the width, the method returns
		// after the super call with no content view and no delayed work.
		if (scrH > scrW) {
			return;
		}
		initData();
		loadingView = new LoadingView(this);
		setContentView(R.layout.loading_layout);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.loading_view);
		rl.addView(loadingView, -1, -1);
		loadingView.start();
		// Map setup is posted 1000 ms later so the loading view shows first; the work below then
		// runs on the main thread when the post fires.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Left during the delay: no map for a closed screen.
				if (isFinishing())
					return;
				// Both views are created before the layout swap and filled with images before they
				// are added to it.
				gameView = new MainMapView(MainActivity.this);
				mainTopUIView = new MainTopUIView(MainActivity.this);
				setContentView(R.layout.map_layout);
				contentView = (ViewGroup) findViewById(R.id.first_layout);
				
				HashMap<String, String> singleImgMap = new HashMap<String, String>();
				String singlePng = "";
				String assetPath = "";
				HashMap<String, ClipEntity> clipFrameMapArray = null;
				ArrayList<HashMap<String, ClipEntity>> mapClipArray = new ArrayList<HashMap<String, ClipEntity>>();
				TextureFrameJsonParser textureFrameJsonParser = new TextureFrameJsonParser(
						MainActivity.this);

				// Registers the seven background strips bmg1 to bmg7 from assets/first;
				// MainMapView lays them side by side to form the map.
				for (int i = 0; i < 7; i++) {
					singlePng = "bmg" + (i + 1);
					assetPath = "first/" + singlePng + ".png";
					singleImgMap.put(singlePng, assetPath);
				}
				gameView.loadSingleImagesFromStorage(singleImgMap, "asset",
						true, false);
				// The same map object is reused for the top UI images, so it is cleared first.
				singleImgMap.clear();
				singleImgMap.put("c_kc", "first/c_kc.png");
				singleImgMap.put("c_restore", "first/c_restore.png");
				singleImgMap.put("db", "common/db.png");
				mainTopUIView.loadSingleImagesFromStorage(singleImgMap,
						"asset", true, false);

				// Each clip set is an atlas: a JSON frame description parsed into name-to-clip
				// entries and loaded against its PNG under a set name.
				clipFrameMapArray = textureFrameJsonParser
						.parseClipFrame2("common/base_item.json");
				String imageName1 = "common/base_item.png";
				mainTopUIView.loadClipSetImageFromAsset(context, imageName1,
						clipFrameMapArray, "base_item");

				clipFrameMapArray = textureFrameJsonParser
						.parseClipFrame2("common/preview.json");
				imageName1 = "common/preview.png";
				mainTopUIView.loadClipSetImageFromAsset(context, imageName1,
						clipFrameMapArray, "preview");

				String imageName = "";
				clipFrameMapArray = textureFrameJsonParser
						.parseClipFrame2("first/first_items1.json");
				imageName = "first/first_items1.png";
				gameView.loadClipSetImageFromAsset(context, imageName,
						clipFrameMapArray, "first_items1");
				// The three map atlases are also collected in order; MainMapView searches this
				// list for the letter animation frames.
				mapClipArray.add(clipFrameMapArray);

				clipFrameMapArray = textureFrameJsonParser
						.parseClipFrame2("first/first_items2.json");
				imageName = "first/first_items2.png";
				gameView.loadClipSetImageFromAsset(context, imageName,
						clipFrameMapArray, "first_items2");
				mapClipArray.add(clipFrameMapArray);

				clipFrameMapArray = textureFrameJsonParser
						.parseClipFrame2("first/first_items3.json");
				imageName = "first/first_items3.png";
				gameView.loadClipSetImageFromAsset(context, imageName,
						clipFrameMapArray, "first_items3");
				mapClipArray.add(clipFrameMapArray);

				((MainMapView) gameView).start(mapClipArray);
				gameView.invalidate();
				gameView.requestFocus();
				// The loading animation is destroyed only after the map has been started.
				loadingView.destroy();

				// The map is 768 units tall, and its width is the summed width of the background
				// strips. Both are scaled by the global rates, so a width of 5400 at a rate of 0.5
				// gives a 2700 pixel child.
				float mapH = 768f;
				float mapW = ((MainMapView) gameView).getViewWidth();
				int gameViewWidth = (int) (mapW * Global.g_sx_rate);

				LinearLayout linearLayout = (LinearLayout) MainActivity.this
						.findViewById(R.id.linearLayout);
				linearLayout.addView(gameView, gameViewWidth, -1);

				mainTopUIView.start();
				RelativeLayout topUILayout = (RelativeLayout) findViewById(R.id.top_ui_layout);
				// The top UI is sized at 1024 by 768 units scaled; it does not scroll with the
				// map.
				topUILayout.addView(mainTopUIView, (int) (1024 * Global.g_sx_rate), (int) (mapH * Global.g_sy_rate));

				scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
				// Returning false lets the scroll view scroll normally. Only the ACTION_UP of a
				// gesture that never moved far is forwarded as a tap.
				scrollView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						if(event.getAction() == MotionEvent.ACTION_MOVE){
							PointF movePt = new PointF(event.getX(), event.getY());
							double distance = AppUtils.getDistanceByPoints(scrollTouchDownPoint, movePt);
							// Movement beyond 50 units scaled by the x rate marks the gesture as a
							// drag; at a rate of 1.5 the finger must travel more than 75 pixels.
							if(distance > 50 * Global.g_sx_rate){
								isScrolled = true;
							}
							
							// While map taps are off, as when the video dialog is open, move
							// events are consumed so the scroll view cannot scroll.
							if(gameView != null &&  gameView.isClickable == false){
								return true;
							}
							
						}else if(event.getAction() == MotionEvent.ACTION_UP){
							if(isScrolled){
								return false;
							}
							
							// The offset is saved on every tap so the next creation of this
							// activity scrolls back to it.
							g_scroll_offset_x = scrollView.getScrollX();
							// the map lies inside the scroll view, so shift the tap by the scroll offset
							MotionEvent upEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), 
									event.getAction(), event.getX() + scrollView.getScrollX(), event.getY(), event.getMetaState());
							// The top UI gets the raw event because it does not scroll; the map
							// gets the copy shifted into its own coordinates.
							mainTopUIView.dispatchTouchEvent(event);
							gameView.dispatchTouchEvent(upEvent);
							
						}else if(event.getAction() == MotionEvent.ACTION_DOWN){
							// Each new gesture counts as a tap until it moves far enough.
							isScrolled = false;
							scrollTouchDownPoint = new PointF(event.getX(), event.getY());
						}

						return false;
					}
				});

				((MainMapView) gameView).setMainTopUIView(mainTopUIView);
				mainTopUIView.setMainMapView((MainMapView) gameView);
			}
		}, 1000);
		
		// Runs 1700 ms after creation, after the 1000 ms setup post, to restore the saved scroll
		// position. scrollView stays null if setup never ran.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if(scrollView != null){
					scrollView.smoothScrollTo(g_scroll_offset_x, 0);					
				}
			}
		}, 1500+200);
	}

	/**
	 * Switches map taps on or off; while they are off, the scroll listener also blocks drags.
	 */
	public void setMapTouch(boolean isClickable){
		if(gameView != null){
			gameView.isClickable = isClickable;
		}
	}
	
	/**
	 * Time of the first back press in the current exit attempt; 0 means no press is pending.
	 */
	long backTime = 0;

	@Override
	public void onBackPressed() {

		if (isExit) {
			return;
		}

		// First press: records the time and shows a toast asking for a second press.
		if (backTime <= 0) {
			backTime = System.currentTimeMillis();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.this, "再次返回 退出应用", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			long finishTime = System.currentTimeMillis() - backTime;
			Log.i(TAG, "finish time :" + finishTime);

			// A second press after more than 2000 ms starts a new window instead of exiting.
			// Presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms restart the window.
			if (finishTime > 2000) {
				backTime = System.currentTimeMillis();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, "再次返回 退出应用",
								Toast.LENGTH_SHORT).show();
					}
				});
			} else if (finishTime <= 2000) {
				backTime = 0;
				isExit = true;
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases audio and sprite resources of both views and drops the references. The null
		// checks cover the portrait case, where the views were never created.
		super.onDestroy();
		if (gameView != null) {
			gameView.releaseMediaPlayer();
			gameView.destroy();
			gameView = null;
		}

		if (mainTopUIView != null) {
			mainTopUIView.releaseMediaPlayer();
			mainTopUIView.destroy();
			mainTopUIView = null;
		}

		// After a confirmed exit the whole process is killed.
		if (isExit) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(-1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).run();
		}
	}

}
