package androidx.databinding;

import android.view.View;

import com.zy.gamapp.ConversationFragmentDataBinding;
import com.zy.gamapp.R;

/**
 * What the data-binding generator would write: DataBindingUtil asks it for the binding of a
 * layout. Each area adds its layouts here, one line each.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.fragment_conversation) return new ConversationFragmentDataBinding(view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
