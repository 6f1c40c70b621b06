/*
 * Produces a round, resized copy of a bitmap by painting a circle, filled through a shader, onto a
 * new transparent bitmap.
 */
package cn.lanbedor.ppyy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class BitmapUtil {

    /**
     * The bitmap scaled to width x height and cut to the circle inside it, margin pixels in from
     * its edges.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap, int width, int height, int margin) {
        // ARGB_8888 keeps an alpha channel, so everything outside the circle stays transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Stretches the source to the output size on each axis, so the aspect ratio is not kept: a
        // 100x50 source drawn into 200x200 scales by 2 and 4.
        matrix.setScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // The radius is half the shorter side minus margin: 200x100 with margin 5 gives radius 45,
        // centred at (100, 50).
        new Canvas(output).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - margin, paint);
        return output;
    }
}
