/*
 * Abstract frame layout that inflates a layout resource to fill itself and then looks up a shared
 * title bar and list by id. The constructor runs its steps in order: it adds the inflated view,
 * stores the context, sets the static inflater, builds the animation factory, reads the screen
 * size, binds the widgets and shows the loading state. setListener wires one listener object to
 * the back button, the setting button and the list, then hides the loading state. A static helper
 * returns a copy of a bitmap with rounded corners.
 */
package com.gardeBex.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeBex.R;
import com.gardeBex.frame.logic.listener.IBaseListener;
import com.gardeBex.frame.view.animation.AnimationFactory;

/** 
 * @ClassName: BaseView 
 * @Description: 底层view
 */
public abstract class BaseView extends FrameLayout implements IBaseView
{
    /**
     * Root of the inflated layout resource, added as this frame's only child by the constructor.
     */
    public View                    view;
    
    public Context                 context;                // 上下文
    
    /**
     * Static, so each new BaseView replaces the inflater for every instance with one built from
     * its own context.
     */
    public static LayoutInflater   layoutInflater;         // view的创建者
    
    public Button                  public_title_back;      // 返回按钮
    
    public TextView                public_title_name;      // title
    
    public Button                  public_title_setting;   // 设置按钮
    
    public ListView                public_listview;        // public_listview
    
    public Button                  loadingButton;          // 等待缓冲
    
    public AnimationFactory        animationFactory;       // 动画工厂
    
    /** 显示屏的宽 */
    public int                     displayWidth;
    
    /** 显示屏的高 */
    public int                     displayHeight;
    
    /**
     * initui and showLoadingView are called from this constructor, so subclass overrides run
     * before the subclass's own field initializers. showLoadingView, setAdapter and setUIDate are
     * not implemented here, so each concrete subclass must supply them.
     */
    public BaseView(Context context, int resource)
    {
        super(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.FILL_PARENT,
        FrameLayout.LayoutParams.FILL_PARENT);
        // The view is inflated with no parent and then added with fill-parent size, so it covers
        // the whole frame.
        view = inflate(context, resource, null);
        addView(view, layoutParams);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        animationFactory = new AnimationFactory(context);
        initDisplay();
        initui();
        showLoadingView();
    }
    
    /**
     * 实现父类方法
     * @see com.gardeBex.frame.view.IBaseView#initui()
     */
    public void initui()
    {
        // An id that is absent from the inflated layout leaves its field null; setListener checks
        // each field for null before using it.
        public_title_name = (TextView) findViewById(R.id.public_title_name);
        public_title_back = (Button) findViewById(R.id.public_title_back);
        public_title_setting = (Button) findViewById(R.id.public_title_setting);
        public_listview = (ListView) findViewById(R.id.public_listview);
    }
    
    /**
     * 实现父类方法
     * @see com.gardeBex.frame.view.IBaseView#hideLoadingView()
     */
    public void hideLoadingView()
    {
        
    }
    
    /**
     * 实现父类方法
     * @see com.gardeBex.frame.view.IBaseView#setListener(com.gardeBex.frame.logic.listener.IBaseListener)
     */
    public void setListener(IBaseListener listener)
    {
        // The same listener is cast to both listener types before any null check, so it must
        // implement View.OnClickListener and AdapterView.OnItemClickListener or a
        // ClassCastException is thrown. A null listener casts without error.
        View.OnClickListener OnClickListener = (View.OnClickListener) listener;
        AdapterView.OnItemClickListener onItemClickListener = (AdapterView.OnItemClickListener) listener;
        if (public_title_back != null)
        {
            public_title_back.setOnClickListener(OnClickListener);
        }
        if (public_title_setting != null)
        {
            public_title_setting.setOnClickListener(OnClickListener);
        }
        if (public_listview != null)
        {
            public_listview.setOnItemClickListener(onItemClickListener);
        }
        // Empty in this class; subclasses override it to hide their own progress display.
        hideLoadingView();
    }
    
    /**
     * 获取显示的宽、高
     */
    private void initDisplay()
    {
        // "window" is the name of the window manager system service.
        WindowManager windowManager = (WindowManager) getContext().getSystemService("window");
        displayWidth = windowManager.getDefaultDisplay().getWidth();
        displayHeight = windowManager.getDefaultDisplay().getHeight();
    }
    
    /**
     * 把图片转成圆角图片，_pixels为圆角半径；图片为null时返回null
     */
    public static Bitmap toRoundCorner(Bitmap _bitmap, int _pixels)
    {
        Bitmap _roundCornerBitmap = null;
        if (_bitmap != null)
        {
            _roundCornerBitmap = Bitmap.createBitmap(_bitmap.getWidth(), _bitmap.getHeight(),
            Bitmap.Config.ARGB_8888);
            Canvas _canvas = new Canvas(_roundCornerBitmap);
            // Only the opaque alpha of this colour matters: it marks the mask, and the SRC_IN step
            // then replaces it with the bitmap's pixels.
            final int color = 0xff424242;
            final Paint _paint = new Paint();
            final Rect _rect = new Rect(0, 0, _bitmap.getWidth(), _bitmap.getHeight());
            final RectF _rectF = new RectF(_rect);
            final float roundPx = _pixels;
            _paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent, so the corners outside the rounded
            // rectangle stay transparent.
            _canvas.drawARGB(0, 0, 0, 0);
            _paint.setColor(color);
            _canvas.drawRoundRect(_rectF, roundPx, roundPx, _paint);
            // SRC_IN keeps source pixels only where the mask was painted. For example, a 100×100
            // bitmap with radius 10 keeps its interior and loses a quarter circle of radius 10 at
            // each corner.
            _paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            _canvas.drawBitmap(_bitmap, _rect, _rect, _paint);
        }
        return _roundCornerBitmap;
    }
}
