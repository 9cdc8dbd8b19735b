package app.mvp;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.PhotoAlbumResponse;

/**
 * 相册视图契约：相册信息、基础资料与资源信息的提交结果回调（MVP View）。
 */
public interface PhotoAlbumView extends BaseView {

    /** 资源信息（userResource）更新成功后的回调。 */
    void onResourceUpdated();

    /** 基础资料（userBase）更新成功后的回调。 */
    void onAlbumUpdated();

    /**
     * 展示已加载的相册。
     *
     * @param albumResponseResponse 相册响应
     */
    void showPhotoAlbum(PhotoAlbumResponse albumResponseResponse);
}
