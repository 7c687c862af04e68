/*
 * Loads the banner list for flag 10 once in onCreate and passes it to the SlideShowView. A null
 * body, a returnvalue other than "true" or a failed request leaves the slideshow with no images
 * and shows no message.
 */
package com.evderel.activity.weibo;

import android.app.Activity;
import android.os.Bundle;

import com.evderel.R;
import com.evderel.activity.main.SlideShowView;
import com.evderel.http.Http;
import com.evderel.http.api.MessagePicLunboAPI;
import com.evderel.javabean.MessagePicLunBoBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The microblog's advertising pictures (the banner of the post pages, flag 10), which the push
 * receiver opens after a post's notification. Back closes it.
 */
public class AdvertisingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        final SlideShowView slideShowView = (SlideShowView) findViewById(R.id.slideshowView);
        Http.getInstance().create(MessagePicLunboAPI.class).picLunbo(10).enqueue(new Callback<MessagePicLunBoBean>() {
            @Override
            public void onResponse(Call<MessagePicLunBoBean> call, Response<MessagePicLunBoBean> response) {
                // The body is checked for null before its returnvalue is read.
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    slideShowView.setImageUrls(response.body().getList());
                }
            }

            @Override
            public void onFailure(Call<MessagePicLunBoBean> call, Throwable t) {
            }
        });
    }
}
