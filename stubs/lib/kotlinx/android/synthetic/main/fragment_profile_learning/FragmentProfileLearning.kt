// Stand-in for the Kotlin Android Extensions synthetic view properties of layout
// fragment_profile_learning (the kotlin-android-extensions plugin no longer exists): each property
// finds its view by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_profile_learning

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralrovex.saleshoodlib.R

val Fragment.tvCompletionRateValue: TextView
    get() = requireView().findViewById<TextView>(R.id.tvCompletionRateValue)!!

val Fragment.tvPathsCompleted: TextView
    get() = requireView().findViewById<TextView>(R.id.tvPathsCompleted)!!

val Fragment.tvPathsTotal: TextView
    get() = requireView().findViewById<TextView>(R.id.tvPathsTotal)!!

val Fragment.tvHuddlesCompleted: TextView
    get() = requireView().findViewById<TextView>(R.id.tvHuddlesCompleted)!!

val Fragment.tvHuddlesTotal: TextView
    get() = requireView().findViewById<TextView>(R.id.tvHuddlesTotal)!!

val Fragment.tvStoriesUploadedValue: TextView
    get() = requireView().findViewById<TextView>(R.id.tvStoriesUploadedValue)!!
