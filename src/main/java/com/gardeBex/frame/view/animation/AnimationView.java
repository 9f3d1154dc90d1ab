/*
 * View that cuts four frames from one row of a sprite sheet and sets them as a looping frame
 * animation on its background. The animation starts on each draw. The constructor that takes an
 * AttributeSet builds no animation, so that view draws nothing extra.
 */
package com.gardeBex.frame.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class AnimationView extends View
{
    public static final int intervalTime = 2000;
    
    /**
     * Each frame is a cell 199 px wide and 248 px high in the sprite sheet.
     */
    public static final int wigth = 199;                                
    
    public static final int hight = 248;
    
    public static final int frame = 4;
    
    public AnimationDrawable animationDrawable;
    
    public AnimationView(Context context, AttributeSet view)
    {
        super(context);
    }
    
    public AnimationView(Context context, Bitmap _bitmap, int lay)
    {
        super(context);
        animationDrawable = new AnimationDrawable();
        Bitmap[] bitmapcbfs = new Bitmap[frame];
        // 从第lay行依次切出每一帧，每帧显示100毫秒
        for (int i = 0; i < bitmapcbfs.length; i++)
        {
            // Example: with lay 1 and i 2 the cell starts at x 398, y 248. The sheet must be at
            // least 796 px wide and (lay+1)×248 px tall, or createBitmap throws
            // IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(_bitmap, i * wigth, lay * hight, wigth, hight);
            animationDrawable.addFrame(new BitmapDrawable(bitmap), 100);
        }
        // Not one-shot, so after the last frame the animation returns to the first.
        animationDrawable.setOneShot(false);
        setBackgroundDrawable(animationDrawable);
        
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (animationDrawable != null)
        {
            // start is called on every draw, not once.
            animationDrawable.start();
        }
    }
    
}
