/*
 * Contract a moments notification-center screen implements, so a presenter can push results and
 * end loading.
 */
package app.dynamic;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.DynamicNotifyCenterResponse;

public interface DynamicNotifyCenterView extends BaseView {
    void showNotifyCenterData(boolean isRefresh, DynamicNotifyCenterResponse response, boolean isCache);

    void showLoadingComplete();
}
