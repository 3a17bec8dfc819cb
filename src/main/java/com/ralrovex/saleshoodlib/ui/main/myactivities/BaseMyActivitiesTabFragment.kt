/*
 * Base for activity-list tabs. A tapped ActivityEvent opens a detail or submission screen chosen
 * by its kind. The rvActivities list also gets swipe-to-dismiss. Each dismiss request asks for
 * confirmation, then goes to BaseMyActivitiesTabViewModel, whose single-fire events then refresh
 * or reset the adapter. onViewCreated wires the observers first, then the list, and one swipe
 * helper per view is shared by the touch helper and the item decoration that draws it.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.models.ActivityEvent
import com.ralrovex.saleshoodlib.ui.main.stories.StoryDetailActivity
import com.ralrovex.saleshoodlib.ui.pitch.submission.PitchSubmissionActivity
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

abstract class BaseMyActivitiesTabFragment : BaseRecyclerListFragment(), BaseMyActivitiesAdapter.ItemListener {

    private lateinit var swipeRecycler: SwipeOnRecylerViewImpl
    /**
     * Created lazily on first use and scoped to this fragment through ViewModelProviders.of(this),
     * so each tab instance gets its own view model.
     */
    internal val baseMyActivityTabViewModel by lazy { ViewModelProviders.of(this).get(BaseMyActivitiesTabViewModel::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel(baseMyActivityTabViewModel)
        setupRecyclerView()
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)

        baseMyActivityTabViewModel.apply {

            // Observing with viewLifecycleOwner ties these observers to the view, so they are
            // dropped when the view is destroyed rather than piling up on recreation.
            activityDismissed.observe(viewLifecycleOwner, Observer() {
                baseAdapter?.refresh()
            })

            allActivityDismissed.observe(viewLifecycleOwner, Observer() {
                baseAdapter?.reset()
            })
        }
    }

    override fun onClick(item: ActivityEvent) {
        when {
            // Kotlin's `or` on Booleans does not short-circuit, so all three checks run; deal,
            // story and recognition items share one story screen keyed by assetId.
            item.isDeal() or item.isStory() or item.isRecognition() -> {
                val intent = Intent(activity, StoryDetailActivity::class.java)
                intent.putExtra("StoryId", item.assetId)
                this.startActivity(intent)
            }
            item.isPitchSubmission() -> {
                val intent = Intent(activity, PitchSubmissionActivity::class.java)
                intent.putExtra("KEY_PITCH_ID", item.parentId.toString())
                intent.putExtra("KEY_SUBMISSION_ID", item.assetId.toString())
                intent.putExtra("KEY_SUBMISSION_CREATE_REVIEW", true)
                startActivity(intent)
            }
            item.isTest() -> {
                SHRouterUtils.openTestSubmission(requireContext(), item.parentId, item.assetId)
            }
            item.isExerciseModule() -> {
                SHRouterUtils.openExerciseSubmission(requireContext(), item.parentId, item.assetId)
            }
            item.isEventPitch() -> {
                // Requires item.user to be set; the !! throws otherwise.
                SHRouterUtils.openPitchSubmissionDetail(requireContext(), 0, item.parentId, item.user!!.id)
            }
            // The header row is a special item whose tap asks to dismiss every pending activity
            // instead of opening a screen.
            item.type == "VIEW_TYPE_HEADER" -> {
                dismissAllPendingActivities()
            }
        }
        // Runs after the when for every tap, even if no branch matched; an id of 0 or below is
        // never reported as viewed.
        if (item.id > 0) {
            baseMyActivityTabViewModel.markActivityViewed(item.id)
        }
    }

    private fun setupRecyclerView() {
        // init swipe to dismiss logic
        var background: Bitmap? = null
        // The trash bitmap is decoded only on API 21 and up; below that the swipe helper receives
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            background = BitmapFactory.decodeResource(requireContext().resources, R.drawable.ic_trash)
        }

        requireView().findViewById<RecyclerView>(R.id.rvActivities).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val swipeController = object : SwipeButtonAction() {

            override fun onRightClicked(position: Int) {
                // The cast throws if the adapter is null or the swiped row is not an
                // ActivityEvent.
                val activityEvent = baseAdapter?.get(position) as ActivityEvent
                // The dismiss request is sent only when the user confirms; the list updates later,
                // when activityDismissed fires.
                LayoutFactory.showConfirmDialog(context, getString(R.string.activity_alert_remove_message),
                    getString(R.string.general_cancel), getString(R.string.general_yes)) {
                    _, _ ->
                    baseMyActivityTabViewModel.dismissActivity(activityEvent.id)
                }
            }

        }

        swipeRecycler = SwipeOnRecylerViewImpl(requireContext(), swipeController, background)
        val itemTouchHelper = ItemTouchHelper(swipeRecycler)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.rvActivities))
        // ItemDecoration.onDraw runs on each list redraw before the rows are drawn, which lets
        // swipeRecycler paint its swipe visuals beneath them.
        requireView().findViewById<RecyclerView>(R.id.rvActivities).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                swipeRecycler.onDraw(c)
            }
        })


    }

    /**
     * On confirm, the view model's allActivityDismissed event later makes the observer reset the
     * adapter.
     */
    private fun dismissAllPendingActivities() {
        LayoutFactory.showConfirmDialog(context, getString(R.string.activity_alert_dismiss_all_message),
            getString(R.string.general_cancel), getString(R.string.general_dismiss_all)) {
                _, _ ->
            baseMyActivityTabViewModel.dismissAllPendingActivity()
        }

    }
}
