/*
 * Holds one bitmap-backed drawable with a logical position, scale, anchor, rotation and
 * visibility, and turns them into screen rectangles for drawing, hit tests and collision. getRectF
 * multiplies the logical position by Global.g_sx_rate and Global.g_sy_rate and applies the scaled
 * size and the anchor. getCollideRectF, isContainsPoint, isIntersectRectF and onDraw all build on
 * that rectangle. Callers render through the final draw, which counts the frame and then runs
 * beforeDraw, onDraw and afterDraw in that order so subclasses can hook in. After destroy the
 * bitmap is dropped and onDraw returns without drawing.
 */
package cn.lanbedor.ppyy.base.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import cn.lanbedor.ppyy.base.Global;

public class Sprite {

	public static final int TAG_ORIGIN = -1;
		
	public float 	rotate;
	public boolean  clickable              = true;

    private boolean visible                 = true;	
	private float  x                      	= 0;
	private float  y                      	= 0;
	/**
	 * Margin added to every side of the drawn rectangle for collision and hit tests; nothing in
	 * this class changes it from 0, so the collision rectangle equals getRectF.
	 */
	private float  collideOffset 			= 0;
	protected Bitmap bitmap               	= null;
	protected boolean destroyed           	= false;
	private int frame                     	= 0;
	private int tag                       	= TAG_ORIGIN;
	protected float  logic_scale 			= 1; 

	/**
	 * Fraction of the scaled size at which the logical position sits: (0,0) puts the position at
	 * the top-left corner and (0.5,0.5) at the centre.
	 */
	public PointF anchor                 	= new PointF( 0,0 );

	protected float px_scale_x            	= 1;
	protected float px_scale_y            	= 1;
	/**
	 * Fraction of the width, measured from the left edge, that onDraw leaves visible; a value of 1
	 * or more draws the whole bitmap.
	 */
	public float display_percent_w;

	public float alpha;
	public boolean h_flip;
	
	public Sprite(Bitmap bitmap) {
		super();
		this.bitmap     = bitmap;
        logic_scale     = 1;
        this.display_percent_w = 1;
        this.alpha   = 1;
        this.rotate  = 0;
        h_flip = false;		
	}

	
	public Sprite(Bitmap bitmap,int tag ) {
		super();
		this.tag        = tag ; 
		this.alpha   = 1;
		this.rotate  = 0;
		this.logic_scale     = 1;
		this.display_percent_w = 1;		
		this.bitmap     = bitmap;
		h_flip = false;
	}

	public void flip_h(boolean value)
	{
		this.h_flip = value;
	}

	public boolean getflip() {
		return this.h_flip;
	}

	public float rotate()
	{
		return rotate;
	}

	public void rotate(float _rotate)
	{
		rotate = _rotate;
	}

	public void setDisplayPercentWidth(float percent)
	{
		this.display_percent_w = percent;
	}	
	
	/**
	 * Scaled width is the source pixels times Global.g_sx_rate times logic_scale, e.g. 100 px at a
	 * rate of 1.5 and a scale of 2 gives 300; it is 0 once the bitmap is null, as after destroy.
	 */
	public float getWidth() {
		if ( this.bitmap != null )
			return ((bitmap.getWidth()*Global.g_sx_rate) * this.logic_scale) ;
		return 0;
	}

	public float getHeight() {
		if ( this.bitmap != null )
			return ((bitmap.getHeight()*Global.g_sy_rate ) * this.logic_scale);
		return 0;
	}

	public float getSrcWidth() {
		if ( this.bitmap != null )
			return ((bitmap.getWidth()) );
		return 0;
	}

	public float getSrcHeight() {
		if ( this.bitmap != null )
			return ((bitmap.getHeight()) );
		return 0;
	}

	/**
	 * @param x
	 * @param y
	 */
	public void move(float x, float y) {
		this.x += x;
		this.y += y;
	}

    /**
     * @param x
     * @param y
     */
	public void moveTo(float x, float y) {
        this.x = x ;
        this.y = y ;
    }

	public void setPosition(float x, float y){
        moveTo(x,y);
	}

	public void replaceBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Converts the logical position to screen space and shifts it by the anchor, e.g. x=100, rate
	 * 1, width 50 and anchor.x 0.5 give left 75 and right 125; a new RectF is built on each call,
	 * so callers may modify it.
	 */
	public RectF getRectF()
	{
		RectF r = new RectF();
		float w = this.getWidth();
		float h = this.getHeight();
		 
		r.left   = this.x * Global.g_sx_rate - this.anchor.x * w ;
		r.top    = this.y * Global.g_sy_rate - this.anchor.y * h;
		r.right  = this.x * Global.g_sx_rate + w - this.anchor.x * w;
		r.bottom = this.y * Global.g_sy_rate + h - this.anchor.y * h;		
		return r;
	}

	/**
	 * Needs a non-null bitmap, unlike getWidth, which falls back to 0.
	 */
	public Rect getBitmapSrcRect()
	{
		Rect r = new Rect();
		r.left   = 0;
		r.top    = 0;
		r.right  = bitmap.getWidth();
		r.bottom = bitmap.getHeight();
		return r;
	}

	public RectF getCollideRectF()
	{
		RectF  result = getRectF();
		result.left   -= collideOffset;
		result.top    -= collideOffset;
		result.right  += collideOffset;
		result.bottom += collideOffset;
		return result;
	}

	/**
	 * Returns the rounded centre of the overlap of both collision rectangles, or null when
	 * setIntersect finds none; e.g. [0,0,10,10] and [6,6,20,20] overlap in [6,6,10,10], giving
	 * (8,8).
	 */
	public Point getCollidePointWithOther(Sprite other)
	{
		Point result = null;
		RectF rA     = this.getCollideRectF();
		RectF rB     = other.getCollideRectF();
		RectF out    = new RectF();
		boolean b    = out.setIntersect(rA, rB);
		if ( b ){
			result = new Point(  Math.round(out.centerX()) , Math.round(out.centerY()) );
		}
		return result;
	}

	protected void beforeDraw(Canvas canvas,Paint mPaint , View v)
	{

	}

	public void onDraw(Canvas canvas,Paint mPaint , View v)	{

		// A destroyed, missing, recycled or hidden sprite draws nothing; drawing a recycled bitmap
		// would throw.
		if ( destroyed )  return ;	
		if ( this.bitmap == null || this.bitmap.isRecycled() ) return;
		if ( !this.isVisible() ) return;
	
		// save and restore bracket the clip and the rotation so they don't carry over to later
		// sprites drawn on the same canvas.
		canvas.save();
		if ( this.display_percent_w < 1 ){
			Rect src_r = this.getBitmapSrcRect();
			RectF dst_r = this.getRectF();

			RectF clip = new RectF(dst_r);
			// Cuts the right part off the clip: a 200-wide rectangle at 0.25 loses 150, leaving
			// its left 50 visible while the bitmap is still drawn at full size.
			clip.right -= clip.width() * (1-display_percent_w) ;
			canvas.clipRect(clip);

			// The clip is set before rotating, so it stays axis-aligned on screen while the bitmap
			// turns in degrees about its centre.
			canvas.rotate(rotate, dst_r.centerX(), dst_r.centerY());

			if ( h_flip ) {
				canvas.drawBitmap(bitmap, src_r, dst_r , mPaint);

			} else {

				canvas.drawBitmap(bitmap, src_r, dst_r , mPaint);

			}

		} else {
			Rect src_r = this.getBitmapSrcRect();
			RectF dst_r = this.getRectF();
			
			
			float ctx = dst_r.centerX();
			float cty = dst_r.centerY();
			
			canvas.rotate(rotate, ctx, cty);
			
			if ( h_flip ) {
				canvas.drawBitmap(bitmap, src_r, dst_r , mPaint);

			} else {
				canvas.drawBitmap(bitmap, src_r, dst_r , mPaint);
			}

		}
		
		canvas.restore();
	}

	protected void afterDraw(Canvas canvas,Paint mPaint , View v)
	{

	}

	/**
	 *  最终绘图方法
	 */
	public final void draw(Canvas canvas,Paint mPaint , View v){
		// The frame is counted before the hooks run, so during the first draw getFrame() returns
		// 1.
		this.frame++;
		beforeDraw( canvas, mPaint, v );
		onDraw( canvas, mPaint, v );
		afterDraw(canvas, mPaint, v);
	}

	public void destroy()
	{
		// With the bitmap gone, getWidth and getHeight return 0 and getBitmapSrcRect would throw.
		bitmap = null;
		destroyed = true;
	};

	/**
	 * 获取位图
	 * @return
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * 是否可见
	 * @return
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * 设置是否可见
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public float getX() {
		return (x);
	}

	public float getY() {
		return (y);
	}

	public void setX(float x) {
		moveTo(x, this.y);
	}

	public void setY(float y) {
		moveTo(this.x, y);
	}

	public boolean isDestroyed()
	{
		return destroyed;
	}

	/**
	 * 获取帧数
	 * @return
	 */
	public int getFrame() {
		return frame;
	}

	/**
	 * 获取精灵标志，此标志可以用来区别同一场景中的不同精灵
	 * @return
	 */
	public int getTag() {
		return tag;
	}

	/**
	 * 设置精灵标志
	 * @param tag
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}

	public float scale()
	{
		return logic_scale;
	}

	public void scale(float scale)
	{
		logic_scale = scale;
	}
	
	public PointF getAnchor() {
		return anchor;
	}

	public void setAnchor(float x, float y) {
		setAnchor( new PointF(x,y) );
	}

	/**
	 * Stores the given object itself, so later changes to it also move this sprite's anchor.
	 */
	public void setAnchor(PointF anchor) {
		this.anchor = anchor;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/**
	 * Inclusive bounds test against the collision rectangle in screen space, so p must already be
	 * scaled by the global rates; a transparent or non-clickable sprite never reports a hit.
	 */
	public boolean isContainsPoint(PointF p)
	{
		if ( this.alpha <=0 ||  !this.clickable ) return false;
		RectF r = this.getCollideRectF();
		return p.x >= r.left && p.x <= r.right && p.y >= r.top && p.y <= r.bottom; 
	}

	/**
	 * RectF.intersect narrows the freshly built r and leaves out alone, so neither the sprite nor
	 * the argument changes; the result tells whether they overlap.
	 */
	public boolean isIntersectRectF( RectF out )
	{
		if ( this.alpha <=0 ||  !this.clickable ) return false;
		RectF r = this.getCollideRectF();
		return r.intersect(out);
		
	}
}
