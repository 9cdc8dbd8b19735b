package androidx.databinding;

import android.view.View;

import com.zy.gamapp.MineFragmentDataBinding;
import com.zy.gamapp.R;
import com.zy.gamapp.databinding.LayoutUserDetailsInfoBindingImpl;

/**
 * The data-binding compiler generates this class in every app; DataBindingUtil asks it for the
 * binding of an inflated layout. Here it maps each layout to its hand-written binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_mine) {
            return new MineFragmentDataBinding(component, view);
        }
        if (layoutId == R.layout.layout_user_details_info) {
            return new LayoutUserDetailsInfoBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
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
