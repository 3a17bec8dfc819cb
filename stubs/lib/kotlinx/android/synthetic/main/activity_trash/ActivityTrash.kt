// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_trash
// (the kotlin-android-extensions plugin no longer exists): each property finds its view by id.
package kotlinx.android.synthetic.main.activity_trash

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralrovex.saleshoodlib.R

val Activity.vTrashEmpty: View
    get() = findViewById<View>(R.id.vTrashEmpty)!!

val Activity.vSearchBar: View
    get() = findViewById<View>(R.id.vSearchBar)!!

val Activity.rvTrashes: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rvTrashes)!!

val Activity.swipe: SwipeRefreshLayout
    get() = findViewById<SwipeRefreshLayout>(R.id.swipe)!!

val Activity.pbLoadMore: ProgressBar
    get() = findViewById<ProgressBar>(R.id.pbLoadMore)!!
