/*
 * Plays sound effects through a wrapped Android MediaPlayer, from a raw resource id, a file path
 * or an app asset. It keeps a tag string in filepath that names the current source. Constructors
 * set the data source, prepare synchronously and optionally start. The static playEffect helpers
 * take the caller's current wrapper and either restart it when its tag matches the request or
 * release it and return a new one, which the caller must keep for the next call. Setup errors are
 * shown as long toasts on the UI thread.
 */
package cn.lanbedor.ppyy.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ReplayMediaPlayer {
	public static String TAG = "RMediaPlayer";

	/**
	 * Null after stop(true) or when the path constructor finds no file; most instance methods
	 * below check it before use.
	 */
	private MediaPlayer mPlayer = null;
	/**
	 * Source tag compared by the playEffect helpers: a file path, an asset path, or "resid"
	 * followed by the resource id.
	 */
	private String filepath;

	/**
	 * Gives an idle player with no data source and a null tag, so a playEffect helper given this
	 * wrapper never matches and releases it.
	 */
	public ReplayMediaPlayer() {
		super();		
		mPlayer = new MediaPlayer();
	}

	
	/**
	 * The tag, for example "resid42" for resource 42, lets later playEffectFromID calls recognise
	 * the same sound.
	 */
	public ReplayMediaPlayer(Context context, int resid, String residStrTag, boolean playNow) {
		super();	
		filepath = residStrTag;
		mPlayer = new MediaPlayer();
		// The android.resource URI addresses the raw resource by id inside this app's package.
		Uri myUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resid);  
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			// An IOException here is only printed; prepare below still runs and its error is shown
			// as a toast.
			mPlayer.setDataSource(context, myUri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// prepare blocks until the media is ready, and start is only legal after it succeeds.
			mPlayer.prepare();
			if(playNow) {
				mPlayer.start();
			}
		} catch (IllegalStateException e) { //Thrown to indicate that a method has been invoked at an illegal or inappropriate time.
			showToastOnThread (context,"prepare IllegalStateException "+filepath);
		}catch (IOException e) {
			showToastOnThread (context,"prepare IOException! "+filepath);
		}
	}
	
	public ReplayMediaPlayer(Context context, String filepath, boolean playNow) {
		super();
		this.filepath = filepath;

		File file = new File(filepath);
		// A missing file only produces a toast and mPlayer stays null, so the null-guarded methods
		// do nothing.
		if(!file.exists()) {
			showToastOnThread (context,"file not exists:"+filepath);
		} else {
			mPlayer = new MediaPlayer();
			try {
				FileInputStream mediaInputStream = new FileInputStream(file);
				// MediaPlayer lets the caller close the descriptor once setDataSource returns, so
				// closing the stream next does not stop playback.
				mPlayer.setDataSource(mediaInputStream.getFD());
				mediaInputStream.close();
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			} catch (IllegalArgumentException e) { //Thrown to indicate that a method has been passed an illegal or inappropriate argument.
				showToastOnThread (context,"setDataSource IllegalArgumentException "+filepath);
			} catch (SecurityException e) { //Thrown by the security manager to indicate a security violation.
				showToastOnThread (context,"setDataSource SecurityException "+filepath);
			} catch (IllegalStateException e) { //Thrown to indicate that a method has been invoked at an illegal or inappropriate time.
				showToastOnThread (context,"setDataSource IllegalStateException "+filepath);
			}
			catch (IOException e) {
				// The IOException is only printed, and prepare still follows.
				e.printStackTrace();
			}
			try {
				mPlayer.prepare();
				if(playNow) {
					mPlayer.start();
				}
			} catch (IllegalStateException e) { //Thrown to indicate that a method has been invoked at an illegal or inappropriate time.
				showToastOnThread (context,"prepare IllegalStateException "+filepath);
			}catch (IOException e) {
				showToastOnThread (context,"prepare IOException! "+filepath);
			}
		}

	}
	/**
	 * Unlike the other constructors, a setDataSource failure propagates as IOException; the caller
	 * owns afd and may close it afterwards.
	 */
	public ReplayMediaPlayer(Context context, String filepath,AssetFileDescriptor afd,boolean playNow) throws IOException {
		super();
		this.filepath = filepath;
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Offset and length select the asset's bytes within the descriptor, which can point into a
		// larger file.
		mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
		try {
			mPlayer.prepare();
			if(playNow) {
				mPlayer.start();
			}
		} catch (IllegalStateException e) { //Thrown to indicate that a method has been invoked at an illegal or inappropriate time.
			showToastOnThread (context,"prepare IllegalStateException "+filepath);
		}catch (IOException e) {
			showToastOnThread (context,"prepare IOException! "+filepath);
		}
	}

	/**
	 * The player must be idle (new or reset); the path is not prepared here, and a missing file
	 * returns silently with the tag unchanged.
	 */
	public void setMediaFilePath(Context context, String path){
		if (mPlayer != null) {
			File file = new File(path);
			if(!file.exists()) {
				return;
			}
			Uri myUri = Uri.fromFile(file);
			try {
				mPlayer.setDataSource(context, myUri);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs even when setDataSource printed an IOException, so the tag can name a source
			// that failed to load.
			this.filepath = path;
		}
	}

	/**
	 * The player must be idle; exceptions propagate, and the tag is updated only after
	 * setDataSource succeeds.
	 */
	public void setAssetDataSource(String filepath,AssetFileDescriptor afd) throws IOException {
		if (mPlayer != null) {
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
			this.filepath = filepath;
			}
	}

	public void setOnCompletionListener(OnCompletionListener onCompletionListener){
		mPlayer.setOnCompletionListener(onCompletionListener);
	}

	/**
	 * Duration in milliseconds, or 0 when there is no player.
	 */
	public long getDuration() {
		if(mPlayer!=null)
			return mPlayer.getDuration();
		return 0;
	}

	public void seekTo(int msec) {
		if(mPlayer != null) {
			mPlayer.seekTo(msec);
		}
	}

	public boolean isPlaying() {
		if (mPlayer == null)
			return false;
		else
			return mPlayer.isPlaying();
	}

	public void release(){
		if(mPlayer != null) {
			mPlayer.release();
		}
	}

	public void start() {
		if(mPlayer != null) {
			mPlayer.start();
		}
	}

	public void pause() {
		if(mPlayer != null) {
			mPlayer.pause();
		}
	}

	public void setLooping(boolean b) {
		if(mPlayer != null) {
			mPlayer.setLooping(b);
		}
	}

	public void reset() {
		if(mPlayer != null) {
			mPlayer.reset();
		}
	}

	/**
	 * real=true stops, releases and nulls the player so this wrapper cannot play again; false
	 * pauses and rewinds to 0, leaving it prepared for start.
	 */
	public void stop(boolean real) {
		if(mPlayer != null) {
			if(real){
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}else{
				mPlayer.pause();
				mPlayer.seekTo(0);
			}
		}
	}


	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public MediaPlayer getPlayer() {
		return mPlayer;
	}

	/**
	 * The previous player is replaced without being released; the caller owns it.
	 */
	public void setPlayer(MediaPlayer mPlayer) {
		this.mPlayer = mPlayer;
	}

	
	/**
	 * The wrapper is not returned, so only the listener receives the MediaPlayer and can release
	 * it.
	 */
	public static void playUniqueEffectFromPath(Context context, String filepath, OnCompletionListener onCompletionListener) {
		File file = new File(filepath);
		if(file.exists()){
			ReplayMediaPlayer effect = new ReplayMediaPlayer(context, filepath,true);
			if (effect != null) 
				effect.setOnCompletionListener(onCompletionListener);
		}
	}
	
	public static void playUniqueEffectFromID(Context context, int resid, OnCompletionListener onCompletionListener) {  
		String residStrTag = "resid"+resid;
		ReplayMediaPlayer effect = new ReplayMediaPlayer(context, resid, residStrTag,true);
		if (effect != null) 
			effect.setOnCompletionListener(onCompletionListener);
	}
	
	/**
	 * The listener releases the MediaPlayer when playback ends, so one-shot sounds do not hold
	 * players.
	 */
	public static void playUniqueEffectFromID(Context context, int resid) {  
		String residStrTag = "resid"+resid;
		ReplayMediaPlayer effect = new ReplayMediaPlayer(context, resid, residStrTag,true);
		if (effect != null) 
			effect.setOnCompletionListener(new OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();	
				}
			});
	}
	
	
	/**
	 * Example: with tag "resid7", resid 7 rewinds and restarts the same wrapper; resid 8 releases
	 * it and returns a new started wrapper tagged "resid8".
	 */
	public static ReplayMediaPlayer playEffectFromID(Context context, ReplayMediaPlayer mediaEffect, int resid) {  
		String residStrTag = "resid"+resid;
		if (mediaEffect != null) {
			// A playing effect is paused and rewound before the tag check, so a matching sound
			// restarts from the beginning.
			if (mediaEffect.isPlaying()) {
				mediaEffect.pause();
				mediaEffect.seekTo(0);	
				if(mediaEffect.getFilepath()!=null && mediaEffect.getFilepath().equals(residStrTag)){
					mediaEffect.start();
					return mediaEffect;
				}
			}else{
				if(mediaEffect.getFilepath()!=null && mediaEffect.getFilepath().equals(residStrTag)){
					mediaEffect.start();
					return mediaEffect;
				}
			}
                
			//change file
			mediaEffect.release();	
		}
		// Reached for a null wrapper or after releasing a non-matching one; the new player is
		// prepared and started.
		ReplayMediaPlayer effect = new ReplayMediaPlayer(context, resid, residStrTag,true);
		return effect;
	}
	
	
	public static ReplayMediaPlayer playEffectFromPath(Context context, ReplayMediaPlayer mediaEffect, String filepath) {  
		if (mediaEffect != null) {
			if (mediaEffect.isPlaying()) {
				mediaEffect.pause();
				mediaEffect.seekTo(0);	
				if(mediaEffect.getFilepath()!=null && mediaEffect.getFilepath().equals(filepath)){
					mediaEffect.start();
					return mediaEffect;
				}
			}else{
				if(mediaEffect.getFilepath()!=null && mediaEffect.getFilepath().equals(filepath)){
					mediaEffect.start();
					return mediaEffect;
				}
			}
                
			//change file
			mediaEffect.release();	
		}

		// Returns null when the file is missing, even though the old wrapper may already have been
		// released.
		File file = new File(filepath);
		if(!file.exists()){
			return null;
		}else{
			ReplayMediaPlayer effect = new ReplayMediaPlayer(context, filepath,true);
			return effect;
		}
	}
	
	/**
	 * Same restart-or-replace rule as playEffectFromPath, with the asset path as the tag.
	 */
	public static ReplayMediaPlayer playEffectFromAsset(Context context, ReplayMediaPlayer mediaEffect, String assetPath){
		if (mediaEffect != null) {
			if (mediaEffect.isPlaying()) {
				mediaEffect.pause();
	                mediaEffect.seekTo(0);	
	                if(mediaEffect.getFilepath()!=null && mediaEffect.getFilepath().equals(assetPath)){
					mediaEffect.start();
					return mediaEffect;
				}
			}else{
				if(mediaEffect.getFilepath()!=null && mediaEffect.getFilepath().equals(assetPath)){
					mediaEffect.start();
					return mediaEffect;
				}
			}
			//change file
			mediaEffect.release();	
		}

		try {
			AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
			ReplayMediaPlayer effect = new ReplayMediaPlayer(context, assetPath, afd,true);
			// afd is closed only after the constructor's setDataSource and prepare have returned.
			afd.close();
			return effect;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * The context must be an Activity because of the cast; posting to the UI thread lets the
	 * constructors run on worker threads.
	 */
	public static void showToastOnThread (final Context context,final String msg) {
		 ((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
			 }
		});
	}
	
	
	/**
	 * Builds a prepared but stopped player; call start later.
	 */
	public static ReplayMediaPlayer createEffectFromID(Context context, ReplayMediaPlayer mediaEffect, int resid) {  
		String residStrTag = "resid"+resid;
		ReplayMediaPlayer effect = new ReplayMediaPlayer(context, resid, residStrTag,false);
		return effect;
	}
	
	
	/**
	 * Returns null when the file is missing; otherwise the player is prepared but not started.
	 */
	public static ReplayMediaPlayer createffectFromPath(Context context, ReplayMediaPlayer mediaEffect, String filepath) {  
		File file = new File(filepath);
		if(!file.exists()){
			return null;
		}else{
			ReplayMediaPlayer effect = new ReplayMediaPlayer(context, filepath,false);
			return effect;
		}
	}
	
	/**
	 * Returns null when the asset cannot be opened or the data source fails.
	 */
	public static ReplayMediaPlayer createEffectFromAsset(Context context, ReplayMediaPlayer mediaEffect, String assetPath){
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
			ReplayMediaPlayer effect = new ReplayMediaPlayer(context, assetPath, afd,false);
			afd.close();
			return effect;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
