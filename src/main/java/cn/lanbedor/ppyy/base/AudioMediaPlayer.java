/*
 * Wraps two audio paths for the game: one looping background track in a MediaPlayer, and short
 * effects in a three-stream SoundPool found by string key. The loader methods fill soundIds with
 * pool IDs from assets, storage paths or resource IDs. The list loaders post message 1 to a
 * Handler once loadCount reaches the map's size. playSound and getSoundID read the same map, so a
 * key can play only after its ID is stored. releaseSound empties the map and releases the pool.
 */
package cn.lanbedor.ppyy.base;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class AudioMediaPlayer {
    private SoundPool mSoundPool;//声音池

    /**
     * Null whenever no track is loaded; the playBgm overloads build a player only while it is
     * null, and stopBgm or a failed setup sets it back to null.
     */
    public MediaPlayer bgPlayer = null;
    /** True while bgPlayer is preparing asynchronously; start() then would drive it to its error state. */
    private boolean bgPreparing = false;
    /**
     * Maps a key to its SoundPool sample ID; only positive IDs from load are stored.
     */
    public HashMap<String, Integer> soundIds = new HashMap<>();

    public AudioMediaPlayer() {
        // SoundPool.Builder exists from API 21 on, so older devices use the constructor; both
        // allow at most three sounds at once on the music stream.
        if (Build.VERSION.SDK_INT < 21) {
            mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        } else {
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(3)
                    .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
                    .build();
        }
    }
    public void playBgm(final Context context, final int rawId) {
        // A non-positive ID counts as no track and is ignored.
        if (rawId <= 0) {
            return;
        }
        // An existing player is resumed, not replaced, so a different rawId has no effect until
        // stopBgm clears the player.
        if (bgPlayer != null) {
            // A player still preparing starts itself once prepared.
            if (!bgPreparing)
                bgPlayer.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    AudioMediaPlayer.this.bgPlayer = new MediaPlayer();

                    Uri u = Uri.parse("android.resource://" +
                            context.getPackageName() + "/" + rawId);
                    try {
                        bgPlayer.setDataSource(context, u);
                        // Raised before prepareAsync and cleared in onPrepared, so a playBgm call
                        // during preparation does not start the player.
                        bgPreparing = true;
                        bgPlayer.prepareAsync();
                        bgPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                bgPreparing = false;
                                // Looping keeps the track repeating until pauseBgm or stopBgm.
                                mediaPlayer.setLooping(true);
                                mediaPlayer.start();
                                AudioMediaPlayer.this.bgPlayer = mediaPlayer;
                            }
                        });
                    } catch (IllegalArgumentException e) {
                        // Each setup failure releases the half-built player and nulls the field,
                        // so the next playBgm starts again with a new one.
                        e.printStackTrace();
                        bgPlayer.release();
                        bgPlayer = null;
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        bgPlayer.release();
                        bgPlayer = null;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        bgPlayer.release();
                        bgPlayer = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        bgPlayer.release();
                        bgPlayer = null;
                    }
                }
            }.run();
        }
    }

    public void playBgm(final Context context, final String filepath) {
        // filepath must not be null; an empty path is ignored.
        if (filepath.length() <= 0) {
            return;
        }
        if (bgPlayer != null) {
            // A player still preparing starts itself once prepared.
            if (!bgPreparing)
                bgPlayer.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    bgPlayer = new MediaPlayer();
                    try {
                        // Asset files sit inside the APK, so the player gets the descriptor
                        // together with the asset's start offset and length rather than a path.
                        AssetFileDescriptor fileDescriptor = context.getAssets().openFd(filepath);
                        bgPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        bgPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                        fileDescriptor.close();
                        bgPlayer.prepare();
                        bgPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.setLooping(true);
                                mediaPlayer.start();
                                AudioMediaPlayer.this.bgPlayer = mediaPlayer;
                            }
                        });
                    } catch (IllegalArgumentException e) {
                        // Same cleanup as the raw-resource overload: release, then null, so a
                        // later call rebuilds the player.
                        bgPlayer.release();
                        bgPlayer = null;
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        bgPlayer.release();
                        bgPlayer = null;
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        bgPlayer.release();
                        bgPlayer = null;
                        e.printStackTrace();
                    } catch (IOException e) {
                        bgPlayer.release();
                        bgPlayer = null;
                        e.printStackTrace();
                    }
                }
            }.run();

        }
    }

    public void pauseBgm() {
        // Only a playing track is paused; a null or idle player is left alone.
        if (bgPlayer != null) {
            if (bgPlayer.isPlaying()) {
                bgPlayer.pause();
            }
        }
    }

    public void stopBgm() {
        // A paused track is neither stopped nor released here, so it remains and a later playBgm
        // resumes it.
        if (bgPlayer != null) {
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
                bgPlayer.release();
                bgPlayer = null;
            }
        }
    }

    /**
     * Counts load completions. Each list load starts it at the number of sounds already stored, so
     * it reaches the number stored once that list's own loads are all done.
     */
    int loadCount = 0;
    public void loadPlaySoundFromStorage(final Context context,
                                         final String relativePath,
                                         final String pathRoot,
                                         SoundPool.OnLoadCompleteListener listener) {
        // A null or empty relativePath does nothing, and the load listener is not replaced either.
        if (!TextUtils.isEmpty(relativePath)) {
            try {
                int soundId;
                // Any pathRoot containing asset reads from the APK assets through openFd;
                // otherwise the file is read at pathRoot/relativePath, e.g. root /data/snd with
                // path pop.ogg gives /data/snd/pop.ogg.
                if (pathRoot.contains("asset")) {
                    AssetFileDescriptor afd = context.getAssets().openFd(relativePath);
                    soundId = mSoundPool.load(afd, 1);
                    afd.close();
                    if (soundId > 0) {
                        // Stored under relativePath itself, so playSound must be given the same
                        // relative path.
                        soundIds.put(relativePath, soundId);
                    }
                } else {
                    soundId = mSoundPool.load(pathRoot + "/" + relativePath, 1);
                    if (soundId > 0) {
                        soundIds.put(relativePath, soundId);
                    }
                }

                if (pathRoot.contains("asset")) {
                    Log.d("LoadInfo", "Asset Sound  " + soundId);
                } else {
                    Log.d("LoadInfo", "Storage Sound  " + soundId);
                }
            } catch (IOException e) {
                // A failed open is only logged, and no ID is stored for that path.
                e.printStackTrace();
            }
            // Replaces any listener set earlier, including one from a list load still in progress.
            mSoundPool.setOnLoadCompleteListener(listener);
        }
    }

    public void loadSoundListFromStorage(final Context context,
                                         HashMap<String, String> relativePath,
                                         final String pathRoot,
                                         final Handler finishCallback) {
        // Example: with 2 sounds stored and 3 new keys, loadCount starts at 2 and the map grows to
        // 5, so message 1 goes out on the third completion once all three are stored; because the
        // test is >=, each later completion sends it again. A key already in the map is
        // overwritten without growing it, so the threshold is reached sooner.
        loadCount = soundIds.size();
        // Set before any load call so no completion from this list is missed; status is not
        // checked, so failed loads count as well.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadCount++;
                if (loadCount >= soundIds.size()) {
                    finishCallback.sendEmptyMessage(1);
                }
            }
        });
        // An empty or null map loads nothing, so no completion arrives and finishCallback never
        // gets message 1.
        if (relativePath != null && relativePath.size() > 0) {
            int soundId;
            // Each entry maps a sound key to a path; the ID is stored under the key, and the
            // asset-or-storage rule of loadPlaySoundFromStorage picks the source.
            Iterator<String> iter = relativePath.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String path = relativePath.get(key);
                try {
                    if (pathRoot.contains("asset")) {
                        AssetFileDescriptor afd = context.getAssets().openFd(path);
                        soundId = mSoundPool.load(afd, 1);
                        afd.close();
                        if (soundId > 0) {
                            soundIds.put(key, soundId);
                        }
                    } else {
                        soundId = mSoundPool.load(pathRoot + "/" + path, 1);
                        if (soundId > 0) {
                            soundIds.put(key, soundId);
                        }
                    }

                    if (pathRoot.contains("asset")) {
                        Log.d("LoadInfo", "Asset Sound  " + key);
                    } else {
                        Log.d("LoadInfo", "Storage Sound  " + key);
                    }
                } catch (IOException e) {
                    // An unreadable entry is skipped and the loop goes on; it adds neither a map
                    // entry nor a completion.
                    e.printStackTrace();
                }
            }
        }
    }

    public void loadSoundListFromIds(final Context context,
                                     HashMap<String, Integer> resIds,
                                     final Handler finishCallback) {
        // Counts completions the same way as the storage list loader; here the sounds come from
        // the resource IDs in resIds.
        loadCount = soundIds.size();
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadCount++;
                if (loadCount >= soundIds.size()) {
                    finishCallback.sendEmptyMessage(1);
                }
            }
        });
        if (resIds != null && resIds.size() > 0) {
            Iterator<String> iter = resIds.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                int resId = resIds.get(key);
                int soundId = mSoundPool.load(context, resId, 1);
                if (soundId > 0) {
                    soundIds.put(key, soundId);
                }
            }
        }
    }

    public void playSound(String soundKey) {
        // Unknown keys, including those whose load failed, play nothing.
        Integer soundId = soundIds.get(soundKey);
        if (soundId != null) {
            //第一个参数：声音ID
            //第二个参数：左声道音量
            //第三个参数：右声道音量
            //第四个参数：优先级，0为最低
            //第五个参数：循环次数，0无不循环，-1无永远循环
            //第六个参数：回放速度 0.5~2.0之间。1为正常速度
            mSoundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    public void playSound(String soundKey, float volume) {
        Integer soundId = soundIds.get(soundKey);
        // volume applies to both channels; SoundPool expects a value from 0.0 to 1.0.
        if (soundId != null) {
            //第一个参数：声音ID
            //第二个参数：左声道音量
            //第三个参数：右声道音量
            //第四个参数：优先级，0为最低
            //第五个参数：循环次数，0无不循环，-1无永远循环
            //第六个参数：回放速度 0.5~2.0之间。1为正常速度
            mSoundPool.play(soundId, volume, volume, 1, 0, 1);
        }
    }

    /**
     * Returns the stream ID from SoundPool.play, which stopSound accepts, or -1 for a null ID.
     */
    public int playSound(Integer soundId) {
        if (soundId == null) {
            return -1;
        }
        //第一个参数：声音ID
        //第二个参数：左声道音量
        //第三个参数：右声道音量
        //第四个参数：优先级，0为最低
        //第五个参数：循环次数，0无不循环，-1无永远循环
        //第六个参数：回放速度 0.5~2.0之间。1为正常速度
        return mSoundPool.play(soundId, 1, 1, 1, 0, 1);
    }

    public void stopSound(final Integer streamid) {
        // Skips null and the -1 that playSound(Integer) returns for a null ID.
        if (streamid != null && streamid != -1) {
            mSoundPool.stop(streamid);
        }
    }

    public void releaseSound() {
        // Emptying the map first makes playSound and getSoundID miss every key once the pool is
        // released.
        if (soundIds != null) {
            soundIds.clear();
        }
        if (mSoundPool != null) {
            mSoundPool.release();
        }
    }

    public int getSoundID(String key) {
        // -1 means a null key or a key with no stored ID.
        int res = -1;
        if (key != null) {
            Integer soundID = soundIds.get(key);
            if (soundID != null) {
                res = soundID;
            }
        }
        return res;
    }
}
