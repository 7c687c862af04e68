/*
 * Connects the program view to ProgramModelImpl for five requests: fetching details, liking a
 * program, liking a comment, posting a comment and paging through comments. Every method reads its
 * inputs from mMvpView at call time and registers a one-shot anonymous listener. Success results
 * go unchanged to the view's matching method, and failures become onFailure text built from a
 * Chinese prefix and e.toString(). The presenter keeps no per-request state, so overlapping calls
 * are neither tracked nor cancelled here.
 */
package com.evderel.presenter;

import android.content.Context;
import android.os.Handler;

import com.evderel.bean.ProgramInfoBean;
import com.evderel.bean.ProgramMessageBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.mvp.BasePresenter;
import com.evderel.imodel.IProgramModel;
import com.evderel.imodel.Impl.ProgramModelImpl;
import com.evderel.iviews.IProgramView;

public class ProgramPresenter extends BasePresenter<IProgramView> {

    private Context mContext;
    private Handler mHandler;
    private ProgramModelImpl mProgramModel = new ProgramModelImpl();

    /**
     * The no-argument Handler constructor needs a Looper on the constructing thread, so create the
     * presenter on such a thread.
     */
    public ProgramPresenter(Context context) {
        this.mContext = context;
        mHandler = new Handler();
    }

    //获取节目详情
    public void programInfo() {
        // Here the program id comes before the user id, the reverse of programPraise; keep each
        // call in step with its model signature when editing.
        mProgramModel.programInfo(mMvpView.getProgramId(), mMvpView.getUserId_2(), new IProgramModel.OnProgramInfo() {
            @Override
            public void onProgramInfoSuccess(final ProgramInfoBean result) {
                mMvpView.programInfoSuccess(result);
            }

            @Override
            public void onProgramInfoFailed(final Exception e) {
                mMvpView.onFailure("查看节目详情失败" + e.toString());
            }
        });
    }

    //节目点赞
    public void programPraise() {
        mProgramModel.programPraise(mMvpView.getUserId_2(), mMvpView.getProgramId(), new IProgramModel.OnProgramPraise() {
            @Override
            public void onProgramPraiseSuccess(final ResultBean result) {
                mMvpView.programPraiseSuccess(result);
            }

            @Override
            public void onProgramPraiseFailed(final Exception e) {
                mMvpView.onFailure("对节目点赞失败" + e.toString());
            }
        });
    }

    //给节目留言点赞
    public void programMessageListPraise() {
        // Only the message id is sent; unlike the other requests, this one passes no user id.
        mProgramModel.programMessageListPraise(mMvpView.getMessageId(), new IProgramModel.OnProgramMessageListPraise() {
            @Override
            public void onProgramMessageListPraiseSuccess(final ResultBean result) {
                mMvpView.programMessageListPraiseSuccess(result);
            }

            @Override
            public void onProgramMessageListPraiseFailed(final Exception e) {
                mMvpView.onFailure("给节目留言点赞失败" + e.toString());
            }
        });
    }

    //给节目留言
    public void programMessage() {
        mProgramModel.programMessage(mMvpView.getUserId_2(), mMvpView.getProgramId(), mMvpView.getMessage(), new IProgramModel.OnProgramMessage() {
            @Override
            public void onProgramMessageSuccess(final ResultBean result) {
                mMvpView.programMessageSuccess(result);
            }

            @Override
            public void onProgramMessageFailed(final Exception e) {
                mMvpView.onFailure("给节目留言失败" + e.toString());
            }
        });
    }

    //查看节目留言
    public void programMessageList() {
        // Page size and number are read fresh on each call and never changed here, so the view
        // must return a new getPageNo value to fetch the next page.
        mProgramModel.programMessageList(mMvpView.getProgramId(), mMvpView.getPageSize(), mMvpView.getPageNo(), new IProgramModel.OnProgramMessageList() {
            @Override
            public void onProgramMessageListSuccess(final ProgramMessageBean result) {
                mMvpView.programMessageListSuccess(result);
            }

            @Override
            public void onProgramMessageListFailed(final Exception e) {
                mMvpView.onFailure("查看节目留言失败" + e.toString());
            }
        });
    }
}
