// Stand-in for the Kotlin Android Extensions synthetic view properties of layout
// fragment_sliding_profile, View flavour (the kotlin-android-extensions plugin no longer exists):
// each property finds its view by id under the receiver view.
package kotlinx.android.synthetic.main.fragment_sliding_profile.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralrovex.saleshoodlib.R

val View.llClearCacheFiles: View
    get() = findViewById<View>(R.id.llClearCacheFiles)!!

val View.llSendLog: View
    get() = findViewById<View>(R.id.llSendLog)!!

val View.ivLanguage: ImageView
    get() = findViewById<ImageView>(R.id.ivLanguage)!!

val View.llSwitchLanguage: View
    get() = findViewById<View>(R.id.llSwitchLanguage)!!

val View.llGiveFeedback: View
    get() = findViewById<View>(R.id.llGiveFeedback)!!

val View.llLogOut: View
    get() = findViewById<View>(R.id.llLogOut)!!

val View.llLoginAsUserContainer: View
    get() = findViewById<View>(R.id.llLoginAsUserContainer)!!

val View.rlLoginAsUserButton: View
    get() = findViewById<View>(R.id.rlLoginAsUserButton)!!

val View.tvVersion: TextView
    get() = findViewById<TextView>(R.id.tvVersion)!!

val View.tvPrivacyPolicy: TextView
    get() = findViewById<TextView>(R.id.tvPrivacyPolicy)!!

val View.tvTermOfUse: TextView
    get() = findViewById<TextView>(R.id.tvTermOfUse)!!

val View.rlCurrentAccountInfo: View
    get() = findViewById<View>(R.id.rlCurrentAccountInfo)!!
