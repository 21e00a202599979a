/*
 * Draws a schematic of the direction from A to B, with a midpoint Z, and prints the input values
 * as text. initView stores the raw inputs in mCopy, scales the coordinates by mMultiples and
 * schedules a redraw. onDraw creates the shared Paint on first use, then calls drawableZheng and
 * drawToast in that order. drawableZheng normalizes mDegree and either uses a fixed layout or
 * hands off to drawFormula. initView must run before the first draw, because drawToast reads six
 * entries from mCopy.
 */
package com.nortetia.daoluceliang.xiaogongju.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 画布类
 */

public class ZxzyltView extends View {
    /**
     * -1 marks a coordinate, angle or distance that initView has not yet set.
     */
    final double defaultValue = -1;
    final float radius = 10;
    Context mContext = null;
    /**
     * Four decimals are used for the angle, and three decimals (mThreematter) for coordinates and
     * distance.
     */
    NumberFormat mFormatter = new DecimalFormat("#0.0000");
    NumberFormat mThreematter = new DecimalFormat("#0.000");

    /**
     * 起始点
     **/
    double mStartX = defaultValue;
    double mStartY = defaultValue;
    /**
     * 结束点
     **/
    double mEndX = defaultValue;
    double mEndY = defaultValue;
    /**
     * AB方向角
     **/
    double mDegree = defaultValue;
    /**
     * AB距离
     **/
    double mDistance = defaultValue;
    /**
     * This list is empty until initView runs, and drawToast calls get(0) to get(5), so drawing
     * before initView throws IndexOutOfBoundsException.
     */
    List<Double> mCopy = new ArrayList<>();

    /**
     * 缩小比例
     */
    double mMultiples = 1;
    /**
     * Pixel margin that all point and label positions are offset by; drawFormula keeps line ends
     * at least four times this (160) from the edges.
     */
    int left_bottom_padd = 40;
    final float base_text_size = 30;
    /**
     * Starts at 30, then drawToast resets it to 30/1000 of the width (width 1080 gives 32.4);
     * drawableZheng runs first, so the first frame's label offsets use 30.
     */
    float toast_text_size = 30;
    float lage_size = 40;

    boolean isToastLeft = false;
    int startColor = 0xffff0000;
    int endColor = 0xffffff00;
    int white = 0xffffffff;
    int zColor = 0xffff00ff;


    /**
     * Every draw helper sets its own color before drawing, so no color carries over between calls
     * on this shared paint.
     */
    Paint mPaint = null;

    /**
     * Both are overwritten on every call to fromXToY or fromYToX.
     */
    double slope = 0;
    double intercept = 0;

    public ZxzyltView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public ZxzyltView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZxzyltView(Context context) {
        this(context, null);
    }

    public void initView(double startX, double startY, double endX, double endY, double degree, double distance, int maxWidthHeight) {
        mStartX = startX;
        mStartY = startY;
        mEndX = endX;
        mEndY = endY;
        mDegree = degree;
        mDistance = distance;

        // mCopy keeps the unscaled inputs in this order: start X, start Y, end X, end Y, degree,
        // distance. drawToast reads them by index 0 to 5, so the order must stay fixed. Each call
        // replaces the six values stored by the previous call.
        mCopy.clear();
        mCopy.add(startX);
        mCopy.add(mStartY);
        mCopy.add(mEndX);
        mCopy.add(mEndY);
        mCopy.add(mDegree);
        mCopy.add(mDistance);


        // The largest absolute coordinate decides the scale: max 5000 with maxWidthHeight 1000
        // gives mMultiples 5.
        double max = getMax(Math.abs(mStartX), Math.abs(mStartY), Math.abs(mEndX), Math.abs(mEndY));
        // When max does not exceed maxWidthHeight, mMultiples keeps its current value, which is 1
        // until a larger input has set it.
        if (max > maxWidthHeight) {
            mMultiples = max / maxWidthHeight;
        }
        // The coordinates and the distance are divided by the factor; the angle is left unchanged.
        if (mMultiples > 1) {
            mStartX = mStartX / mMultiples;
            mStartY = mStartY / mMultiples;
            mEndX = mEndX / mMultiples;
            mEndY = mEndY / mMultiples;
            mDistance = mDistance / mMultiples;
        }

        invalidate();
    }

    /**
     * At least one value is needed, since values[0] is read before the loop; initView always
     * passes four.
     */
    private double getMax(double... values) {
        double result = values[0];
        final int length = values.length;
        for (int i = 1; i < length; i++) {
            result = Math.max(result, values[i]);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is built once, lazily; STROKE makes circles draw as rings.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setColor(white);
            mPaint.setStyle(Paint.Style.STROKE);
        }

        // drawableZheng runs before drawToast, so it uses the text size left by the previous
        // frame.
        drawableZheng(canvas);
        drawToast(canvas);
    }

    /**
     * 绘制正方向的3个待选点
     */
    private void drawableZheng(Canvas canvas) {
        // Java's % keeps the sign, so -30 stays -30 and then becomes 330; 450 becomes 90.
        mDegree = mDegree % 360;
        if (mDegree < 0) mDegree = 360 + mDegree;
        mPaint.setTextSize(toast_text_size);
        // All four anchors use getWidth for both axes, so the layout assumes a square area. With
        // width 1000 they are top (500,120), left (80,500), bottom (500,920) and right (920,500).
        Point topPoi = new Point(getWidth() / 2, left_bottom_padd * 3);
        Point leftPoi = new Point(left_bottom_padd*2, getWidth() / 2);
        Point rightBottomPoi = new Point(getWidth() / 2, getWidth() - left_bottom_padd * 2);
        Point rightPoi = new Point(getWidth()  - left_bottom_padd * 2, getWidth() / 2);

        /****** 描绘上下左右点 ******/
        if (mDegree == 0) {
            drawCircle(canvas, rightBottomPoi.x, rightBottomPoi.y, radius, startColor);
            drawText(canvas, "A", rightBottomPoi.x + toast_text_size, rightBottomPoi.y,startColor);

            drawLine(canvas, rightBottomPoi.x, rightBottomPoi.y, topPoi.x, topPoi.y,white);
            drawCircle(canvas, topPoi.x, topPoi.y, radius,endColor);
            drawText(canvas, "B", topPoi.x - toast_text_size, topPoi.y, endColor);

            // Integer arithmetic: with width 1000, Z sits at y = 920*2/3 = 613.
            drawCircle(canvas, rightBottomPoi.x, rightBottomPoi.y * 2 / 3, radius,zColor);
            drawText(canvas, "Z", rightBottomPoi.x - toast_text_size, rightBottomPoi.y * 2 / 3, zColor);
        } else if (mDegree == 90) {
            drawCircle(canvas, leftPoi.x, leftPoi.y, radius, startColor);
            drawText(canvas, "A", leftPoi.x - toast_text_size, leftPoi.y, startColor);

            drawLine(canvas, leftPoi.x, leftPoi.y, rightPoi.x, rightPoi.y,white);
            drawCircle(canvas, rightPoi.x, rightPoi.y, radius,endColor);
            drawText(canvas, "B", rightPoi.x + toast_text_size, rightPoi.y,endColor);

            drawCircle(canvas, rightPoi.x / 3, rightPoi.y, radius, zColor);
            drawText(canvas, "Z", rightPoi.x / 3, rightPoi.y - toast_text_size, zColor);
        } else if (mDegree == 180) {
            drawCircle(canvas, rightBottomPoi.x, rightBottomPoi.y, radius,endColor);
            drawText(canvas, "B", rightBottomPoi.x + toast_text_size, rightBottomPoi.y,endColor);

            drawLine(canvas, rightBottomPoi.x, rightBottomPoi.y, topPoi.x, topPoi.y,white);
            drawCircle(canvas, topPoi.x, topPoi.y, radius,startColor);
            drawText(canvas, "A", topPoi.x - toast_text_size, topPoi.y, startColor);

            drawCircle(canvas, rightBottomPoi.x, rightBottomPoi.y * 1 / 3, radius, zColor);
            drawText(canvas, "Z", rightBottomPoi.x - toast_text_size, rightBottomPoi.y * 1 / 3, zColor);
        } else if (mDegree == 270) {
            drawCircle(canvas, rightPoi.x, rightPoi.y, radius,startColor);
            drawText(canvas, "A", rightPoi.x + toast_text_size, rightPoi.y,startColor);

            drawLine(canvas, rightPoi.x, rightPoi.y, leftPoi.x, leftPoi.y,white);
            drawCircle(canvas, leftPoi.x, leftPoi.y, radius,endColor);
            drawText(canvas, "B", leftPoi.x - toast_text_size, leftPoi.y, endColor);

            drawCircle(canvas, rightPoi.x * 2 / 3, rightPoi.y, radius, zColor);
            drawText(canvas, "Z", rightPoi.x * 2 / 3, rightPoi.y - toast_text_size, zColor);
        } else {
            drawFormula(canvas);
        }

    }

    /**
     * 绘制其他角度下直线的待选点
     */
    private void drawFormula(Canvas canvas) {
        float x, y, xx, yy;
        x = left_bottom_padd * 4;
        y = (float) fromXToY(x);
        if (y < left_bottom_padd * 4) {
            y = (float) left_bottom_padd * 4;
            x = (float) fromYToX(y);
        } else if (y > getWidth() - left_bottom_padd * 4) {
            y = getWidth() - left_bottom_padd * 4;
            x = (float) fromYToX(y);
        }

        xx = getWidth() - left_bottom_padd * 4;
        yy = (float) fromXToY(xx);
        if (yy < left_bottom_padd * 4) {
            yy = (float) left_bottom_padd * 4;
            xx = (float) fromYToX(yy);
        } else if (yy > getWidth() - left_bottom_padd * 4) {
            yy = getWidth() - left_bottom_padd * 4;
            xx = (float) fromYToX(yy);
        }

        // Between 0 and 90 and between 90 and 180, the first end is labelled A and the second B.
        if (mDegree > 0 && mDegree < 90) {
            drawCircle(canvas, x, y, radius,startColor);
            drawText(canvas, "A", x - toast_text_size, y,startColor);

            drawLine(canvas, x, y, xx, yy,white);
            drawCircle(canvas, xx, yy, radius,endColor);
            drawText(canvas, "B", xx + toast_text_size, yy,endColor);

            drawCircle(canvas, (x + xx) / 2, (y + yy) / 2, radius, zColor);
            drawText(canvas, "Z", ((x + xx) / 2) - toast_text_size, (y + yy) / 2, zColor);

        } else if (mDegree > 90 && mDegree < 180) {
            drawCircle(canvas, x, y, radius, startColor);
            drawText(canvas, "A", x - toast_text_size, y,startColor);

            drawLine(canvas, x, y, xx, yy,white);
            drawCircle(canvas, xx, yy, radius,endColor);
            drawText(canvas, "B", xx + toast_text_size, yy,endColor);


            drawCircle(canvas, (x + xx) / 2, (y + yy) / 2, radius,zColor);
            drawText(canvas, "Z", ((x + xx) / 2) - toast_text_size, (y + yy) / 2,zColor);
        } else if (mDegree > 180 && mDegree > 270) {
            drawCircle(canvas, x, y, radius,endColor);
            drawText(canvas, "B", x - toast_text_size, y,endColor);

            drawLine(canvas, x, y, xx, yy,white);
            drawCircle(canvas, xx, yy, radius,startColor);
            drawText(canvas, "A", xx + toast_text_size, yy,startColor);

            drawCircle(canvas, (x + xx) / 2, (y + yy) / 2, radius, zColor);
            drawText(canvas, "Z", ((x + xx) / 2) - toast_text_size, (y + yy) / 2,zColor);
        } else {
            drawCircle(canvas, x, y, radius, endColor);
            drawText(canvas, "B", x - toast_text_size, y,endColor);

            drawLine(canvas, x, y, xx, yy,white);
            drawCircle(canvas, xx, yy, radius,startColor);
            drawText(canvas, "A", xx + toast_text_size, yy,startColor);

            drawCircle(canvas, (x + xx) / 2, (y + yy) / 2, radius,zColor);
            drawText(canvas, "Z", ((x + xx) / 2) - toast_text_size, (y + yy) / 2, zColor);
        }

    }

    private void drawToast(Canvas canvas) {
        // The text size is derived from the width: 30/1000 of it.
        toast_text_size = base_text_size / 1000 * getWidth();
        mPaint.setTextSize(toast_text_size);

        // These labels read mCopy, so they show the raw inputs, not the scaled coordinates;
        // 12.3456 prints as 12.346.
        String startTost = "起点(" + mThreematter.format(mCopy.get(0)) + "," + mThreematter.format(mCopy.get(1)) + ")";
        String endToast = "终点(" + mThreematter.format(mCopy.get(2)) + "," + mThreematter.format(mCopy.get(3)) + ")";
        // The angle is shown with four decimals and also in degrees, minutes and seconds.
        String degreeToast = "方向角：" + mFormatter.format(mCopy.get(4)) + "(" + getFormatter(mCopy.get(4)) + ")";
        String distanceToast = "距离：" + mThreematter.format(mCopy.get(5));

        //X轴
        drawText(canvas, "X轴", left_bottom_padd,
                left_bottom_padd/2+toast_text_size, white);
        //起点
        drawText(canvas, startTost, left_bottom_padd, left_bottom_padd/2+toast_text_size * 2, startColor);
        //终点
        drawText(canvas, endToast, left_bottom_padd, left_bottom_padd/2+toast_text_size * 3, endColor);
        //方向角
        drawText(canvas, degreeToast, left_bottom_padd, getHeight() - left_bottom_padd, white);
        //距离
        drawText(canvas, distanceToast, getWidth() * 3 / 5, getHeight() - left_bottom_padd, white);
        //Y轴
        drawText(canvas, "Y轴", getWidth() - left_bottom_padd - toast_text_size, getHeight() - left_bottom_padd, white);
    }

    /**
     * 角度换算（度分秒）
     */
    private String getFormatter(double a1) {
        // Each step truncates toward zero: 123.5125 gives du 123, fen 30.75 and miao 45, so the
        // result is "123° 30′ 45″". A float result such as 44.9999 is shown as 44.
        StringBuffer buffer = new StringBuffer();
        int du = (int) a1;
        double fen = (a1 - du) * 60;
        int first = (int) fen;
        double miao = (fen - first) * 60;
        int second = (int) miao;
        buffer.append(du + "° ")
                .append(first + "′ ")
                .append(second + "″");
        return buffer.toString();
    }

    /**
     * 线公式，给入X轴计算Y轴上坐标
     */
    private double fromXToY(double x) {
        // This is the screen line through (getWidth()/2, getWidth()/2), turned by mDegree + 90.
        // With width 1000 and mDegree 45, slope is tan(135°) = -1 and intercept is 500 + 500 =
        // 1000. Both values are recomputed on every call.
        slope = Math.tan(Math.toRadians(mDegree + 90));
        // getWidth()/2 uses integer division in the first term but a double in the second, so for
        // width 1001 they are 500 and 500.5.
        intercept = (getWidth() / 2) - slope * ((double) getWidth() / 2);
        return (slope * x) + intercept;
    }

    /**
     * 线公式，给入y轴，计算X坐标
     */
    private double fromYToX(double y) {
        // drawFormula is only reached for angles other than 0, 90, 180 and 270. So tan never gets
        // exactly 90 or 270 here, but near those angles slope grows very large or very close to
        // zero.
        slope = Math.tan(Math.toRadians(mDegree + 90));
        intercept = (getWidth() / 2) - slope * ((double) getWidth() / 2);

        return (y - intercept) / slope;
    }

    /**
     * 画圆
     *
     * @param canvas 画布
     * @param x      x坐标
     * @param y      y坐标
     * @param r      半径
     * @param color  颜色
     */
    private void drawCircle(Canvas canvas, float x, float y, float r, int color) {
        mPaint.setColor(color);
        canvas.drawCircle(x, y, r, mPaint);
    }

    /**
     * 画直线
     *
     * @param canvas 画布
     * @param startX 开始点x
     * @param startY 起始点Y
     * @param endx   结束点x
     * @param endy   结束点y
     * @param color  颜色
     */
    private void drawLine(Canvas canvas, float startX, float startY, float endx, float endy, int color) {
        mPaint.setColor(color);
        canvas.drawLine(startX, startY, endx, endy, mPaint);
    }

    /**
     * 画文本
     */
    private void drawText(Canvas canvas, String str, float x, float y, int color) {
        // The text is drawn at whatever size drawableZheng or drawToast last set on mPaint.
        mPaint.setColor(color);
        canvas.drawText(str, x, y, mPaint);
    }
}
