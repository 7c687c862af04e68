/*
 * Shows a voice message as a bubble that displays its length. Tapping the bubble plays the clip
 * from its local file with a new MediaPlayer made for that tap.
 */
package com.evderel.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evderel.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.IOException;

/** A voice clip: its length; a tap plays it. */
public class MyChatRowVoice extends MyChatRow {

    public MyChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter, String head) {
        super(context, message, position, adapter, head);
    }

    @Override
    protected View createContent() {
        final EMVoiceMessageBody body = (EMVoiceMessageBody) mMessage.getBody();
        TextView text = new TextView(getContext());
        // The body's length is shown as is, so 5 becomes the play sign, a space, 5 and two
        // apostrophes.
        text.setText("\u25B6 " + body.getLength() + "''");
        text.setPadding(dp(10), dp(8), dp(10), dp(8));
        boolean mine = mMessage.direct() == EMMessage.Direct.SEND;
        text.setTextColor(mine ? Color.WHITE : getResources().getColor(R.color.text_dark));
        text.setBackgroundResource(mine ? R.drawable.background_sendmessage2 : R.drawable.background_sendmessage1);
        // Each tap builds its own player, so tapping again while a clip plays starts a second one
        // alongside it.
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(body.getLocalUrl());
                    // prepare is synchronous, so playback starts only after the file is opened on
                    // this thread; a missing or unreadable file throws here.
                    player.prepare();
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Frees the player once the clip ends; no other reference to it is
                            // kept.
                            mp.release();
                        }
                    });
                    player.start();
                } catch (IOException | RuntimeException e) {
                    // Releases the half-built player before showing the failure toast.
                    player.release();
                    Toast.makeText(getContext(), "无法播放", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return text;
    }
}
