/*
 * Sends a report against a live host: the user picks a reason in a radio group, and the submit
 * button posts the user id, host id, live id and the reason's text. The server's message is
 * toasted, and only an accepted report closes the screen.
 */
package com.evderel.activity.live.vertical;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.ReportAPI;
import com.evderel.javabean.live.ReportBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports a live with a reason. Extras "buserid" (the host, int) and "liveid" (String).
 */
public class ReportActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the reasons; the checked button's label text is what gets sent, not its id.
     */
    private RadioGroup mRgReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.live_report);
        mRgReason = (RadioGroup) findViewById(R.id.rg_report_reason);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_report_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back and submit are wired to this listener, so anything past this check is the
        // submit button.
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // no reason checked is sent as "", which the server refuses
        RadioButton checked = (RadioButton) findViewById(mRgReason.getCheckedRadioButtonId());
        // With nothing checked the group reports -1, findViewById finds no view for it, and the
        // null becomes the empty string.
        String reason = checked == null ? "" : checked.getText().toString();
        // "liveid" is carried as a String and parsed here, so it must be a decimal integer; a
        // missing or non-numeric extra throws before any request is sent.
        Http.getInstance().create(ReportAPI.class)
                .report(EvdeRelApp.getUserId(), getIntent().getIntExtra("buserid", 0),
                        Integer.parseInt(getIntent().getStringExtra("liveid")), reason)
                .enqueue(new Callback<ReportBean>() {
                    @Override
                    public void onResponse(Call<ReportBean> call, Response<ReportBean> response) {
                        if (response.body() == null) {
                            return;
                        }
                        Toast.makeText(ReportActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        // A refused report keeps the screen open, so another reason can be picked
                        // and sent again.
                        if (response.body().getReturnvalue().equals("true")) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportBean> call, Throwable t) {
                        Toast.makeText(ReportActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
