/*
 * Reads and writes album data for PhotoAlbumView through LiveRequestHelper. The two submit methods
 * differ only in command code, interface name and success callback, so the view can tell a
 * base-profile update from a resource update. The load method is a parameterless query, and every
 * failure path goes to onError with the server message.
 */
package app.mvp;

import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.model.responseBean.PhotoAlbumResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

/**
 * 相册的 Presenter：相册信息的加载，基础资料与资源信息的提交。
 */
public class PhotoAlbumPresenter extends BasePresenter<PhotoAlbumView> {

    /**
     * Empty override of the BasePresenter hook; failures are handled per request below.
     */
    @Override
    public void handleApiError(Exception e) {
    }

    /**
     * 基础资料更新（命令 72，userBase 接口）。
     *
     * @param lifecycleOwner 生命周期持有者
     * @param stringArrayMap 请求参数
     */
    public void updateBase(LifecycleOwner lifecycleOwner, ArrayMap<String, Object> stringArrayMap) {
        // Command 72 on userBase with the caller's map; success calls onAlbumUpdated without
        // reading the response.
        LiveRequestHelper.submit(lifecycleOwner, 72, "userBase", stringArrayMap, BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                mvpView.onAlbumUpdated();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mvpView.onError(errorMessage);
            }
        });
    }

    /**
     * 资源信息更新（命令 73，userResource 接口）。
     *
     * @param lifecycleOwner 生命周期持有者
     * @param stringArrayMap 请求参数
     */
    public void uploadResource(LifecycleOwner lifecycleOwner, ArrayMap<String, Object> stringArrayMap) {
        // Command 73 on userResource has the same shape as updateBase, but success calls
        // onResourceUpdated instead.
        LiveRequestHelper.submit(lifecycleOwner, 73, "userResource", stringArrayMap, BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                mvpView.onResourceUpdated();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mvpView.onError(errorMessage);
            }
        });
    }

    /**
     * 获取相册信息（命令 74）。
     *
     * @param lifecycleOwner 生命周期持有者
     */
    public void loadPhotoAlbum(LifecycleOwner lifecycleOwner) {
        // Command 74 query; the view receives the response bean unwrapped from PhotoAlbumResponse.
        LiveRequestHelper.query(lifecycleOwner, 74, PhotoAlbumResponse.class,
                new ResultCallback<PhotoAlbumResponse>() {
                    @Override
                    public void onSuccess(PhotoAlbumResponse photoAlbumResponse) {
                        mvpView.showPhotoAlbum(photoAlbumResponse.getResponseBean());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        mvpView.onError(errorMessage);
                    }
                });
    }
}
