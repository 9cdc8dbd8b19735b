/*
 * A bottom sheet that searches GIF emoticons as the text changes, shows them in a four-column grid
 * and returns the tapped one as an Emoji. A caller sets the listener and, optionally, the starting
 * text before showing the sheet. In onViewCreated the text watcher is attached before the starting
 * text is put in, so that setText triggers the first query. An empty keyword asks for the hot
 * list.
 */
package com.zy.gamapp.ui.emoticon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.qcloud.tim.uikit.component.face.Emoji
import com.zy.gamapp.R
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.model.responseBean.GifEmojiResponse
import com.zy.gamapp.network.UrlHelper
import com.zy.gamapp.pvp.ChatViewModel
import com.zy.gamapp.utils.ImageLoader

/** Searches GIFs for the text typed (the hot ones while it is empty); the one tapped goes to the listener and the sheet closes. */
class EmoticonSearchBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Stays null until set; a tap then only closes the sheet.
     */
    private var listener: ((Emoji?) -> Unit)? = null
    /**
     * Read only in onViewCreated, so setting it after the view exists has no effect.
     */
    private var searchText = ""
    private val adapter = object : BaseQuickAdapter<GifEmojiResponse.Gif, BaseViewHolder>(R.layout.item_emoticon_search) {
        override fun convert(holder: BaseViewHolder, item: GifEmojiResponse.Gif) {
            ImageLoader.loadImage(context, holder.getView(R.id.ivEmoticon), UrlHelper.getFullUrl(item.url))
        }
    }

    fun setOnEmojiSelectListener(listener: (Emoji?) -> Unit) {
        this.listener = listener
    }

    fun setSearchText(text: String) {
        searchText = text
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_emoticon_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so the view model lasts as long as the sheet does.
        val vm = ViewModelProvider(this)[ChatViewModel::class.java]
        val list = view.requireViewById<RecyclerView>(R.id.rcvEmoticons)
        list.layoutManager = GridLayoutManager(context, 4)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val gif = adapter.getItem(position)
            // The Emoji is built from the GIF's md5 and url, with null as its first argument.
            listener?.invoke(Emoji(null, gif.md5, gif.url))
            // Closes right after reporting, so each showing yields at most one pick.
            dismiss()
        }
        val input = view.requireViewById<EditText>(R.id.etEmoticonSearch)
        input.doAfterTextChanged { text ->
            val keyword = text.toString().trim()
            // Each text change sends its own query, with the empty flag set when only whitespace
            // is left; the callback is bound to viewLifecycleOwner.
            vm.queryEmoticonList(keyword.isEmpty(), keyword, object : LiveRequestCallback<GifEmojiResponse>(viewLifecycleOwner) {
                override fun onSuccess(data: GifEmojiResponse?) {
                    adapter.setList(data?.list)
                }
            })
        }
        // Must come after the watcher is attached so this text triggers the first search.
        input.setText(searchText)
    }
}
