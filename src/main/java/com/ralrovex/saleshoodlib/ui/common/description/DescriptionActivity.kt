/*
 * Shows a screen of tabbed pages: it reads descriptions, slides, slide timings and a video from
 * the launching Intent, then hands them to a DescriptionPagerAdapter that decides which pages
 * exist. The adapter is built and attached in a Runnable posted to the root view, so this happens
 * after onCreate returns. Tab labels come from the type of each page's fragment. When there is at
 * most one page, the tab strip is hidden.
 */
package com.ralrovex.saleshoodlib.ui.common.description

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayoutMediator
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityDescriptionBinding
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.models.ModuleSlide
import com.ralrovex.saleshoodlib.models.ModuleSlideTime
import com.ralrovex.saleshoodlib.models.Video

internal class DescriptionActivity : BaseActivity() {

    companion object {
        /**
         * These keys name the Intent extras. DescriptionFragment reuses
         * EXTRA_HTML_DESCRIPTIONS_CONTENT as the key in its own arguments Bundle.
         */
        const val EXTRA_HTML_DESCRIPTIONS_CONTENT = "EXTRA_HTML_DESCRIPTIONS_CONTENT"
        const val VIDEO_EXTRA = "VIDEO_EXTRA"
        const val SLIDES_EXTRA = "SLIDES_EXTRA"
        const val SLIDE_TIMINGS_EXTRA = "SLIDE_TIMINGS_EXTRA"
    }

    private val binding by lazy {
        ActivityDescriptionBinding.inflate(
            layoutInflater
        )
    }
    /**
     * Assigned only inside the posted Runnable, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: DescriptionPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setScreenTitleWithStyle(intent.getStringExtra("EXTRA_TITLE"), R.style.xxTitle)

        // Extra values
        val descriptions =
            intent.getParcelableArrayListExtra<Description>(EXTRA_HTML_DESCRIPTIONS_CONTENT)
        // Any of these extras may be null when the caller did not supply them; the adapter accepts
        // nulls and simply omits the matching page.
        val slides = intent.getParcelableArrayListExtra<ModuleSlide>(SLIDES_EXTRA)
        val slideTimings = intent.getParcelableArrayListExtra<ModuleSlideTime>(SLIDE_TIMINGS_EXTRA)
        val video = intent.getParcelableExtra<Video>(VIDEO_EXTRA)

        // Deferring the pager setup runs it on a later pass of the main thread's queue instead of
        // during onCreate.
        binding.root.post(object : Runnable {
            override fun run() {
                adapter = DescriptionPagerAdapter(
                    this@DescriptionActivity,
                    descriptions,
                    video,
                    slides,
                    slideTimings
                )
                with(binding) {
                    pagerDescriptionContent.adapter = adapter
                    // With one page, or none, tabs would add nothing, so the mediator is only
                    // attached when there are two or more.
                    if (adapter.fragments.size > 1) {
                        TabLayoutMediator(tabLayout, pagerDescriptionContent) { tab, position ->
                            val fragment = adapter.fragments[position]
                            // Example: with descriptions and a video, the fragments are
                            // [DescriptionFragment, VideoSlideFragment], giving the
                            // general_description tab at position 0 and the huddle_video_and_slide
                            // tab at 1.
                            tab.text = when (fragment) {
                                is DescriptionFragment -> getString(R.string.general_description)
                                is VideoSlideFragment -> getString(R.string.huddle_video_and_slide)
                                else -> ""
                            }
                        }.attach()
                    } else {
                        tabLayout.visibility = View.GONE
                    }
                }
            }
        })


    }

    override fun screenName(): String = "DescriptionActivity"

    override fun setupMenuItems() {
        super.setupMenuItems()

        showActionButtons(false, true)
        setupNavLeftActionBar(null, ContextCompat.getDrawable(this, R.drawable.ic_arrow_left))

        // The left navigation button closes this screen.
        setNavLeftActionListener {
            finish()
        }

    }

}
