/*
 * Renders one badge criteria group as a title, a type icon and one row per criterion, where a row
 * may open the related content. init fills the view from a BadgeCriteriaGroup. Row clicks go to
 * handleCriterionClick, which either routes through SHRouterUtils or posts an event on the default
 * EventBus. The layout is inflated lazily on the first use of binding, either by init or by
 * setting contentGravity.
 */
package com.ralrovex.saleshoodlib.views.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutBadgeCriteriaBinding
import com.ralrovex.saleshoodlib.databinding.LayoutBadgeCriteriaGroupBinding
import com.ralrovex.saleshoodlib.models.eventBus.BadgeCriterionEvent
import com.ralrovex.saleshoodlib.models.profile.BadgeCriteriaGroup
import com.ralrovex.saleshoodlib.models.profile.BadgeCriterion
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import org.greenrobot.eventbus.EventBus

class BadgeCriteriaGroupView : LinearLayout {

    /**
     * Because inflation is lazy, the layout is added to this view only when binding is first read,
     * not in any constructor.
     */
    private val binding: LayoutBadgeCriteriaGroupBinding by lazy {
        LayoutBadgeCriteriaGroupBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The value is stored and applied to llContainer, which aligns the criterion rows; setting it
     * before init is allowed and inflates the layout.
     */
    var contentGravity: Int = Gravity.START
        set(value) {
            field = value
            binding.llContainer.gravity = value
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun init(badgeCriteriaGroup: BadgeCriteriaGroup) {
        binding.tvCriteriaGroupName.text = badgeCriteriaGroup.groupName
        // Type matches ignore case, so "huddle" and "HUDDLE" both pick the huddle icon, and any
        // other type hides the icon.
        when {
            "Onboarding".equals(badgeCriteriaGroup.type, ignoreCase = true) ->
                ImageLoader.with(context)
                        .load(R.drawable.badge_group_lp)
                        .into(binding.ivCriteriaGroup)
            "Huddle".equals(badgeCriteriaGroup.type, ignoreCase = true) ->
                ImageLoader.with(context)
                        .load(R.drawable.badge_group_huddle)
                        .into(binding.ivCriteriaGroup)
            else -> binding.ivCriteriaGroup.visibility = View.GONE
        }

        // Rows are appended to whatever llContainer already holds, so each call adds a full set of
        // rows for the group.
        for (criterion in badgeCriteriaGroup.criteria) {
            // With no parent, the row root gets no layout params from its XML, which is why
            // addView supplies wrap-content params below.
            val criteriaBinding = LayoutBadgeCriteriaBinding.inflate(LayoutInflater.from(context), null, false)
            criteriaBinding.tvCriteriaName.text = criterion.programName
            when {
                criterion.isArchived || criterion.isDeleted -> {
                    when {
                        // archived is checked first, so a criterion that is both archived and
                        // deleted shows the archived label and stays clickable.
                        criterion.isArchived -> {
                            criteriaBinding.tvCriteriaStatus.text = context.getString(R.string.general_archived)
                            criteriaBinding.tvCriteriaStatus.visibility = View.VISIBLE
                            criteriaBinding.root.setOnClickListener { handleCriterionClick(criterion) }
                        }
                        // Deleted rows show their label, turn the name black and drop any click
                        // listener.
                        criterion.isDeleted -> {
                            criteriaBinding.tvCriteriaStatus.text = context.getString(R.string.general_deleted)
                            criteriaBinding.tvCriteriaStatus.visibility = View.VISIBLE
                            criteriaBinding.tvCriteriaName.setTextColor(Color.BLACK)
                            criteriaBinding.root.setOnClickListener(null)
                        }
                        !criterion.isClickableCriterion() -> {
                            criteriaBinding.tvCriteriaName.setTextColor(Color.BLACK)
                            criteriaBinding.root.setOnClickListener(null)
                        }
                    }
                }
                else -> {
                    criteriaBinding.tvCriteriaStatus.visibility = View.GONE
                    criteriaBinding.root.setOnClickListener { handleCriterionClick(criterion) }
                }
            }

            binding.llContainer.addView(
                criteriaBinding.root, LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    private fun handleCriterionClick(criterion: BadgeCriterion) {
        // Checks run in order and the first match wins, and a criterion matching none of them does
        // nothing on click.
        when {
            criterion.isLearningPath() -> SHRouterUtils.openLearningPath(context, criterion.programId, criterion.programName)
            // Huddle criteria are not opened here; the event is posted for whatever subscriber is
            // registered on the default bus.
            criterion.isHuddle() -> EventBus.getDefault().post(BadgeCriterionEvent(criterion))
            criterion.isMaterial() -> SHRouterUtils.openMaterial(context, criterion.programId)
            criterion.isStory() -> SHRouterUtils.openStoryVideo(context, criterion.programId)
            criterion.isHuddleEventModule() -> SHRouterUtils
                    .openHuddleModule(context, criterion.huddleEventId, criterion.programId, criterion.type)
        }
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignContentGravity") fun setContentGravity(value: Int) { contentGravity = value }
}
