/*
 * Draws two overlapping filled sine waves that scroll sideways at different speeds, painting each
 * pixel column as a vertical line from the wave's height down to the bottom edge. onSizeChanged
 * precomputes one sine period across the width, and onDraw reads it at two shifting offsets and
 * then advances them. While animating is true, each onDraw starts a thread that waits 20 ms and
 * posts the next invalidate.
 */
package com.daldevel.onekey.ui.widget;

import app.lib.mvp.ui.util.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DoubleWaveView extends View {
    private int color1 = 0xFF1E90FF;
    private int color2 = 0xFF0053C8;

    //振幅：dp每个波形的高度：高度越高的话，wave view显示出来就越大
    private int amplitude;

    private Paint paint1,paint2;
    private int width,height;

    //等分波形周期的单位，为了得到每个像素点对应在波形周期上的角度
    private float angularStep;

    //波形高度大小；默认为0是上下浮动的；数值越大，整个wave view就会变大
    private int baseLevel = 0;

    //波形高度上移值
    private int waveHeight = 0;

    //波形高度存储
    private float [] heights;

    //波形周期中点向水平延伸的偏移量，实现x轴向波形运动用，以实现水面流动动画
    private int waveSpeed1,pixelSpeed1,waveSpeed2, pixelSpeed2;
    /**
     * Column shifts into heights, one per wave; each frame adds the matching pixelSpeed and resets
     * the shift to 0 once it passes the width.
     */
    private int offset1,offset2;

    private DrawFilter drawFilter;

    private boolean animating=true;

    public DoubleWaveView(Context context) {
        this(context,null);
    }

    public DoubleWaveView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DoubleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //默认高度振幅
        amplitude = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());
        color1=0xff1E90FF;
        color2=0xff0053C8;
        waveSpeed1 = 7;
        waveSpeed2 = 5;
        // Lifts the whole wave 80 dp above the bottom edge, which is 160 px at density 2.
        waveHeight =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80,getResources().getDisplayMetrics());
        // Per-frame horizontal shift in pixels; the values differ, so the two waves drift apart.
        pixelSpeed1 = DensityUtils.dp2px(context,waveSpeed1);
        pixelSpeed2 = DensityUtils.dp2px(context, waveSpeed2);
        paint1 = new Paint();
        paint2 = new Paint();
        paint1.setAntiAlias(true);
        paint2.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL);
        paint2.setStyle(Paint.Style.FILL);
        paint1.setColor(color1);
        paint2.setColor(color2);

        // Forces anti-aliasing and bitmap filtering on every line drawn through this canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        int index1=0, index2=0;
        // Reads heights circularly: once i+offset reaches the width the index restarts at 0, so
        // with width 100 and offset1 30, columns 0–69 use heights 30–99 and columns 70–99 use
        // heights 0–29. paint1 is drawn after paint2 in each column and covers it where they
        // overlap.
        for (int i=0; i<width; i++) {
            if (i+offset1<width) {
                canvas.drawLine(i, height-heights[i+offset1]-waveHeight, i, height, paint2);

            } else {
                canvas.drawLine(i, height-heights[index1]-waveHeight, i, height, paint2);
                index1++;
            }

            if (i+offset2<width) {
                canvas.drawLine(i, height-heights[i+offset2]-waveHeight, i, height, paint1);
            } else {
                canvas.drawLine(i, height-heights[index2]-waveHeight, i, height, paint1);
                index2++;
            }
        }
        offset1 += pixelSpeed1;
        offset2 += pixelSpeed2;

        if (offset1 >=width) {
            offset1 = 0;
        }
        if (offset2 > width){
            offset2 = 0;
        }

        // Each frame spawns a new thread, and setting animating to false stops the loop after the
        // draw that is already queued.
        if(animating)
            new Thread(refreshTask).start();
    }

    private Runnable refreshTask=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20);
                DoubleWaveView.this.postInvalidate();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width=w;
        height=h;
        // One sine period spans the full width: with width 360 and amplitude 20 px, column 90 gets
        // 20*sin(π/2)+0 = 20, so its top sits 20 px above the waveHeight line.
        heights=new float[width];
        angularStep=(float)((2*Math.PI)/width);

        for (int i = 0; i < this.width; i++) {
            heights[i] = (float)(amplitude*Math.sin(angularStep *i)+baseLevel);
        }
    }

    public void setAnim(Boolean running){
        // Only an actual change posts an invalidate, and switching back to true restarts the
        // refresh loop through the resulting onDraw.
        if(animating!=running){
            animating=running;
            postInvalidate();
        }
    }

    public void setWaveHeight(int v) {
        // Converts v from dp to pixels; no redraw is posted, so the new height shows on the next
        // frame.
        waveHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,v,getResources().getDisplayMetrics());
    }
}
