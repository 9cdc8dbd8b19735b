/*
 * Maps a layout resource id to the binding object built over its inflated view, by testing the id
 * against each known layout in turn. Only the single-view lookup has entries. The multi-view, tag
 * and BR-id lookups give nothing back.
 */
package androidx.databinding;

import android.view.View;

import com.zy.gamapp.ConversationFragmentDataBinding;
import com.zy.gamapp.MineFragmentDataBinding;
import com.zy.gamapp.R;
import com.zy.gamapp.databinding.LayoutUserDetailsInfoBindingImpl;
import com.zy.gamapp.databinding.PerfectViewBingImpl;
import com.zy.gamapp.databinding.PhoneCodeViewBing;

/**
 * What the data-binding generator would write: DataBindingUtil asks it for the binding of a
 * layout, one line per layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The first matching id wins. The conversation and chat bindings take only the view, while
        // the rest are also handed the binding component.
        if (layoutId == R.layout.fragment_conversation) return new ConversationFragmentDataBinding(view);
        if (layoutId == R.layout.fragment_mine) return new MineFragmentDataBinding(bindingComponent, view);
        if (layoutId == R.layout.layout_user_details_info) return new LayoutUserDetailsInfoBindingImpl(bindingComponent, view);
        if (layoutId == R.layout.chat_fragment) return new com.zy.gamapp.databinding.ChatFragmentBinding(view);
        // login
        if (layoutId == R.layout.activity_phone_login) return new PhoneCodeViewBing(bindingComponent, view);
        if (layoutId == R.layout.activity_perfect_person_data) return new PerfectViewBingImpl(bindingComponent, view);
        // Any layout id not listed above gets null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Layouts with several root views never get a binding here, whatever the id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Every tag answers 0, so no layout is ever found by its tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No BR id is turned into a name; every id gives null.
        return null;
    }
}
