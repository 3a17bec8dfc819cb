// Stand-in for the Kotlin Android Extensions synthetic view properties of layout
// fragment_profile_statistic (the kotlin-android-extensions plugin no longer exists): each property
// finds its view by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_profile_statistic

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralrovex.saleshoodlib.R

val Fragment.tvTotalLoginValue: TextView
    get() = requireView().findViewById<TextView>(R.id.tvTotalLoginValue)!!

val Fragment.tvTotalActivitiesValue: TextView
    get() = requireView().findViewById<TextView>(R.id.tvTotalActivitiesValue)!!

val Fragment.tvLoginTimeValue: TextView
    get() = requireView().findViewById<TextView>(R.id.tvLoginTimeValue)!!

val Fragment.tvVideoWatchingTimeValue: TextView
    get() = requireView().findViewById<TextView>(R.id.tvVideoWatchingTimeValue)!!
