/*
 * Builds one message-list row per entry, showing the sender's name, date, optional age, height,
 * education and income, a level badge, an unread-count badge and an avatar. getView reads every
 * value from mList at the given position. Tapping the avatar opens UserInfoActivity for that user.
 */
package com.evderel.adapter.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.javabean.message.MessageList;
import com.evderel.util.CommonUtil;
import com.evderel.widget.CircleImageView;

import java.util.List;

public class MessageLvAdapter extends BaseAdapter {

    private final Activity mActivity;
    private List<MessageList.ListBean> mList;
    private String myStep;

    public MessageLvAdapter(Activity activity, List<MessageList.ListBean> list,String step) {
        mActivity = activity;
        mList = list;
        myStep = step;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused. Each view
        // therefore starts from its layout defaults, and the GONE branches below need no matching
        // VISIBLE reset.
        View v = View.inflate(mActivity, R.layout.lvitem_message, null);
        TextView tv1 = (TextView) v.findViewById(R.id.username);
        TextView tv2 = (TextView) v.findViewById(R.id.messageDate);
        TextView tv3 = (TextView) v.findViewById(R.id.age);
        TextView tv4 = (TextView) v.findViewById(R.id.height);
        TextView tv5 = (TextView) v.findViewById(R.id.xueli);
        TextView tv6 = (TextView) v.findViewById(R.id.gongzi);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_info);
        TextView cannotLook = (TextView) v.findViewById(R.id.cannotlook);
        TextView messagenum = (TextView) v.findViewById(R.id.tv_messagenum);

        CircleImageView head = (CircleImageView) v.findViewById(R.id.headimg);
        ImageView lock = (ImageView) v.findViewById(R.id.lock);
        ImageView headLock = (ImageView) v.findViewById(R.id.headlock);

        ImageView step = (ImageView) v.findViewById(R.id.stepimg);


        tv1.setText(mList.get(position).getUsername());
        tv2.setText(mList.get(position).getIndbdate());
        // Age is hidden when it is null, "0" or empty. Otherwise it gets the age suffix, so "25"
        // becomes "25岁".
        if (mList.get(position).getAge()==null || mList.get(position).getAge().equals("0") || mList.get(position).getAge().equals("")) {

            tv3.setVisibility(View.GONE);

        } else {
            tv3.setText(mList.get(position).getAge() + "岁");
        }
        // Height follows the same rule as age, so "170" shows as "170cm".
        if (mList.get(position).getMyheight()==null || mList.get(position).getMyheight().equals("0") || mList.get(position).getMyheight().equals("")) {
            tv4.setVisibility(View.GONE);
        } else {
            tv4.setText(mList.get(position).getMyheight() + "cm");
        }
        // Education is only set when it is non-null. Otherwise the text from the layout stays.
        if (mList.get(position).getEducation()!=null) {
            tv5.setText(mList.get(position).getEducation());
        }
        // Income is hidden only when null or empty, so "0" is still shown. For example, "5000"
        // becomes "5000/月".
        if (mList.get(position).getMonth_income()==null || mList.get(position).getMonth_income().equals("")) {
            tv6.setVisibility(View.GONE);
        } else {
            tv6.setText(mList.get(position).getMonth_income() + "/月");
        }
        // The level badge drawable comes from CommonUtil.getLevelImage, keyed by the entry's step
        // string.
        step.setImageResource(CommonUtil.getLevelImage(mList.get(position).getStep()));

            // The listener captures the final position, so a tap opens the profile of the user in
            // this row, passing the id as the "userid" extra.
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, UserInfoActivity.class);
                    intent.putExtra("userid",mList.get(position).getUserid());
                    mActivity.startActivity(intent);
                }
            });

        // A count of "0" hides the badge with INVISIBLE, which keeps its space in the layout. Any
        // other value is shown as text.
        if (mList.get(position).getMsgnum().equals("0")) {
            messagenum.setVisibility(View.INVISIBLE);
        }else {
            messagenum.setVisibility(View.VISIBLE);
            messagenum.setText(mList.get(position).getMsgnum());
        }

        // Glide loads the avatar URL asynchronously into the circular head view.
        Glide.with(mActivity).load(mList.get(position).getUpic()).into(head);
        return v;
    }

    /**
     * Maps step codes "2" to "6" to level names on the given view. Any other code leaves the text
     * unchanged.
     */
    private void setStep(TextView v, String step) {
        switch (step) {
            case "2":
                v.setText("珍珠");
                break;
            case "3":
                v.setText("珊瑚");
                break;
            case "4":
                v.setText("翡翠");
                break;
            case "5":
                v.setText("钻石");
                break;
            case "6":
                v.setText("皇冠");
                break;
        }
    }
}
