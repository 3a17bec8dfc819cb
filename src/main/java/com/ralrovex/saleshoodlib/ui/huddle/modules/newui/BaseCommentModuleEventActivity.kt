/*
 * Builds module event screens that have a comment section: the shared layout is inflated here, the
 * subclass content view is put inside it, and a rich-text comment box with @-mention suggestions
 * sits beside it. When a module response is handled, the comment box is keyed to the module id and
 * is shown only when the user may submit responses. After that, a comment repo is chosen by module
 * type, and a CommentManager is wired to the adapter and view model to load comments. Sticky
 * EventBus events about comments are removed from the bus and passed to that same CommentManager.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrovex.saleshoodlib.databinding.ActivityCommentModuleEventBinding
import com.ralrovex.saleshoodlib.mention.MentionInSubCommentListener
import com.ralrovex.saleshoodlib.mention.MentionUser
import com.ralrovex.saleshoodlib.mention.Mentions
import com.ralrovex.saleshoodlib.mention.RecyclerItemClickListener
import com.ralrovex.saleshoodlib.mention.UsersAdapter
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentRepo
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentViewModel
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views.CommentOptionEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.liveevent.LiveEventModuleCommentRepo
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.comments.CommentManager
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.LinkOrFileModuleCommentRepo
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin.PluginModuleCommentRepo
import com.ralrovex.saleshoodlib.ui.huddle.modules.video.VideoModuleCommentRepo
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import com.ralrovex.shcomponents.views.rte.IRTEToolbarClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException

private const val EVENT_PLUGIN = "EventPlugin"
private const val EVENT_LINK = "EventLink"

abstract class BaseCommentModuleEventActivity: BaseSlidingHuddleModuleEventActivity() {

    /**
     * "EventLink" is not in this set, so link modules can show comments but never sub-comments.
     */
    private val supportedSubCommentsTypes = setOf("EventVideo", "EventLiveEvent", EVENT_PLUGIN, "EventPitch")

    private val areSubCommentsSupported: Boolean
        get() = supportedSubCommentsTypes.contains(getModuleType())

    /**
     * As an example, an EventPlugin module whose user can only join the public huddle gets
     * sub-comments, while an EventLink module never does.
     */
    protected val shouldShowSubComments: Boolean
        get() = shouldShowComments() && areSubCommentsSupported

    /**
     * This is false while the view model or its module value is still null.
     */
    private val canJoinPublicHuddle: Boolean
        get() = baseHuddleModuleEventViewModel?.module?.value?.canJoinPublicHuddle() ?: false

    protected val canSubmitResponse: Boolean
        get() = baseHuddleModuleEventViewModel?.module?.value?.canSubmitResponse() ?: false

    /**
     * This is assigned only in getModuleLayoutRootView, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityCommentModuleEventBinding

    protected lateinit var adapter: BaseModuleDetailAdapter

    protected lateinit var commentManager: CommentManager

    /**
     * Lets subclasses check the lateinit adapter first, because onModuleResponseHandled reads it
     * and would throw if it was never assigned.
     */
    protected fun isAdapterInitialized() = ::adapter.isInitialized

    /**
     * This is final, so every subclass shares this outer layout and supplies its own part through
     * getModuleContentView.
     */
    final override fun getModuleLayoutRootView(): View {
        binding = ActivityCommentModuleEventBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This needs binding to have been assigned by getModuleLayoutRootView before this point.
        binding.content.addView(getModuleContentView())
        // commentManager is lateinit and exists only from here on, so any path that uses it must
        // run after onCreate.
        commentManager = CommentManager(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.commentBox.binding.richEditor.clearFocus()
    }

    private var mentionsInComment: Mentions? = null

    override fun handleModuleResponse(module: Module?) {
        super.handleModuleResponse(module)
        initCommentBox(module)
    }

    override fun onModuleResponseHandled(module: Module) {
        // Types without a repo get no view model and load no comments, including EventPitch, even
        // though it is listed for sub-comments.
        if (shouldShowComments()) {
            val repo: ModuleCommentRepo? = when (module.type) {
                "EventVideo" -> {
                    VideoModuleCommentRepo(module.id)
                }
                "EventLiveEvent" -> {
                    LiveEventModuleCommentRepo(module.id)
                }
                EVENT_PLUGIN -> {
                    PluginModuleCommentRepo(module.id)
                }
                EVENT_LINK -> {
                    LinkOrFileModuleCommentRepo(module.id)
                }
                else -> null
            }
            repo?.let {
                val factory = ParameterViewModelProviderFactory(module, it)
                // ViewModelProviders scopes the model to this activity, so a repeated call returns
                // the existing instance, which keeps the repo the factory first supplied.
                val model = ViewModelProviders.of(this, factory).get(ModuleCommentViewModel::class.java)
                // adapter must be initialized by a subclass before this line runs.
                commentManager.setup(adapter, model, canSubmitResponse, shouldShowSubComments)
                commentManager.getComments()
            }
        }
    }

    abstract fun getModuleContentView(): View

    private fun initCommentBox(module: Module?) {
        val richEditor = binding.commentBox.binding.richEditor
        // The module id is part of the key, so remembered editor state is kept separately for each
        // module. A null module gives the key "NewComment_module_id_".
        richEditor.setRememberedKey("NewComment_module_id_${module?.id ?: ""}")
        richEditor.setRteToolbarListener(object : IRTEToolbarClickListener {
            // addNewComment reads the editor's own text again, so htmlCommentContent itself is not
            // used.
            override fun onSendButtonClicked(htmlCommentContent: String): Boolean {
                Utils.closeKeyboard(richEditor)
                richEditor.clearFocus()
                addNewComment()
                return true
            }
        })
        initCommentMention()
        updateCommentBoxVisibility()
    }

    protected fun updateCommentBoxVisibility() {
        binding.commentBox.visibility = if (shouldShowCommentBox()) View.VISIBLE else View.GONE
    }

    private fun initCommentMention() {
        val commentBoxBinding = binding.commentBox.binding
        val context = this@BaseCommentModuleEventActivity
        // A single listener serves as both the suggestions listener and the query listener, and it
        // owns the users adapter that the mentions list displays.
        val mentionListener = MentionInSubCommentListener(commentBoxBinding.layoutCommentBox)
        mentionsInComment = Mentions.Builder(
            context,
            commentBoxBinding.richEditor.editText
        )
            .suggestionsListener(mentionListener)
            .queryListener(mentionListener)
            .build()

        val usersAdapter = UsersAdapter(context)
        mentionListener.setUsersAdapter(usersAdapter)
        val mentionsList = commentBoxBinding.mentionsListLayout.mentionsList
        mentionsList.setLayoutManager(LinearLayoutManager(context))
        mentionsList.setAdapter(mentionListener.getUsersAdapter())

        val listener: RecyclerItemClickListener.OnItemClickListener = object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A tap looks up the suggestion by its adapter position, and a null item inserts
                // nothing.
                val suggestion: MentionUser? = mentionListener.getUsersAdapter().getItem(position)
                if (suggestion != null) {
                    mentionsInComment?.insertMention(Utils.getMention(suggestion))
                }
            }
        }
        mentionsList.addOnItemTouchListener(RecyclerItemClickListener(context, listener))

    }

    /**
     * Comments are listed when the user can respond or can join the public huddle. Subclasses may
     * widen or narrow this.
     */
    protected open fun shouldShowComments() = (canSubmitResponse || canJoinPublicHuddle)

    /**
     * The box needs submit permission, so a user who can only join the public huddle sees comments
     * but no box.
     */
    protected open fun shouldShowCommentBox() = canSubmitResponse

    internal fun addNewComment() {
        binding.commentBox.binding.richEditor.let {
            // Trimming means whitespace-only content is not posted. The editor is reset only after
            // a non-empty comment has been passed to commentManager.
            val text = it.htmlText.trim()
            if (text.isNotEmpty()) {
                commentManager.addComment(text)
                binding.commentBox.binding.richEditor.resetToDefault()
            }
        }
    }

    /**
     * A sticky subscription also receives an event posted before registration. Removing it stops
     * it from being delivered again to later subscribers.
     */
    @Subscribe(sticky = true)
    @Throws(JSONException::class)
    open fun onEvent(event: CommentEvent) {
        EventBus.getDefault().removeStickyEvent(event) // consume the event
        commentManager.handleEvent(event)
    }

    @Subscribe(sticky = true)
    @Throws(JSONException::class)
    fun onEvent(event: CommentOptionEvent) {
        EventBus.getDefault().removeStickyEvent(event) // consume the event
        commentManager.handleEvent(event)
    }

}
