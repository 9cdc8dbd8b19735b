/*
 * View contract that the banner presenter calls to display a fetched list of banner beans.
 */
package app.dynamic;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.BannerBean;

import java.util.List;

public interface BannerView extends BaseView {


    /**
     * 显示轮播广告数据
     * @param banner 广告的List
     */
    void showBanners(List<BannerBean> banner);

}
