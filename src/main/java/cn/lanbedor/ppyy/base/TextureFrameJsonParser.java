/*
 * Loads an atlas JSON file from the assets and turns each entry of its frames object into a
 * ClipEntity keyed by frame name. The rectangle is built from x, y, w and h, and the rotated flag
 * is copied.
 */
package cn.lanbedor.ppyy.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads a texture atlas description from the assets, in the hash form
 * {"frames":{"home.png":{"frame":{"x":0,"y":0,"w":10,"h":10},"rotated":false}}}, into a ClipEntity
 * per frame name. The bitmap is set later, when the atlas image is loaded.
 */
public class TextureFrameJsonParser {

    private Context context;

    public TextureFrameJsonParser(Context context) {
        this.context = context;
    }

    /**
     * Never returns null: on any read or JSON error it logs and returns the frames parsed so far,
     * which may be none.
     */
    public HashMap<String, ClipEntity> parseClipFrame2(String assetPath) {
        HashMap<String, ClipEntity> clips = new HashMap<String, ClipEntity>();
        try {
            InputStream in = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reads the whole asset into memory before parsing; read returns -1 at the end of the
            // stream, which stops the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8 before parsing; a missing frames key throws and ends parsing with
            // an empty map.
            JSONObject frames = new JSONObject(out.toString("UTF-8")).getJSONObject("frames");
            for (Iterator<String> keys = frames.keys(); keys.hasNext(); ) {
                String name = keys.next();
                JSONObject item = frames.getJSONObject(name);
                JSONObject frame = item.getJSONObject("frame");
                ClipEntity clip = new ClipEntity();
                int x = frame.getInt("x");
                int y = frame.getInt("y");
                clip.width = frame.getInt("w");
                clip.height = frame.getInt("h");
                // Rect takes right and bottom, not width and height: x 4, y 8, w 10, h 20 gives
                // Rect(4, 8, 14, 28).
                clip.frameRect = new Rect(x, y, x + clip.width, y + clip.height);
                // The rotated flag is optional and defaults to false; width and height are stored
                // as given and are not swapped for rotated frames.
                clip.rotated = item.optBoolean("rotated", false);
                clips.put(name, clip);
            }
        } catch (Exception e) {
            Log.e("TextureFrameJsonParser", "can't read " + assetPath, e);
        }
        return clips;
    }
}
