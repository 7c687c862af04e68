/*
 * Groups the podcast and album endpoints as asynchronous form POSTs: checking a user's podcast
 * permissions, applying for a podcast, creating, listing, viewing and deleting albums, and
 * deleting a program. Each method puts its arguments into form fields and executes the request
 * with an anonymous subclass of one abstract inner callback. That callback's parseNetworkResponse
 * reads the body once and decodes it with Gson into the bean type its generic parameter names. Its
 * onError and onResponse then pass the exception or the bean to the listener. The class keeps no
 * state, so any method can be called in any order.
 */
package com.evderel.imodel.Impl;

import com.evderel.http.Http;

import com.google.gson.Gson;
import com.evderel.bean.AlbumInfoBean;
import com.evderel.bean.AlbumListBean;
import com.evderel.bean.PodcastPermissionsBean;
import com.evderel.bean.ResultBean;
import com.evderel.imodel.IRadioModel;
import com.evderel.util.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class RadioModelImpl implements IRadioModel {
    @Override
    public void podcastPermissions(String userId, final OnPodcastPermissions onPodcastPermissions) {
        OkHttpUtils
                .post()
                .url(Http.PODCAST_PERMISSIONS)
                .addParams("userid", userId)
                .build()
                .execute(new PodcastPermissions() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onPodcastPermissions.onPodcastPermissionsFailed(e);
                    }

                    @Override
                    public void onResponse(PodcastPermissionsBean response) {
                        onPodcastPermissions.onPodcastPermissionsSuccess(response);
                    }
                });
    }

    @Override
    public void applyPodcast(String userId, String podcastType, String podcastName, String podcastInfo, String PodcastPicture, final OnApplyPodcast onApplyPodcast) {
        OkHttpUtils
                .post()
                .url(Http.APPLY_PODCAST)
                .addParams("userid", userId)
                .addParams("bktype", podcastType)
                .addParams("bkname", podcastName)
                .addParams("bkinfo", podcastInfo)
                .addParams("pic", PodcastPicture)
                .build()
                .execute(new ApplyPodcast() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onApplyPodcast.onApplyPodcastFailed(e);
                    }

                    @Override
                    public void onResponse(ResultBean response) {
                        onApplyPodcast.onApplyPodcastSuccess(response);
                    }
                });
    }

    @Override
    public void createAlbum(String userId, String albumName, String albumInfo, String albumPicture, final OnCreateAlbum onCreateAlbum) {
        OkHttpUtils
                .post()
                .url(Http.CREATE_ALBUM)
                .addParams("userid", userId)
                .addParams("albname", albumName)
                .addParams("albinfo", albumInfo)
                .addParams("pic", albumPicture)
                .build()
                .execute(new CreateAlbum() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onCreateAlbum.onCreateAlbumFailed(e);
                    }

                    @Override
                    public void onResponse(ResultBean response) {
                        onCreateAlbum.onCreateAlbumSuccess(response);
                    }
                });
    }

    @Override
    public void albumInfo(String albumId, String pageSize, String pageNo, final OnAlbumInfo onAlbumInfo) {
        L.e("albumId="+albumId);
        OkHttpUtils
                .post()
                .url(Http.ALBUM_INFO)
                .addParams("albid", albumId)
                .addParams("pagesize", pageSize)
                .addParams("pageno", pageNo)
                .build()
                .execute(new AlbumInfo() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onAlbumInfo.onAlbumInfoFailed(e);
                    }

                    @Override
                    public void onResponse(AlbumInfoBean response) {
                        onAlbumInfo.onAlbumInfoSuccess(response);
                    }
                });
    }

    @Override
    public void albumList(String userId, String pageSize, String pageNo, final OnAlbumList onAlbumList) {
        OkHttpUtils
                .post()
                .url(Http.ALBUM_LIST)
                .addParams("userid", userId)
                .addParams("pagesize", pageSize)
                .addParams("pageno", pageNo)
                .build()
                .execute(new AlbumList() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onAlbumList.onAlbumListFailed(e);
                    }

                    @Override
                    public void onResponse(AlbumListBean response) {
                        onAlbumList.onAlbumListSuccess(response);
                    }
                });
    }

    @Override
    public void deleteAlbum(String albumId, String userId, final OnDeleteAlubm onDeleteAlubm) {
        OkHttpUtils
                .post()
                .url(Http.DELETE_ALBUM)
                .addParams("albid", albumId)
                .addParams("userid", userId)
                .build()
                .execute(new DeleteAlbum() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onDeleteAlubm.onDeleteAlbumFailed(e);
                    }
                    @Override
                    public void onResponse(ResultBean response) {
                        onDeleteAlubm.onDeleteAlbumSuccess(response);
                    }
                });
    }

    /**
     * The listener type is spelled OnDeleteAlubm in the signature, while its methods are
     * onDeleteAlbumFailed and onDeleteAlbumSuccess. Any renaming has to follow the interface.
     */
    @Override
    public void deleteProgram(String userId, String programId, final OnDeleteProgram onDeleteProgram) {
        L.e("userId="+userId);
        L.e("programId="+programId);
        OkHttpUtils
                .post()
                .url(Http.DELETE_PROGRAM)
                .addParams("userid", userId)
                .addParams("did", programId)
                .build()
                .execute(new DeleteProgram() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onDeleteProgram.onDeleteProgramFailed(e);
                    }
                    @Override
                    public void onResponse(ResultBean response) {
                        onDeleteProgram.onDeleteProgramSuccess(response);
                    }
                });
    }

    /**
     * Passes the raw text to L.e under the tag "debug" and then decodes it. A decoding exception
     * leaves parseNetworkResponse and is reported through onError.
     */
    abstract class PodcastPermissions extends Callback<PodcastPermissionsBean> {
        @Override
        public PodcastPermissionsBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            L.e("debug","PodcastPermissions="+json);
            PodcastPermissionsBean result = new Gson().fromJson(json, PodcastPermissionsBean.class);
            return result;
        }
    }

   /**
    * ApplyPodcast, CreateAlbum, DeleteAlbum and DeleteProgram all decode into ResultBean the same
    * way. Only CreateAlbum also passes the raw text to L.e first.
    */
   abstract class ApplyPodcast extends Callback<ResultBean> {
        @Override
        public ResultBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            ResultBean result = new Gson().fromJson(json, ResultBean.class);
            return result;
        }
    }
   abstract class CreateAlbum extends Callback<ResultBean> {
        @Override
        public ResultBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            L.e("debug","CreateAlbum="+json);
            ResultBean result = new Gson().fromJson(json, ResultBean.class);
            return result;
        }
    }

    /**
     * The body text is read once and used both for L.e and for decoding into AlbumInfoBean. A
     * second call to string() would find the body already consumed.
     */
    abstract class AlbumInfo extends Callback<AlbumInfoBean> {
        @Override
        public AlbumInfoBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            L.e("AlbumInfo="+json);
            AlbumInfoBean result = new Gson().fromJson(json, AlbumInfoBean.class);
            return result;
        }
    }

   /**
    * Decodes into AlbumListBean without logging, unlike AlbumInfo.
    */
   abstract class AlbumList extends Callback<AlbumListBean> {
        @Override
        public AlbumListBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            AlbumListBean result = new Gson().fromJson(json, AlbumListBean.class);
            return result;
        }
    }
    abstract class DeleteAlbum extends Callback<ResultBean> {
        @Override
        public ResultBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            ResultBean result = new Gson().fromJson(json, ResultBean.class);
            return result;
        }
    }

    abstract class DeleteProgram extends Callback<ResultBean> {
        @Override
        public ResultBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            ResultBean result = new Gson().fromJson(json, ResultBean.class);
            return result;
        }
    }
}
