/*
 * Loads a fixed set of slide, in/out and push view animations from resources once per instance and
 * exposes them as public fields. It also builds a layout animation controller from a fade-in
 * animation, for animating the children of a view group one after another. BaseView creates one
 * factory for each view, so every view gets its own Animation objects. loadAnimation throws
 * Resources.NotFoundException if any of these resource ids cannot be found.
 */
package com.gardeBex.frame.view.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.gardeBex.R;

public class AnimationFactory
{
    public Animation        slide_down;
    
    public Animation        slide_in_from_bottom;
    
    public Animation        slide_in_from_top;
    
    public Animation        slide_out_to_bottom;
    
    public Animation        slide_out_to_top;
    
    public Animation        slide_up;
    
    public Animation        in_from_left;
    
    public Animation        in_from_right;
    
    public Animation        out_to_left;
    
    public Animation        out_to_right;
    
    public Animation        push_left_in;
    
    public Animation        push_left_out;
    
    public Animation        push_right_in;
    
    public Animation        push_right_out;
    
    public LayoutAnimationController lac;
    
    public AnimationFactory(Context context)
    {
        slide_down = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        slide_in_from_bottom = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        slide_in_from_top = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);
        slide_out_to_bottom = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
        slide_out_to_top = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
        slide_up = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        
        in_from_left = AnimationUtils.loadAnimation(context, R.anim.in_from_left);
        in_from_right = AnimationUtils.loadAnimation(context, R.anim.in_from_right);
        out_to_left = AnimationUtils.loadAnimation(context, R.anim.out_to_left);
        out_to_right = AnimationUtils.loadAnimation(context, R.anim.out_to_right);
        
        push_left_in = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        push_left_out = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
        push_right_in = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
        push_right_out = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
        
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        // The controller applies the fade-in animation to each child of the group it is set on.
        lac = new LayoutAnimationController(animation);
        // ORDER_NORMAL starts the children in index order, first child first.
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // The delay is a fraction of the animation's duration. At 1.0 each child starts one full
        // duration after the previous one: if the fade lasted 300 ms, children would start at 0,
        // 300 and 600 ms.
        lac.setDelay(1.0f);
    }
    
}
