package androidx.databinding;

import android.view.View;

import com.zy.gamapp.ConversationFragmentDataBinding;
import com.zy.gamapp.MineFragmentDataBinding;
import com.zy.gamapp.R;
import com.zy.gamapp.databinding.LayoutUserDetailsInfoBindingImpl;

/**
 * What the data-binding generator would write: DataBindingUtil asks it for the binding of a
 * layout. Each area adds its layouts here, one line each.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.fragment_conversation) return new ConversationFragmentDataBinding(view);
        if (layoutId == R.layout.fragment_mine) return new MineFragmentDataBinding(bindingComponent, view);
        if (layoutId == R.layout.layout_user_details_info) return new LayoutUserDetailsInfoBindingImpl(bindingComponent, view);
        if (layoutId == R.layout.chat_fragment) return new com.zy.gamapp.databinding.ChatFragmentBinding(view);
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
