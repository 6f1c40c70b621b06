/*
 * Static vector helper for the action code; the call returns a new PointF and leaves its arguments
 * unchanged.
 */
package cn.lanbedor.ppyy.base.action;

import android.graphics.PointF;

/**
 * Point arithmetic for the actions.
 */
public class PointExtension {

    /**
     * a - b
     */
    public static PointF ccpSub(PointF a, PointF b) {
        return new PointF(a.x - b.x, a.y - b.y);
    }
}
