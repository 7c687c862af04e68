// Stand-in for the EaseUI kit's EaseChatExtendMenu: a row of extra actions (picture, camera...)
// under the chat input.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * All items share one row in equal widths that never wrap, unlike EaseUI's menu, which is a grid
 * of four columns.
 */
public class EaseChatExtendMenu extends LinearLayout {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    public EaseChatExtendMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Adds an icon with its name; a tap reports itemId and the item's view. */
    public void registerMenuItem(String name, int drawableRes, final int itemId,
                                 final EaseChatExtendMenuItemClickListener listener) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawableRes);
        item.addView(icon, new LayoutParams(pad * 6, pad * 6));
        TextView label = new TextView(getContext());
        label.setText(name);
        item.addView(label);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(itemId, v);
                }
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
