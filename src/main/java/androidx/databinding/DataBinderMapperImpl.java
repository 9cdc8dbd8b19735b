package androidx.databinding;

import android.view.View;

import com.zy.gamapp.R;
import com.zy.gamapp.databinding.PerfectViewBingImpl;
import com.zy.gamapp.databinding.PhoneCodeViewBing;

/**
 * The mapper DataBindingUtil loads by this name (the build plugin would generate it): the binding
 * class of each layout that has one, written by hand. Each area adds its layouts' lines.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            // login
            case R.layout.activity_phone_login:
                return new PhoneCodeViewBing(component, view);
            case R.layout.activity_perfect_person_data:
                return new PerfectViewBingImpl(component, view);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
