/*
 * Lists unpaid orders, one inflated row per order showing name, date, price and order number. The
 * row's pay and cancel buttons share this adapter as their click listener. Each button carries its
 * row position as a tag. Cancel passes that position to CancelOrderI. Pay looks up the order's
 * zftype and only forwards type "3" to ZhiFuOrder, showing a not-yet-available toast for "2" and
 * "1".
 */
package com.evderel.adapter.mine.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.mine.MyOrderBean;

import java.util.List;

public class LvInNoPayAdapter extends MyBaseAdapter implements View.OnClickListener {

    /**
     * Caller-supplied callback told which row to cancel.
     */
    private CancelOrderI cancelOrderI;
    /**
     * Caller-supplied callback told which row to pay.
     */
    private ZhiFuOrder zhiFuOrder;

    public LvInNoPayAdapter(Context context, List list, CancelOrderI cancelOrderI, ZhiFuOrder zhiFuOrder) {
        super(context, list);
        this.cancelOrderI = cancelOrderI;
        this.zhiFuOrder = zhiFuOrder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderBean.ListBean data = (MyOrderBean.ListBean) mList.get(position);
        ViewHolder viewHolder;
        // New rows are inflated with their holder stored as the tag; recycled rows reuse that
        // holder instead of repeating findViewById.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_nopayfragment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTvGoodsName.setText(data.getStepname());
        viewHolder.mTvCreateData.setText(data.getIndbdate());
        viewHolder.mTvOrderPrice.setText(data.getZfprice());
        viewHolder.mTvOrderNum.setText(data.getOrderno());

        //点击事件
        viewHolder.mBtnPay.setTag(position);
        viewHolder.mBtnPay.setOnClickListener(this);
        viewHolder.mBtnCancel.setTag(position);
        viewHolder.mBtnCancel.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The button id picks the action, since both buttons and all rows share this one listener.
        switch (v.getId()){
            case R.id.btn_cancelorder:
                cancelOrderI.cancelOrder((int) v.getTag());
                break;
            case R.id.btn_payorder:
                MyOrderBean.ListBean listBean = (MyOrderBean.ListBean) mList.get((Integer) v.getTag());
                // zftype selects the payment path. Only "3" reaches the callback, and any value
                // other than "1", "2" or "3" makes the tap do nothing.
                if (listBean.getZftype().equals("3")){
                    zhiFuOrder.zhiFuOrder((int)v.getTag());
                }else if (listBean.getZftype().equals("2")){
                    // Tells the user WeChat payment is not yet available.
                    Toast.makeText(mContext, "微信支付暂未开通，敬请期待", Toast.LENGTH_SHORT).show();

                }else if (listBean.getZftype().equals("1")){
                    // Tells the user online payment is not yet available.
                    Toast.makeText(mContext, "在线支付暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Caches the six views of one row, created once per inflated row.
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

    /**
     * Implemented by the host to cancel the order at the given list position.
     */
    public interface CancelOrderI{
        void cancelOrder(int pos);
    }

    /**
     * Implemented by the host to pay the order at the given list position.
     */
    public interface ZhiFuOrder{
        void zhiFuOrder(int pos);
    }

}
