// Stand-in for the EaseUI kit's EaseChatMessageList: a pull-to-refresh ListView showing one
// conversation's messages through the rows the app's provider makes.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends FrameLayout {
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final ListView mListView;
    private final MessageAdapter mAdapter = new MessageAdapter();
    private EMConversation mConversation;
    private EaseCustomChatRowProvider mProvider;
    private MessageListItemClickListener mItemClickListener;

    public interface MessageListItemClickListener {
        void onResendClick(EMMessage message);

        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mListView = new ListView(context);
        mListView.setDivider(null);
        mSwipeRefreshLayout.addView(mListView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Positions count header views, so the item is read through the ListView.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (mItemClickListener != null && item instanceof EMMessage) {
                    mItemClickListener.onBubbleClick((EMMessage) item);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (mItemClickListener != null && item instanceof EMMessage) {
                    mItemClickListener.onBubbleLongClick((EMMessage) item);
                    return true;
                }
                return false;
            }
        });
    }

    /** Shows the conversation with toChatUsername, scrolled to its newest message. */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider provider) {
        // This stub ignores chatType and looks the conversation up by name alone; EaseUI's list
        // uses chatType to choose the conversation type (single, group or chat room).
        mConversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        mProvider = provider;
        mListView.setAdapter(mAdapter);
        refreshSelectLast();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        mItemClickListener = listener;
    }

    public ListView getListView() {
        return mListView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public EMMessage getItem(int position) {
        return mAdapter.getItem(position);
    }

    /** Re-reads the conversation. */
    public void refresh() {
        mAdapter.mMessages = mConversation.getAllMessages();
        mAdapter.notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        mListView.setSelection(mAdapter.getCount() - 1);
    }

    public void refreshSeekTo(int position) {
        refresh();
        mListView.setSelection(position);
    }

    private class MessageAdapter extends BaseAdapter {
        List<EMMessage> mMessages = new ArrayList<>();

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(1, mProvider.getCustomChatRowTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            return mProvider.getCustomChatRowType(getItem(position));
        }

        /** A row is made for one message, so a fresh one is asked for each time. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            View row = mProvider.getCustomChatRow(message, position, this);
            if (row == null) {
                // No row for this message type: plain text.
                TextView text = new TextView(getContext());
                if (message.getBody() instanceof EMTextMessageBody) {
                    text.setText(((EMTextMessageBody) message.getBody()).getMessage());
                }
                row = text;
            }
            return row;
        }
    }
}
