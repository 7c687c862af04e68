// Stand-in for the EaseUI kit's EaseChatInputMenu: text box, send and hold-to-talk buttons, an
// emoticon panel and the extend menu, all built in code.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.List;

/**
 * All emoticons sit in one horizontally scrolling strip, whereas EaseUI pages them in grids with a
 * tab for each group.
 */
public class EaseChatInputMenu extends LinearLayout {
    private final EditText mEditText;
    private final Button mSpeakButton;
    private final LinearLayout mEmojiconRow;
    private final HorizontalScrollView mEmojiconPanel;
    private final EaseChatExtendMenu mExtendMenu;
    private ChatInputMenuListener mListener;

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        final Button mode = new Button(context);
        mode.setText("语音");
        mEditText = new EditText(context);
        mSpeakButton = new Button(context);
        mSpeakButton.setText("按住 说话");
        mSpeakButton.setVisibility(GONE);
        Button emoji = new Button(context);
        emoji.setText("表情");
        Button more = new Button(context);
        more.setText("+");
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(mode);
        bar.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mSpeakButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(emoji);
        bar.addView(more);
        bar.addView(send);
        addView(bar);
        mEmojiconPanel = new HorizontalScrollView(context);
        mEmojiconRow = new LinearLayout(context);
        mEmojiconPanel.addView(mEmojiconRow);
        mEmojiconPanel.setVisibility(GONE);
        addView(mEmojiconPanel);
        mExtendMenu = new EaseChatExtendMenu(context);
        mExtendMenu.setVisibility(GONE);
        addView(mExtendMenu);

        // Switches between typing and hold-to-talk.
        mode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean speak = mSpeakButton.getVisibility() != VISIBLE;
                mSpeakButton.setVisibility(speak ? VISIBLE : GONE);
                mEditText.setVisibility(speak ? GONE : VISIBLE);
                mode.setText(speak ? "键盘" : "语音");
            }
        });
        mSpeakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mListener != null && mListener.onPressToSpeakBtnTouch(v, event);
            }
        });
        emoji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExtendMenu.setVisibility(GONE);
                mEmojiconPanel.setVisibility(mEmojiconPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmojiconPanel.setVisibility(GONE);
                mExtendMenu.setVisibility(mExtendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                if (!TextUtils.isEmpty(content) && mListener != null) {
                    mEditText.setText("");
                    mListener.onSendMessage(content);
                }
            }
        });
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        registerExtendMenuItem(getContext().getString(nameRes), drawableRes, itemId, listener);
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        mExtendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    /** Fills the emoticon panel: a small one goes into the text, a big one is sent at once. */
    public void init(List<EaseEmojiconGroupEntity> emojiconGroupList) {
        // A null list throws here, whereas EaseUI's own init falls back to its default emoticon
        // group; each further call appends the icons again, where EaseUI ignores calls after the
        // first.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (EaseEmojiconGroupEntity group : emojiconGroupList) {
            for (final EaseEmojicon emojicon : group.getEmojiconList()) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(emojicon.getIcon());
                icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emojicon.getType() == EaseEmojicon.Type.BIG_EXPRESSION) {
                            if (mListener != null) {
                                mListener.onBigExpressionClicked(emojicon);
                            }
                        } else {
                            // The emoticon's name goes in as plain text, while EaseUI shows such
                            // text as an inline picture.
                            mEditText.getText().insert(Math.max(0, mEditText.getSelectionStart()), emojicon.getName());
                        }
                    }
                });
                mEmojiconRow.addView(icon, new LayoutParams(size, size));
            }
        }
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        mListener = listener;
    }
}
