/*
 * Lists paid orders using the same row layout as the unpaid list. Each row is filled with name,
 * date, price and order number. The pay and cancel buttons are hidden on every bind, and no click
 * handling is attached, so the rows only display data.
 */
package com.evderel.adapter.mine.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.mine.MyOrderBean;

import java.util.List;

public class LvInPaiedPayAdapter extends MyBaseAdapter {

    public LvInPaiedPayAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView,final ViewGroup parent) {
        MyOrderBean.ListBean data = (MyOrderBean.ListBean) mList.get(position);
        ViewHolder viewHolder;
        if (convertView==null){
            // Reuses the unpaid row layout, which is why the buttons exist at all and must be
            // hidden below.
            convertView = View.inflate(mContext, R.layout.item_nopayfragment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            // Recycled rows reuse the holder stored on inflate rather than looking views up again.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTvGoodsName.setText(data.getStepname());
        viewHolder.mTvCreateData.setText(data.getIndbdate());
        viewHolder.mTvOrderPrice.setText(data.getZfprice());
        viewHolder.mTvOrderNum.setText(data.getOrderno());
        // 已支付订单不显示支付和取消按钮
        viewHolder.mBtnPay.setVisibility(View.GONE);
        viewHolder.mBtnCancel.setTag(position);
        viewHolder.mBtnCancel.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Same lookups as the unpaid adapter's holder, kept separate as its own private class.
     */
    private class ViewHolder{

        private TextView mTvGoodsName;
        private TextView mTvCreateData;
        private TextView mTvOrderNum;
        private TextView mTvOrderPrice;
        private Button mBtnCancel;
        private Button mBtnPay;

        public ViewHolder(View view){
            mTvGoodsName = (TextView) view.findViewById(R.id.goodsname);
            mTvCreateData = (TextView) view.findViewById(R.id.createdate);
            mTvOrderNum = (TextView) view.findViewById(R.id.ordernum);
            mTvOrderPrice = (TextView) view.findViewById(R.id.orderprice);
            mBtnCancel = (Button) view.findViewById(R.id.btn_cancelorder);
            mBtnPay = (Button) view.findViewById(R.id.btn_payorder);
        }

    }
}
