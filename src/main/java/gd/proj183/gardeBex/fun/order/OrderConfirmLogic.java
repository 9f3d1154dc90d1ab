/*
 * Builds a grid of clickable image views, one per entry of the given string list, and appends it
 * to the supplied layout as a vertical stack of horizontal rows. Every image shares the same click
 * listener and the same wrap-content params with a 5-pixel margin on each side.
 */
package gd.proj183.gardeBex.fun.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmLogic {

    public void addView4PayType(Context context, View.OnClickListener onclick, LinearLayout linearlayout, ArrayList<String> map) {

        // 每行显示的图片最多个数
        final int IMG_NUMBER = 3;

        final int LAYOUT_MARGIN = 5;

        // 布局整体间距
        LinearLayout.LayoutParams inside_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inside_lp.setMargins(LAYOUT_MARGIN, LAYOUT_MARGIN, LAYOUT_MARGIN, LAYOUT_MARGIN);

        ImageView funImageView;

        // 图片索引号
        int i = 0;

        // 生成的LinearLayout列表
        List<LinearLayout> linearlayout4count = new ArrayList<LinearLayout>();

        LinearLayout insideLinearLayout = new LinearLayout(context);

        LinearLayout outLayout = new LinearLayout(context);
        outLayout.setOrientation(LinearLayout.VERTICAL);

        for (String text : map) {
            funImageView = new ImageView(context);
            // 添加监听事件
            funImageView.setOnClickListener(onclick);

            "G2".equals(text);
            insideLinearLayout.addView(funImageView, inside_lp);
            // The row break is tested after adding the image, so rows close after indexes 0, 3, 6
            // and so on; with five entries the rows hold image 0, images 1 to 3, and image 4. When
            // the last index is a multiple of 3, an empty final row is added.
            if (i % IMG_NUMBER == 0 && insideLinearLayout.getChildCount() > 0) { // 每IMG_NUMBER张图片换新行
                outLayout.addView(insideLinearLayout);
                insideLinearLayout = new LinearLayout(context);
            }
            // The grid is attached only once the last entry is reached, so an empty list attaches
            // nothing.
            if (i == map.size() - 1) {
                outLayout.addView(insideLinearLayout);
                // 添加支付图标布局到layoutlist
                linearlayout4count.add(outLayout);
                linearlayout.addView(outLayout);
                return;
            }
            i++;
        }
    }
}
