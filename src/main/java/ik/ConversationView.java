package ik;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.BannerBean;
import com.zy.gamapp.model.responseBean.FlirtResponse;

import java.util.List;

/** What the messages tab shows of its presenter's answers. */
public interface ConversationView extends BaseView {
    void onDataLoaded();

    void onErrorMessage(String errorMsg);

    void onBannersLoaded(List<BannerBean> banners);

    void onFlirtResponse(FlirtResponse response);
}
