/*
 * Shows a list of HCurve objects in a pannable, zoomable custom View. The touch handlers and
 * onDraw share one offset pair, one scale factor and one scale matrix. On the first draw after
 * creation or clear(), onDraw centres the bounding box of the first curve's three point lists,
 * then moves and flips the canvas so y grows upward, and has each curve draw itself with the
 * paints, factor and matrix. Drags change the offsets, while pinches and double taps change the
 * factor and move the matrix pivot to the touch point in drawing coordinates. Each handler then
 * calls invalidate() so onDraw runs again.
 */
package com.nortetia.cad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;

public class HCurveCanvasView extends View {
    private ScaleGestureDetector mScaleDetector;
    private Matrix mScaleMatrix;
    private GestureDetectorCompat mGestureDetector;
    private List<HCurve> mHCurve;
    private Paint mPaintZX;//中线
    private Paint mPaintCircle;//边线
    private Paint mPaintInterLine;//交点连线
    private Paint mPaintHHQX;//左右幅曲线
    private Paint mPaintDian;//节点
    private Paint mPaintText;//节点标注
    /**
     * 0 means onDraw must recompute the centring offsets and the pivot. onDraw sets it to 1 after
     * the first curve, and only clear() sets it back to 0.
     */
    int zx = 0;
    /**
     * Shared zoom level. Pinch keeps it within 0.1 to 50, and each double tap multiplies it by
     * 1.2. clear() does not reset it.
     */
    float mScaleFactor = 1.f;
    /**
     * Screen translation for drawing x. onDraw translates by this value, so drawing x lands at
     * screen x + mOffsetX.
     */
    private double mOffsetX = 0;
    /**
     * Vertical part of the translation. After the flip, drawing y lands at screen height +
     * mOffsetY - y.
     */
    private double mOffsetY = 0;
    private float mTextSize = 15;
    private int mTextColor = Color.GREEN;
    public HCurveCanvasView(Context context) {
        super(context);
        init(context);
    }
    public HCurveCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    void init(Context context) {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleDetectorListener());
        mGestureDetector = new GestureDetectorCompat(context, mGestureListener);
        mScaleMatrix = new Matrix();
        mPaintZX = new Paint();
        // The colour fields are declared further down, but Java runs every field initializer
        // before the constructor body, so they already hold their defaults here.
        mPaintZX.setColor(ZXColor);
        mPaintZX.setStyle(Paint.Style.STROKE);
        mPaintZX.setStrokeWidth(2);
        mPaintZX.setAntiAlias(true);

        mPaintCircle = new Paint();
        mPaintCircle.setColor(YQXColor);
        mPaintCircle.setStyle(Paint.Style.STROKE);
        mPaintCircle.setStrokeWidth(2);
        mPaintCircle.setAntiAlias(true);

        mPaintInterLine = new Paint();
        mPaintInterLine.setColor(ZXColor);
        mPaintInterLine.setStyle(Paint.Style.STROKE);
        mPaintInterLine.setStrokeWidth(1);
        mPaintInterLine.setAntiAlias(true);


        mPaintHHQX = new Paint();
        mPaintHHQX.setColor(HHQXColor);
        mPaintHHQX.setStyle(Paint.Style.STROKE);
        mPaintHHQX.setStrokeWidth(2);
        mPaintHHQX.setAntiAlias(true);

        mPaintDian = new Paint();
        mPaintDian.setColor(DianColor);
        mPaintDian.setStyle(Paint.Style.STROKE);
        mPaintDian.setStrokeWidth(1);
        mPaintDian.setAntiAlias(true);

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintText.setColor(mTextColor);
        mPaintText.setTextSize(mTextSize);
    }

    public List<HCurve> getmHCurve() {
        return mHCurve;
    }

    /**
     * Does not call invalidate(), so the new list appears on the next redraw.
     */
    public void setmHCurve(List<HCurve> mHCurve) {
        this.mHCurve=mHCurve;
    }
    /**
     * Sets the paint size directly, ignoring the current zoom, until the next pinch or double tap
     * rescales the text.
     */
    public void setTextSize(float size){
        mTextSize=size;
        mPaintText.setTextSize(mTextSize);
    }
    public void setTextColor(int color){
        mTextColor=color;
        mPaintText.setColor(mTextColor);
    }

    private int DianColor = Color.RED;
    private int ZXColor = Color.YELLOW;
    private int HHQXColor = 0xFFFF00FF;
    private int YQXColor = Color.GREEN;
    /**
     * Only mPaintZX changes, even though mPaintInterLine was also created with ZXColor.
     */
    public void setZXColor(int color){
        ZXColor=color;
        mPaintZX.setColor(ZXColor);
    }
    /**
     * 画布内容
     * @param canvas Canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try{
            // Paired with restore() at the end, which undoes the translate and flip before the
            // next draw.
            canvas.save();

            if(mHCurve!=null){
                for(int i=0;i<mHCurve.size();i++){
                    System.out.println("ssssssssss"+i);
                    HCurve curve = mHCurve.get(i);
                    if (i==0) {
                        // Center the drawing on the first curve's bounds only once until clear() is called
                        if (zx==0) {
                            // Bounds come only from the first curve's mVertexArray,
                            // mInterPointArray and mPointArray, in that order.
                            double maxx=0,minx=0,maxy=0,miny=0;
                            for(int j=0;j<curve.mVertexArray.size();j++){
                                HCurveVertex curve2 = curve.mVertexArray.get(j);
                                // Seeds the bounds from a list's first point while they are still
                                // all zero, so if mVertexArray is empty the first point of the
                                // next list seeds them. If all three lists are empty, the box
                                // stays at the origin.
                                if(j==0&&minx==0&&miny==0&&maxx==0&&maxy==0){
                                    minx=maxx=curve2.pointF.x;
                                    miny=maxy=curve2.pointF.y;
                                }else{
                                    if(curve2.pointF.x<minx){
                                        minx=curve2.pointF.x;
                                    }
                                    if(curve2.pointF.x>maxx){
                                        maxx=curve2.pointF.x;
                                    }
                                    if(curve2.pointF.y<miny){
                                        miny=curve2.pointF.y;
                                    }
                                    if(curve2.pointF.y>maxy){
                                        maxy=curve2.pointF.y;
                                    }
                                }
                            }
                            for(int j=0;j<curve.mInterPointArray.size();j++){
                                HCurveVertex curve2 = curve.mInterPointArray.get(j);
                                if(j==0&&minx==0&&miny==0&&maxx==0&&maxy==0){
                                    minx=maxx=curve2.pointF.x;
                                    miny=maxy=curve2.pointF.y;
                                }else{
                                    if(curve2.pointF.x<minx){
                                        minx=curve2.pointF.x;
                                    }
                                    if(curve2.pointF.x>maxx){
                                        maxx=curve2.pointF.x;
                                    }
                                    if(curve2.pointF.y<miny){
                                        miny=curve2.pointF.y;
                                    }
                                    if(curve2.pointF.y>maxy){
                                        maxy=curve2.pointF.y;
                                    }
                                }
                            }

                            for(int j=0;j<curve.mPointArray.size();j++){
                                HCurveVertex curve2 = curve.mPointArray.get(j);
                                if(j==0&&minx==0&&miny==0&&maxx==0&&maxy==0){
                                    minx=maxx=curve2.pointF.x;
                                    miny=maxy=curve2.pointF.y;
                                }else{
                                    if(curve2.pointF.x<minx){
                                        minx=curve2.pointF.x;
                                    }
                                    if(curve2.pointF.x>maxx){
                                        maxx=curve2.pointF.x;
                                    }
                                    if(curve2.pointF.y<miny){
                                        miny=curve2.pointF.y;
                                    }
                                    if(curve2.pointF.y>maxy){
                                        maxy=curve2.pointF.y;
                                    }
                                }
                            }
                            // Puts the box centre at the screen centre. For example, with
                            // minx=100, maxx=300 and width 1080, mOffsetX is -200+540=340, so
                            // centre x 200 lands at 540. With miny=50, maxy=150 and height 1920,
                            // mOffsetY is 100-960=-860, so centre y 100 lands at 1920-860-100=960.
                            mOffsetX = (-(minx + maxx) / 2.0) + canvas.getWidth() / 2;
                            mOffsetY = ((miny + maxy) / 2.0) - canvas.getHeight() / 2;

                            // Converts the screen centre back to drawing coordinates, which is the
                            // box centre. With the numbers above, pivotX is 540-340=200 and pivotY
                            // is 960-860=100.
                            float pivotX = (float) (canvas.getWidth() / 2 - mOffsetX);//缩放中心需要减去canvas offset;
                            float pivotY = (float) (canvas.getHeight() / 2 + mOffsetY);
                            mScaleMatrix.setScale(mScaleFactor, mScaleFactor, pivotX, pivotY);
                        }

                        // Set on every pass, so later draws reuse offsets that scrolling may have
                        // changed, instead of centring again.
                        zx = 1;
                        // Done once before the first curve, so every curve shares the same
                        // translated canvas with y pointing upward.
                        canvas.translate((float) mOffsetX,
                                (float) (canvas.getHeight() + mOffsetY));
                        canvas.scale(1, -1);
                    }

                    // Each curve gets the same paints, scale factor and matrix.
                    curve.draw(canvas,mPaintZX,mPaintCircle,mPaintInterLine,mPaintText,mPaintHHQX,mPaintDian,mScaleFactor,mScaleMatrix);
                    System.out.println("ssssssddddd"+i);
                }
            }
            canvas.restore();
        }catch (Exception e){
            // Any exception thrown while drawing is caught here and printed, so the view keeps
            // running.
            System.out.println("ssssssssss"+Log.getStackTraceString(e));
        }
    }
    // Handles scroll (pan) and double-tap (zoom in) gestures
    private final GestureDetector.SimpleOnGestureListener mGestureListener
            = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // distanceX and distanceY are the previous position minus the current one, so
            // subtracting them makes the drawing follow the finger. Because of the y-flip, a
            // downward drag raises mOffsetY, which moves the drawing down.
            mOffsetX -= distanceX;
            mOffsetY -= distanceY;
            // Must redraw the canvas when this returns
            invalidate();
            return true;
        }
        @Override
        public boolean onDoubleTap(MotionEvent e){
            // Inverts the onDraw mapping to turn the tap into drawing coordinates, so the zoom
            // pivots on the tapped point.
            double newOffsetX = e.getX() - mOffsetX;
            double newOffsetY = (getHeight() - e.getY()) + mOffsetY;
            // Grows by 1.2 per double tap, for example 1, then 1.2, then 1.44. The 0.1 to 50 limit
            // applies only in onScale.
            mScaleFactor *= 1.2;
            mScaleMatrix.setScale(mScaleFactor, mScaleFactor,  (float)newOffsetX, (float)newOffsetY);
            // Text factor is 0 below 0.5, the scale itself between 0.5 and 1, and 1 otherwise,
            // including exactly 0.5. With mTextSize 15, a scale of 0.8 gives 12, 0.3 gives 0 and 2
            // gives 15.
            mPaintText.setTextSize(mTextSize * (mScaleFactor < 0.5?0:(mScaleFactor>0.5 && mScaleFactor<1)?mScaleFactor:1));
            // Must redraw the canvas when this returns
            invalidate();
            return true;
        }
    };
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        boolean n1 = mScaleDetector.onTouchEvent(ev);

        // Each detector is called in its own statement, so both see every event even when the
        // first one consumes it.
        boolean n2=     mGestureDetector.onTouchEvent(ev);

        if(n1||n2){
            return true;
        }else{
            return  super.onTouchEvent(ev);
        }
    }
    /**
     * This is the OnScaleGestureListener implementation that responds
     * to the messages from ScaleGestureDetector.
     */
    private class ScaleDetectorListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Always handle pinch gestures
            return true;
        }
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Do nothing
        }
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Adjust the current scale factor
            mScaleFactor *= detector.getScaleFactor();
            // Don't zoom too far away or in
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 50f));
            // Same screen-to-drawing conversion as onDoubleTap, so the pinch focus stays fixed on
            // the drawing.
            double newOffsetX = detector.getFocusX() - mOffsetX;
            double newOffsetY = (getHeight() - detector.getFocusY()) + mOffsetY;
            mScaleMatrix.setScale(mScaleFactor, mScaleFactor,  (float)newOffsetX, (float)newOffsetY);
            // Same text-size rule as onDoubleTap, applied after the factor has been clamped.
            mPaintText.setTextSize(mTextSize * (mScaleFactor < 0.5?0:(mScaleFactor>0.5 && mScaleFactor<1)?mScaleFactor:1));
            // Must redraw the canvas when this returns
            invalidate();
            return true;
        }
    }



    public void clear() {
        // Makes the next onDraw centre the first curve again and reset the pivot. The zoom factor
        // is kept.
        zx = 0;
        invalidate();
    }
}
