/*
 * Runs a sprite-based game surface on an Android View: named bitmaps and clip entities are loaded
 * into maps, sprites built from them are queued by the add methods, and each draw pass moves the
 * queue into the z-sorted live list, draws it and schedules the next pass. A status field decides
 * what onDraw does. Only the started and game-over states keep redrawing themselves, so the view
 * stays still until resume() sets the started status. Touch events only record timings. onDraw
 * then turns a pending tap into onSingleClick once the double-tap window has passed, and
 * subclasses answer through the isClick hooks.
 */
package cn.lanbedor.ppyy.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.lanbedor.ppyy.base.action.ActionManager;
import cn.lanbedor.ppyy.base.sprite.ClipSprite;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.SpritesZOrderCompare;
import cn.lanbedor.ppyy.base.sprite.TextSprite;
import cn.lanbedor.ppyy.base.sprite.entity.AnimEntity;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.util.BitmapUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SpriteView extends View {

    /**
     * Values for status; only STATUS_GAME_STARTED and STATUS_GAME_OVER draw sprites and keep
     * posting redraws, while the destroyed state, which init leaves the view in, draws nothing.
     */
    public static final int STATUS_GAME_STARTED = 1;
    public static final int STATUS_GAME_PAUSED = 2;
    public static final int STATUS_GAME_OVER = 3;
    public static final int STATUS_GAME_DESTROYED = 4;
    public Context context;
    public String TAG = getClass().getSimpleName();
    /**
     * Longest press, in milliseconds from down to up, that still counts as a tap; a move event
     * after this much time counts as a drag.
     */
    protected static final int singleClickDurationTime = 200;
    /**
     * Window in milliseconds after a tap's up event: a second tap inside it is a double click, and
     * a tap left alone for this long is handled as a single click.
     */
    protected static final int doubleClickDurationTime = 300;
    protected static final int TOUCH_MOVE = 1;
    protected static final int TOUCH_SINGLE_CLICK = 2;
    protected static final int TOUCH_DOUBLE_CLICK = 3;
    private float fontSize = 12; // 默认的字体大小
    private float fontSizeBig = 20; // 大一些的字体
    private float borderSize = 2;
    /**
     * Set once, on the first started frame drawn after start(), so onViewCreated runs only that
     * one time.
     */
    private boolean viewCreated = false;    //初始化条件
    private boolean started = false;
    /**
     * Screen density scale; fonts and borders are multiplied by it so they keep the same physical
     * size on every screen.
     */
    protected float density = getResources().getDisplayMetrics().density;
    /**
     * Sprites wait here until the next started or game-over frame, so adding never changes the
     * list that a draw pass is iterating.
     */
    protected List<Sprite> spritesNeedAdded = new ArrayList<Sprite>();   //调用addSprite()添加、但还没有被遍历到画在SpriteView上的精灵，存在这里
    protected List<Sprite> sprites = new ArrayList<Sprite>();   //画在SpriteView视图上的精灵集合，会遍历显示在视图上
    /**
     * Every bitmap loaded by the load methods is stored here, and destroy() recycles all of them;
     * clip entities loaded through this view point at bitmaps from this map.
     */
    protected HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();   //存图片，key为图片命名，value为图片
    protected HashMap<String, ClipEntity> clipsSet = new HashMap<String, ClipEntity>();   //key为ClipEntity命名，value为对应的ClipEntity
    protected ActionManager actionManager = new ActionManager();
    /**
     * Starts as destroyed; pause(), resume() and destroyNotRecycleBitmaps() are the only shown
     * writers.
     */
    protected int status = STATUS_GAME_DESTROYED;
    /**
     * frame counts drawn frames; frame_start_sec and start_frame mark where the current one-second
     * measuring span began, and fps holds the count from the last span.
     */
    protected long frame = 0;
    protected long frame_start_sec = 0;
    protected long start_frame = 0;
    protected long fps = 0;
    /**
     * Up-time of a tap that is still waiting to see if a second tap follows; -1 means none is
     * pending.
     */
    protected long lastSingleClickTime = -1;// 用来判断singleClick和doubleClick
    protected long touchDownTime = -1;// 记录touchDown时间
    protected long touchUpTime = -1; // 记录touchUp时间
    protected float touchX = -1;      // 触碰点的坐标
    protected float touchY = -1;

    protected Paint paint;
    protected TextPaint textPaint;
    /**
     * When false, onTouchEvent returns false at once, so no tap timing is recorded and the view
     * does not take the gesture.
     */
    public boolean isClickable = true;//是否响应点击事件,默认true
    /**
     * Optional players, set from outside; the release and stop methods check each one for null.
     */
    protected ReplayMediaPlayer longSoundMediaPlayer;
    protected AudioMediaPlayer audioMediaPlayer;

    public SpriteView(Context context) {
        super(context);

        init(context);
    }

    public SpriteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpriteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared setup for all three constructors: sets up the fill and text paints, scales the sizes
     * by density, then calls destroy() to start from empty maps and the destroyed status.
     */
    private void init(Context context) {
        this.context = context;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // The paint's default text size is scaled by density; with density 2 and a default of 12
        // the font becomes 24 pixels, fontSizeBig 40 and borderSize 4.
        fontSize = textPaint.getTextSize();
        fontSize = fontSize * density;
        fontSizeBig = fontSizeBig * density;
        textPaint.setTextSize(fontSize);
        borderSize = borderSize * density;

        destroy();
    }

    /**
     * Only sets the flag; drawing begins once the status is started, and the first such frame then
     * calls onViewCreated.
     */
    public void start() {
        this.started = true;

    }

    /**
     * Hook for subclasses, called once from the first started frame after start().
     */
    public void onViewCreated() {
    }

    /**
     * Stops and releases both players; the fields keep their references afterwards.
     */
    public void releaseMediaPlayer() {
        if (audioMediaPlayer != null) {
            audioMediaPlayer.stopBgm();
            audioMediaPlayer.releaseSound();
        }
        if (longSoundMediaPlayer != null) {
            longSoundMediaPlayer.stop(true);
            longSoundMediaPlayer.release();
        }
    }

    public void stopLongSoundMP() {
        if (longSoundMediaPlayer != null) {
            longSoundMediaPlayer.stop(true);
            longSoundMediaPlayer.release();
        }
    }

    /**
     * Stops background music and the long sound but releases nothing, unlike releaseMediaPlayer.
     */
    public void stopAllMedia() {
        if (audioMediaPlayer != null) {
            audioMediaPlayer.stopBgm();
        }
        if (longSoundMediaPlayer != null) {
            longSoundMediaPlayer.stop(true);
        }
    }

    /**
     * Full teardown: clears actions and clip entries, destroys live sprites and resets status and
     * frame, then recycles every stored bitmap. Clip entities that shared those bitmaps must be
     * reloaded before use. Queued sprites in spritesNeedAdded are left as they are.
     */
    public void destroy() {
        actionManager.destroy();

        if (clipsSet != null)
            clipsSet.clear();

        destroyNotRecycleBitmaps();

        for (Object key : bitmaps.keySet()) {
            Bitmap v = bitmaps.get(key);
            if (v != null)
                v.recycle();
        }
        bitmaps.clear();

    }

    /**
     * Returns null and logs when clipKey was not loaded; otherwise queues a ClipSprite that
     * replaces any live sprite with the same tag.
     */
    public Sprite addClipSprite(String clipKey, int tag, float x, float y, boolean isCenter) {

        Sprite sprite = null;

        ClipEntity clipEntity = clipsSet.get(clipKey);
        if (clipEntity == null) {
            Log.e("add bitmap err", "clip bitmap not found:" + clipKey);

            return null;
        }

        sprite = new ClipSprite(clipEntity, tag, x, y, isCenter);
        addSprite(sprite);

        return sprite;
    }

    public Sprite addClipSprite(String clipKey, float x, float y,
                                boolean isCenter) {

        Sprite sprite = null;

        ClipEntity clipEntity = clipsSet.get(clipKey);
        if (clipEntity == null) {
            Log.e("add bitmap err", "clip bitmap not found:" + clipKey);

            return null;
        }

        sprite = new ClipSprite(clipEntity, x, y, isCenter);
        addSprite(sprite);

        return sprite;
    }

    /**
     * Builds a text sprite with the view's density so its text scales like the rest of the view,
     * then queues it through addSprite.
     */
    public TextSprite addTextSprite(String text, int tag, float x, float y,
                                    boolean centerHorizontal, float width) {

        TextSprite textSprite = new TextSprite(text, tag, x, y,
                centerHorizontal, density, width);
        addSprite(textSprite);

        return textSprite;
    }

    /**
     * Same as the overload above, but the caller also passes a font size.
     */
    public TextSprite addTextSprite(String text, int tag, float x, float y,
                                    boolean centerHorizontal, float fontSize, float width) {

        TextSprite textSprite = new TextSprite(text, tag, x, y, fontSize,
                centerHorizontal, density, width);
        addSprite(textSprite);

        return textSprite;
    }

    /**
     * Swaps the bitmap of an existing sprite in place and returns that same sprite; tag, position
     * and list place stay as they are. Returns null if the key is unknown.
     */
    public Sprite replaceSprite(String bitmapKey, Sprite sprite) {

        Bitmap bitmap = bitmaps.get(bitmapKey);
        if (bitmap == null) {
            Log.e("replace bitmap err", "bitmap not found:" + bitmapKey);

            return null;
        }


        sprite.replaceBitmap(bitmap);

        return sprite;

    }


    /**
     * Builds a new ClipSprite from the old sprite's tag and position. Because addSprite first
     * destroys the live sprite with that tag, the old one goes on the next frame; with tag -1 no
     * removal happens.
     */
    public Sprite replaceClipSprite(String clipKey, Sprite sprite) {
        Sprite newSprite;

        ClipEntity clipEntity = clipsSet.get(clipKey);
        if (clipEntity == null) {
            Log.e("add bitmap err", "clip bitmap not found:" + clipKey);

            return null;
        }

        int tag = sprite.getTag();
        float x = sprite.getX();
        float y = sprite.getY();
        // Centering is inferred from the anchor: any nonzero x anchor, such as the 0.5 used by the
        // add methods, is treated as centered.
        boolean isCenter = sprite.getAnchor().x != 0;


        newSprite = new ClipSprite(clipEntity, tag, x, y, isCenter);
        addSprite(newSprite);

        return newSprite;
    }

    /**
     * Looks up a loaded bitmap by key and places it at (x, y), either by its center (anchor 0.5,
     * 0.5) or by its top-left corner; returns null if the key was never loaded.
     */
    public Sprite addSprite(String bitmapKey, float x, float y, boolean isCenter) {


        Sprite sprite = null;

        Bitmap bitmap = bitmaps.get(bitmapKey);
        if (bitmap == null) {
            Log.e("add bitmap err", "bitmap not found:" + bitmapKey);

            return null;
        }

        sprite = new Sprite(bitmap);
        if (isCenter)
            sprite.setAnchor(0.5f, 0.5f);
        else
            sprite.setAnchor(0, 0);
        sprite.moveTo(x, y);
        addSprite(sprite);

        return sprite;
    }

    /**
     * Tagged form of the method above; the tag lets the sprite be found, replaced or removed
     * later.
     */
    public Sprite addSprite(String bitmapKey, int tag, float x, float y,
                            boolean anchor) {

        Sprite sprite = null;

        Bitmap bitmap = bitmaps.get(bitmapKey);
        if (bitmap == null) {
            Log.e("add bitmap err", "bitmap not found:" + bitmapKey);

            return null;
        }

        sprite = new Sprite(bitmap, tag);
        if (anchor) {
            sprite.setAnchor(0.5f, 0.5f);
        } else {
            sprite.setAnchor(0, 0);
        }
        sprite.moveTo(x, y);
        addSprite(sprite);

        return sprite;
    }

    /**
     * Like the tagged addSprite, but it draws a circular copy of the stored bitmap at the given
     * source size; the copy is not put in the bitmap map, so destroy() does not recycle it.
     */
    public Sprite addCircleSprite(String bitmapKey, int tag, float x, float y,
                                  int srcwidth,
                                  int srcheight,
                                  boolean anchor) {

        Sprite sprite = null;

        Bitmap bitmap = bitmaps.get(bitmapKey);
        if (bitmap == null) {
            Log.e("add bitmap err", "bitmap not found:" + bitmapKey);

            return null;
        }

        bitmap = BitmapUtil.getCircleBitmap(bitmap, srcwidth, srcheight, 5);
        sprite = new Sprite(bitmap, tag);
        if (anchor) {
            sprite.setAnchor(0.5f, 0.5f);
        } else {
            sprite.setAnchor(0, 0);
        }
        sprite.moveTo(x, y);
        addSprite(sprite);

        return sprite;
    }

    /**
     * The tag is unique among live sprites: any earlier sprite with the same tag is destroyed
     * before the new one is queued. It shows up on the next started or game-over frame.
     */
    public void addSprite(Sprite sprite) {
        removeSpriteByTag(sprite.getTag());
        spritesNeedAdded.add(sprite);
    }

    public int getStatus() {
        return status;
    }


    public float getDensity() {
        return density;
    }


    /**
     * Tag -1 is treated as having no tag and is never matched. Only the first live match is
     * destroyed, looking in drawn sprites first and in queued ones only if none was found there.
     * Destroyed sprites leave the lists during the next draw pass.
     */
    public void removeSpriteByTag(int tag) {
        if (tag == -1) {
            return;
        }

        Sprite sprite = null;
        for (Sprite s : sprites) {
            if (!s.isDestroyed()) {
                if (s.getTag() == tag) {
                    sprite = s;
                    s.destroy();
                    break;
                }
            }
        }

        // Searches the queue only when no drawn sprite matched, so one call removes at most one
        // sprite.
        if (sprite == null) {
            for (Sprite s : spritesNeedAdded) {
                if (!s.isDestroyed()) {
                    if (s.getTag() == tag) {
                        s.destroy();
                        break;
                    }
                }
            }
        }

    }


    /**
     * Same search order as removeSpriteByTag, matching bitmaps with equals; a null or recycled
     * bitmap does nothing.
     */
    public void removeSpriteByBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Sprite sprite = null;
        for (Sprite s : sprites) {
            if (!s.isDestroyed()) {
                if (s.getBitmap().equals(bitmap)) {
                    sprite = s;
                    s.destroy();
                    break;
                }
            }
        }

        if (sprite == null) {
            for (Sprite s : spritesNeedAdded) {
                if (!s.isDestroyed()) {
                    if (s.getBitmap().equals(bitmap)) {
                        s.destroy();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only marks the sprite destroyed; the draw pass drops it from the list.
     */
    public void removeSprite(Sprite s) {
        if (s != null) {
            s.destroy();
        }
    }

    /**
     * Returns the first sprite that is not destroyed with this tag, from drawn sprites first and
     * then queued ones, or null.
     */
    public Sprite getSpriteByTag(int tag) {
        Sprite sprite = null;
        for (Sprite s : sprites) {
            if (!s.isDestroyed()) {
                if (s.getTag() == tag) {
                    sprite = s;
                    break;
                }
            }
        }

        if (sprite == null) {
            if (spritesNeedAdded.size() > 0) {
                for (Sprite s : spritesNeedAdded) {
                    if (!s.isDestroyed()) {
                        if (s.getTag() == tag) {
                            sprite = s;
                            break;
                        }
                    }
                }
            }
        }

        return sprite;
    }

    /**
     * Resets status and frame count and destroys and drops every live sprite, but leaves the
     * stored bitmaps loaded, so the same images can be reused.
     */
    public void destroyNotRecycleBitmaps() {
        status = STATUS_GAME_DESTROYED;
        frame = 0;

        for (Sprite s : sprites) {
            s.destroy();
        }
        sprites.clear();
    }

    /**
     * Removing through the iterator avoids the ConcurrentModificationException that removing from
     * the list inside a for-each loop would throw.
     */
    public void removeDestroyedSprites() {
        Iterator<Sprite> iterator = sprites.iterator();
        while (iterator.hasNext()) {
            Sprite s = iterator.next();
            if (s.isDestroyed()) {
                iterator.remove();
            }
        }
    }

    /**
     * Loads each map entry, key to relative path, into the bitmap map under the same key. A root
     * containing "asset" reads from the APK assets; any other root is treated as a folder on the
     * file system. noAlpha takes precedence over use4444.
     */
    public void loadSingleImagesFromStorage(HashMap<String, String> relativePath,
                                            String pathRoot, boolean noAlpha,
                                            boolean use4444) {
        String path = pathRoot;
        Set<String> keys = relativePath.keySet();

        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            String relative = relativePath.get(key);
            InputStream in = null;
            try {
                // The root is only tested for the substring; in the asset case the relative path
                // alone is passed to the asset manager.
                if (path.contains("asset")) {
                    in = context.getAssets().open(relative);
                } else {
                    File file = new File(path + "/" + relative);
                    in = new BufferedInputStream(new FileInputStream(file));
                }

                // Without noAlpha or use4444 no preferred config is set, so the decoder chooses
                // its default.
                BitmapFactory.Options opt = new BitmapFactory.Options(); // 通过流读文件，减少占用内存
                if (noAlpha) {
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                } else {
                    if (use4444)
                        opt.inPreferredConfig = Bitmap.Config.ARGB_4444; // 减少图片大小重新定义颜色值所占的位数4444
                }
                // decodeStream returns null for data it cannot decode, and that null is stored
                // under the key just the same.
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
                bitmaps.put((String) key, bitmap);
                if (path.contains("asset")) {
                    Log.d("LoadInfo", "Asset Image  " + key);
                } else {
                    Log.d("LoadInfo", "Storage Image  " + key);
                }
            } catch (IOException e) {
                // An unreadable entry is skipped and the rest still load; the finally block still
                // closes any stream that was opened.
                continue;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    /**
     * Decodes each raw resource id into the bitmap map under its key, using the same noAlpha and
     * use4444 rules as the storage loader.
     */
    public void loadSingleImagesFromIds(HashMap<String, Integer> resIds, boolean noAlpha,
                                        boolean use4444) {
        Set<String> keys = resIds.keySet();

        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            Integer bitmapId = resIds.get(key);

            BitmapFactory.Options opt = new BitmapFactory.Options(); // 通过流读文件，减少占用内存
            if (noAlpha) {
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
            } else {
                if (use4444)
                    opt.inPreferredConfig = Bitmap.Config.ARGB_4444; // 减少图片大小重新定义颜色值所占的位数4444
            }
            Bitmap bitmap = decodeRawResource(bitmapId, opt);

            bitmaps.put((String) key, bitmap);

        }
    }

    /**
     * Decodes each resource with default options into the bitmap map; the animEntities argument is
     * not read here.
     */
    public void loadAnimationRes(HashMap<String, Integer> resIds,
                                 final ArrayList<AnimEntity> animEntities) {
        Set<String> keys = resIds.keySet();

        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            Integer bitmapId = resIds.get(key);

            BitmapFactory.Options opt = new BitmapFactory.Options(); // 通过流读文件，减少占用内存

            Bitmap bitmap = decodeRawResource(bitmapId, opt);

            bitmaps.put((String) key, bitmap);

        }

    }

    /**
     * Loads the sheet images first, then points every given clip entity at the single bitmap
     * stored under bitmapKey and registers it by its own key. bitmapKey must match a loaded image,
     * or the clips get null. The passed entities are changed in place.
     */
    public void loadClipSetImage(HashMap<String, Integer> resIds,
                                 final HashMap<String, ClipEntity> clipEntities,
                                 String bitmapKey) {
        Set<String> keys = resIds.keySet();
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            Integer bitmapId = resIds.get(key);

            BitmapFactory.Options opt = new BitmapFactory.Options(); // 通过流读文件，减少占用内存
            opt.inPreferredConfig = Bitmap.Config.ARGB_4444; // 减少图片大小重新定义颜色值所占的位数4444

            Bitmap bitmap = decodeRawResource(bitmapId, opt);

            bitmaps.put((String) key, bitmap);
            Log.d("LoadInfo", "ClipSetImage  " + key);
        }

        // This must run after the decode loop, since the bitmaps are looked up by key only then.
        keys = clipEntities.keySet();
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            ClipEntity clip = clipEntities.get(key);
            clip.setBitmap(bitmaps.get(bitmapKey));
            clipsSet.put((String) key, clip);
        }


    }


    /**
     * Decodes a raw resource and closes its stream.
     */
    private Bitmap decodeRawResource(int resId, BitmapFactory.Options opt) {
        InputStream in = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Asset form of loadClipSetImage: reads one sheet into bitmapKey and registers the clips only
     * if decoding gave a bitmap, so a missing asset leaves clipsSet unchanged. It reads assets
     * through the context argument, not the field.
     */
    public void loadClipSetImageFromAsset(Context context, String relativePath,
                                          final HashMap<String, ClipEntity> clipEntities,
                                          String bitmapKey) {


        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(relativePath);

            BitmapFactory.Options opt = new BitmapFactory.Options(); // 通过流读文件，减少占用内存
            opt.inPreferredConfig = Bitmap.Config.ARGB_4444; // 减少图片大小重新定义颜色值所占的位数4444

            bitmap = BitmapFactory.decodeStream(in, null, opt);

            bitmaps.put(bitmapKey, bitmap);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap != null) {
            Log.d("LoadInfo", "ClipSetImage  " + relativePath);

            Set<String> keys = clipEntities.keySet();
            for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
                Object key = iter.next();
                ClipEntity clip = clipEntities.get(key);
                clip.setBitmap(bitmaps.get(bitmapKey));
                clipsSet.put((String) key, clip);
            }
        }
    }

    /**
     * Each pass first delivers a confirmed single tap, then draws for the current status. The
     * started and game-over painters post the next invalidate. The paused and destroyed states
     * post none, so nothing is redrawn until something else invalidates the view.
     */
    protected void onDraw(Canvas canvas) {
        // Checking here makes the tap fire once its double-tap window has passed, even if no
        // further touch event arrives.
        if (isSingleClick()) {
            onSingleClick(touchX, touchY);
        }

        // Adds anti-aliasing and bitmap filtering to every paint used on this canvas, so scaled
        // sprites look smooth.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);
        if (status == STATUS_GAME_STARTED) {
            drawGameStarted(canvas);
        } else if (status == STATUS_GAME_PAUSED) {
            drawGamePaused(canvas);
        } else if (status == STATUS_GAME_OVER) {
            drawGameOver(canvas);
        }
    }

    /**
     * Sorted only when sprites are merged in, so a z-order change on a live sprite shows up only
     * after the next add or an explicit call.
     */
    protected void updateSpritesZOrder() {
        Comparator<? super Sprite> comparator = new SpritesZOrderCompare();
        Collections.sort(sprites, comparator);
    }

    /**
     * One game frame: advance actions, merge queued sprites and re-sort, drop destroyed ones,
     * draw, count the frame and post the next one. The frame rate is measured about once a second.
     */
    private void drawGameStarted(Canvas canvas) {
        // Actions run before drawing, so changes they make are visible in this frame.
        actionManager.update();

        if (spritesNeedAdded.size() > 0) {
            sprites.addAll(spritesNeedAdded);
            spritesNeedAdded.clear();
            updateSpritesZOrder();
        }

        removeDestroyedSprites();

        Iterator<Sprite> iterator = sprites.iterator();
        while (iterator.hasNext()) {
            Sprite s = iterator.next();
            if (!s.isDestroyed()) {

                // Text sprites share textPaint, so its color is reset for each one. A fontColor of
                // 0 counts as unset and gives white.
                if (s instanceof TextSprite) {
                    if (((TextSprite) s).fontColor != 0) {
                        textPaint.setColor(((TextSprite) s).fontColor);
                    } else {
                        textPaint.setColor(Color.WHITE);
                    }
                    s.draw(canvas, textPaint, this);
                } else {
                    // Sprite alpha runs 0 to 1 and Paint alpha 0 to 255; for example 0.5 gives 127
                    // after the int cast.
                    paint.setAlpha((int) (s.alpha * 255));
                    s.draw(canvas, paint, this);
                }
            }
            // A sprite may be destroyed while it is drawn; it is removed here, in the same pass.
            if (s.isDestroyed()) {
                iterator.remove();
            }
        }
        frame++;

        // Asks for the next frame right away, which keeps the game loop running while the status
        // stays started.
        postInvalidate();

        // Needs both a started frame and start(), so the hook fires after the first real frame.
        if (!viewCreated && started) {
            viewCreated = true;
            onViewCreated();
        }

        // 每秒统计一次帧率，并据此调整动画间隔
        long curtime = System.currentTimeMillis();
        // With frame_start_sec at 0 the first frame always opens a span. After that, fps is the
        // number of frames in about the last second.
        if (curtime - frame_start_sec > 1000) {
            fps = (frame - start_frame);
            frame_start_sec = curtime;
            start_frame = frame;

            // The animation step keeps about 12 animation updates per second: at 60 fps the
            // interval is 5 and basic_frame 12; at 30 fps it is 3 (2.5 rounded up) and basic_frame
            // 10. Below 12 fps the previous interval is kept.
            if (fps >= 12) {
                Global.anim_interval = Math.round(fps / 12.0f);
            }
            Global.basic_frame = Math.round(fps / Global.anim_interval);


        }
    }

    private void drawGamePaused(Canvas canvas) {
    }

    /**
     * Same merge, cleanup and redraw loop as a started frame, but without actions, alpha, text
     * color or frame-rate work; every sprite is drawn with the shared paint.
     */
    private void drawGameOver(Canvas canvas) {
        if (spritesNeedAdded.size() > 0) {
            sprites.addAll(spritesNeedAdded);
            spritesNeedAdded.clear();
            Comparator<? super Sprite> comparator = new SpritesZOrderCompare();
            Collections.sort(sprites, comparator);
        }

        removeDestroyedSprites();

        Iterator<Sprite> iterator = sprites.iterator();
        while (iterator.hasNext()) {
            Sprite s = iterator.next();
            if (!s.isDestroyed()) {
                s.draw(canvas, paint, this);
            }
            if (s.isDestroyed()) {
                iterator.remove();
            }
        }
        frame++;
        postInvalidate();
    }

    public void restart() {
    }

    /**
     * Paused frames draw nothing and post no redraw, so the loop stops until a touch asks for an
     * invalidate.
     */
    public void pause() {
        status = STATUS_GAME_PAUSED;
    }

    /**
     * Also how drawing begins, since the status starts as destroyed.
     */
    public void resume() {
        status = STATUS_GAME_STARTED;
    }

    /**
     * Confirms a pending tap once the double-tap window has passed with no second tap: a tap at
     * 1000 ms is confirmed by the first draw at or after 1300 ms. The timing fields are reset so
     * it fires only once.
     */
    private boolean isSingleClick() {
        boolean singleClick = false;
        if (lastSingleClickTime > 0) {
            if (System.currentTimeMillis() - lastSingleClickTime >= doubleClickDurationTime) {
                singleClick = true;
                // 重置
                touchDownTime = -1;
                touchUpTime = -1;
                lastSingleClickTime = -1;
            }
        }
        return singleClick;
    }

    /**
     * Returns true for every event while clickable, so the view keeps getting the move and up
     * events of the gesture. Taps are not handled here but in onDraw, after the double-tap window.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable) {
            return false;
        }

        // Called in every status so the down, up and tap times stay current.
        int touchType = resolveTouchType(event);
        // While started, the running draw loop already checks for a pending tap each frame, so
        // nothing more is needed here.
        if (status == STATUS_GAME_STARTED) {
            if (touchType != TOUCH_MOVE && event.getAction() == MotionEvent.ACTION_UP) {
            }
        } else if (status == STATUS_GAME_PAUSED) {
            // Only asks for a redraw once the single-click wait is over; the click itself is
            // handled in onDraw.
            if (lastSingleClickTime > 0)
                postInvalidateDelayed(doubleClickDurationTime);

        } else if (status == STATUS_GAME_OVER) {
            // Redraws are already running in the game-over status; this extra invalidate only
            // makes sure a pass follows.
            if (lastSingleClickTime > 0) {
                postInvalidate(); // 单击在 onDraw 中判断并处理
            }
        }

        return true;
    }


    /**
     * Gets the coordinates of the last touch event and sends the tap to the hook for the current
     * status. A tap that hits a hook leads to pause, resume or restart. It always returns false.
     */
    public boolean onSingleClick(float x, float y) {
        if (status == STATUS_GAME_STARTED) {
            if (status == STATUS_GAME_STARTED && isClickPause(x, y)) {
                pause();
            }
        } else if (status == STATUS_GAME_PAUSED) {
            // 点击继续按钮
            if (isClickContinueButton(x, y)) {
                resume();
            }

        } else if (status == STATUS_GAME_OVER) {
            if (isClickRestartButton(x, y)) {
                restart();
            }
        }
        return false;
    }


    /**
     * Sorts the event into drag, single click or double click, or -1 for anything else, and
     * updates the timing fields that isSingleClick reads. Every event records its coordinates in
     * touchX and touchY.
     */
    protected int resolveTouchType(MotionEvent event) {
        int touchType = -1;

        final int action = event.getAction();
        touchX = event.getX();
        touchY = event.getY();

        // A move within 200 ms of the down event stays -1, so a short wobble during a tap is not
        // counted as a drag.
        if (action == MotionEvent.ACTION_MOVE) {
            // 按下超过singleClickDurationTime后的移动视为拖动
            long deltaTime = System.currentTimeMillis() - touchDownTime;
            if (deltaTime > singleClickDurationTime) {
                touchType = TOUCH_MOVE;
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();// 记录click down时间
        } else if (action == MotionEvent.ACTION_UP) {
            touchUpTime = System.currentTimeMillis();// 记录click up时间

            // Example: down at 1000 and up at 1150 is a 150 ms press, within 200, so it counts as
            // a tap.
            long downUpDurationTime = touchUpTime - touchDownTime;
            if (downUpDurationTime <= singleClickDurationTime) {
                // With no pending tap, lastSingleClickTime is -1 and the gap is large, so this is
                // a single tap. A second tap whose up lands at 1400, after a first at 1150, is 250
                // ms later, within 300, so it is a double click and clears the pending tap.
                if (touchUpTime - lastSingleClickTime <= doubleClickDurationTime) {
                    // 双击事件
                    touchType = TOUCH_DOUBLE_CLICK;

                    // 重置
                    touchDownTime = -1;
                    touchUpTime = -1;
                    lastSingleClickTime = -1;
                } else {
                    // Storing the up time makes this tap pending; onDraw confirms it once the
                    // window passes without a second tap.
                    lastSingleClickTime = touchUpTime;
                    touchType = TOUCH_SINGLE_CLICK;
                }
            }
        }

        return touchType;
    }

    /**
     * Hooks for subclasses that return whether a point hits their pause, continue or restart
     * control; by default none is hit.
     */
    protected boolean isClickPause(float touchX, float touchY) {
        return false;
    }

    protected boolean isClickContinueButton(float touchX, float touchY) {
        return false;
    }

    protected boolean isClickRestartButton(float touchX, float touchY) {
        return false;
    }

    /**
     * Hit test against the first sprite that is not destroyed with this tag, drawn or still
     * queued; false if there is no such sprite.
     */
    protected boolean isClickItemByTag(int tagId, PointF pointF) {
        Sprite sprite = getSpriteByTag(tagId);
        if (sprite != null && sprite.isContainsPoint(pointF)) {
            return true;
        }

        return false;
    }

    protected boolean isClickItemByTag(int tagId, float x, float y) {
        PointF pointF = new PointF(x, y);
        return isClickItemByTag(tagId, pointF);
    }

    public AudioMediaPlayer getAudioMediaPlayer() {
        return audioMediaPlayer;
    }

    /**
     * Stores the player that releaseMediaPlayer and stopAllMedia act on; null leaves those methods
     * doing nothing for it.
     */
    public void setAudioMediaPlayer(AudioMediaPlayer audioMediaPlayer) {
        this.audioMediaPlayer = audioMediaPlayer;
    }

    public void setLongSoundMediaPlayer(ReplayMediaPlayer replayMediaPlayer) {
        this.longSoundMediaPlayer = replayMediaPlayer;
    }


    /**
     * Hook for subclasses; it does nothing here.
     */
    public void keyHomeClick() {
    }
}
