/*
 * Draws the level map as a sprite view: seven background strips side by side, 26 looping letter
 * animations, and 52 numbered mission markers, each topped by three stars. Frames come from the
 * atlas list handed to start. The saved progress and star counts choose which marker and star
 * images show. A tap on a letter opens the video dialog in MainTopUIView and pauses the letters
 * until closePlayVideoDialog resumes them. A tap on a marker opens the purchase view, starts that
 * mission, or asks for the previous one first. Background music begins in start and follows pause
 * and resume.
 */
package cn.lanbedor.ppyy.scene_map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.lanbedor.ppyy.alipay.CzPurchaseView;
import cn.lanbedor.ppyy.base.AudioMediaPlayer;
import cn.lanbedor.ppyy.base.SpriteView;
import cn.lanbedor.ppyy.base.sprite.AnimationSprite;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.entity.AnimEntity;
import cn.lanbedor.ppyy.base.sprite.entity.AnimFrame;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.scene_game.WordGameActivity;
import cn.lanbedor.ppyy.util.SharedDataUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MainMapView extends SpriteView{

	/**
	 * Reset to false when the video dialog closes.
	 */
	public boolean canDialogTouch = false;
	/**
	 * Sum of the background strip widths, set while the sprites are built; MainActivity uses it to
	 * size this view.
	 */
	private float viewWidth;
	
	private MainTopUIView mainTopUIView;
	
	/**
	 * Atlases supplied by MainActivity, searched in order by getClipValue.
	 */
	private ArrayList<HashMap<String, ClipEntity>> clipArray;
	private ArrayList<AnimEntity> animEntities;

	public MainMapView(Context context) {
		super(context);
	}
	
	/**
	 * Must be called after the images and atlases are loaded, since every sprite is built here
	 * from them.
	 */
	public void start(ArrayList<HashMap<String, ClipEntity>> clipArr) {
		super.start();
		
		clipArray = clipArr;
		status = STATUS_GAME_STARTED;
		startWhenBitmapsReady();

		setFocusableInTouchMode(true);
		
		if (!Thread.currentThread().isInterrupted()) {
			audioMediaPlayer = new AudioMediaPlayer();
			audioMediaPlayer.playBgm(context, "music/bgm.mp3");
		}
	}
	
	/**
	 * Builds every sprite in one pass. It depends on the context being a MainActivity whose
	 * missionStars are already loaded.
	 */
	private void startWhenBitmapsReady(){
		float x = 0f;
		// Each strip starts where the previous one ends; a missing strip adds no width.
		for (int i = 0; i < 7; i++) {
			Sprite sprite = addSprite("bmg" + (i + 1), x, 0f, false);
			if (sprite != null) {
				x += sprite.getBitmap().getWidth();
			}
		}
		viewWidth = x;
		
		// Frame count for each letter, with index i for letter i+1; letter 3 uses frames zm3_1.png
		// to zm3_13.png.
		int[] frameCounts = new int[]{20,20,13,20,20,20,18,20,20,20,
				20,9,20,20,17,20,9,20,9,20,
				20,20,20,20,20,20};
		animEntities = new ArrayList<AnimEntity>();
		
		for(int i = 0; i < 26; i++){
			AnimEntity animEntity = new AnimEntity();
			ArrayList<AnimFrame> animFrames = new ArrayList<AnimFrame>();
			Bitmap bm = null;
			
			for(int k = 0; k < frameCounts[i]; k++){
				
				String clippng = "zm" + (i+1) + "_"+(k+1)+".png";  
				ClipEntity clip = getClipValue(clippng);
				// Frames found in no atlas are skipped. The letter uses the bitmap of the last
				// frame found.
				if (clip != null) {
					bm = clip.bitmap;
					AnimFrame animFrame = new AnimFrame();
					animFrame.setFrameRect(clip.frameRect);
					animFrame.setHeight(clip.height);
					animFrame.setRotated(clip.rotated);
					animFrame.setWidth(clip.width);
					
					animFrames.add(animFrame);
				}
			}
			
			if(animFrames.size() != 0){
				animEntity.setFrameCount(frameCounts[i]);
				animEntity.setAnimFrames(animFrames);
				animEntity.setBitmap(bm);
				animEntity.setLoop(true);
				
				animEntities.add(animEntity);
			}
		}
		
		for (int i = 0; i < 26; i++) {
			float positionX = MainConstant.letter26[i].x;
			float positionY = MainConstant.letter26[i].y;
			
			// Each letter sprite is tagged letter26Tag + i so taps, pause and play can find it by
			// tag.
			AnimationSprite animSprite = new AnimationSprite(animEntities.get(i), MainConstant.letter26Tag +i, positionX, positionY, true, true);
			addSprite(animSprite);
		}
		
		// Saved progress defaults to 1. Markers up to it use r_num images and later ones use
		// g_num, so progress 5 gives r_num1 to r_num5 and g_num6 to g_num52.
		int progress = SharedDataUtil.getIntValue(context, "progress", 1);
		
		for(int i = 0; i < 52; i++){
			float positionX = MainConstant.mapPoint52[i].x;
			float positionY = MainConstant.mapPoint52[i].y;
			
			if(progress >= i + 1){
				addClipSprite("r_num"+(i+1)+".png", MainConstant.mapPoint52Tag + i, positionX, positionY, true);
			}else{
				addClipSprite("g_num"+(i+1)+".png", MainConstant.mapPoint52Tag + i, positionX, positionY, true);
			}
			
			// Stars fill left, centre, then right: 0 shows three empty stars, 2 fills left and
			// centre, and 3 or more fills all three. The side stars sit 40 units out and 40 up
			// from the marker, and the centre star sits 60 up.
			int star = ((MainActivity) context).missionStars[i];
			if (star > 0) {
				addClipSprite("left_f.png", positionX - 40, positionY - 40, true);
			} else {
				addClipSprite("left_u.png", positionX - 40, positionY - 40, true);
			}
			if (star > 1) {
				addClipSprite("center_f.png", positionX, positionY - 60, true);
			} else {
				addClipSprite("center_u.png", positionX, positionY - 60,true);
			}
			if (star > 2) {
				addClipSprite("right_f.png", positionX + 40, positionY - 40, true);
			} else {
				addClipSprite("right_u.png", positionX + 40, positionY - 40, true);
			}
			
		}
	}

	/**
	 * Clears the animation and atlas lists after the base destroy.
	 */
	@Override
	public void destroy() {
		super.destroy();
		if(animEntities != null){
			animEntities.clear();
			animEntities = null;
		}
		
		if(clipArray != null){
			clipArray.clear();
			clipArray = null;
		}
	}

	/**
	 * Returns the first clip with this name, searching the atlases in list order. It returns null
	 * if no atlas has the name or no list is set.
	 */
	private ClipEntity getClipValue(String key) {
		if (clipArray != null && clipArray.size() != 0) {
			for (HashMap<String, ClipEntity> cs : clipArray) {
				ClipEntity ce = cs.get(key);
				if (ce != null) {
					return ce;
				}
			}
		}
		return null;
	}
	
	public void setMainTopUIView(MainTopUIView mainTopUIView){
		this.mainTopUIView = mainTopUIView;
	}
	
	public float getViewWidth() {
		return viewWidth;
	}
	
	/**
	 * Passes each touch to resolveTouchType from SpriteView while taps are enabled. It always
	 * returns false, so the event is not claimed here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if(isClickable){
			int touchEventType = resolveTouchType(event);
			
			if(status == STATUS_GAME_STARTED){
				if(touchEventType != TOUCH_MOVE && event.getAction() == MotionEvent.ACTION_UP){
					
				}
			}else if(status == STATUS_GAME_PAUSED){
				if(lastSingleClickTime > 0){
					postInvalidate();
				}
			}else if(status == STATUS_GAME_OVER){
				if(lastSingleClickTime > 0){
					postInvalidate();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Only the started state reacts. Letters are tested before markers, and the first hit ends the
	 * search.
	 */
	@Override
	public boolean onSingleClick(float x, float y) {
		
		if(status == STATUS_GAME_STARTED){
			
			for (int i = 0; i < 26; i++) {
				if(isClickItemByTag(MainConstant.letter26Tag + i, new PointF(x, y))){
					Log.i(TAG, "click sprite tag:" + (MainConstant.letter26Tag + i));
					
					openPlayVideoDialog(i+1);
					
					return true;
				}
			}
			
			for (int i = 0; i < 52; i++) {
				if(isClickItemByTag(MainConstant.mapPoint52Tag + i,new PointF(x, y))){
					Log.i(TAG, "click mission :"+(i+1));
					
					startGame(i+1);
					
					return true;
				}
			}
			
		}
		
		return false;
	}

	/**
	 * Letters past 3 need the purchase flag; without it, a toast appears and the purchase view
	 * opens over the activity's content view. Otherwise taps are turned off and every letter
	 * animation pauses while the dialog shows.
	 */
	private void openPlayVideoDialog(int letter26){
		if(mainTopUIView != null){
			boolean is56buy = SharedDataUtil.get56buy(context);
			if (!is56buy && letter26 > 3) {
				Toast.makeText(context,
						"解锁后续关卡 必须先订购剩余课程哦", Toast.LENGTH_SHORT)
						.show();
				new CzPurchaseView(context, ((MainActivity)context).contentView, 1);
								
			}else{
				isClickable = false;
				mainTopUIView.openPlayVideoDialog(letter26);
				for(int i = 0; i < 26; i++){
					AnimationSprite animationSprite = (AnimationSprite) getSpriteByTag(MainConstant.letter26Tag + i);
					if(animationSprite != null){
						animationSprite.pause();
					}
				}
			}
		}
	}
	
	/**
	 * Undoes openPlayVideoDialog: re-enables taps and resumes every letter animation.
	 */
	public void closePlayVideoDialog(){
		isClickable = true;
		canDialogTouch = false;
		for(int i = 0; i < 26; i++){
			AnimationSprite animationSprite = (AnimationSprite) getSpriteByTag(MainConstant.letter26Tag + i);
			if(animationSprite != null){
				animationSprite.play();
			}
		}
	}

	/**
	 * Missions above 10 need the purchase flag. An allowed mission starts only if it is no higher
	 * than the saved progress, so progress 4 allows missions 1 to 4. This activity finishes before
	 * the game activity starts.
	 */
	private void startGame(int mission){
		int progress = SharedDataUtil.getIntValue(context,
				"progress", 1);
		
		boolean is10buy = SharedDataUtil.get56buy(context);	
		if (!is10buy && mission > 10) {
			Toast.makeText(context,
					"解锁后续关卡 必须先订购剩余课程哦", Toast.LENGTH_SHORT)
					.show();
			new CzPurchaseView(context, ((MainActivity)context).contentView, 1);
									
		} else if (mission <= progress) {
			((MainActivity) context).finish();
			
			WordGameActivity.newActivity((Activity)context , mission);
		} else {
			Toast.makeText(context, "请完成上一关卡", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Restarts the background music only if start created the player.
	 */
	@Override
	public void resume() {
		super.resume();
		if(audioMediaPlayer != null){
			audioMediaPlayer.playBgm(context, "music/bgm.mp3");
		}
	}

	@Override
	public void pause() {
		super.pause();
		if(audioMediaPlayer != null){
			audioMediaPlayer.pauseBgm();
		}
		
	}
}
