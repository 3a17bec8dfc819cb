// Stand-in for the Kotlin Android Extensions synthetic view properties of layout
// layout_trash_item, View flavour (the kotlin-android-extensions plugin no longer exists): each
// property finds its view by id under the receiver view.
package kotlinx.android.synthetic.main.layout_trash_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralrovex.saleshoodlib.R

val View.tvName: TextView
    get() = findViewById<TextView>(R.id.tvName)!!

val View.tvDeletedBy: TextView
    get() = findViewById<TextView>(R.id.tvDeletedBy)!!

val View.tvDeletedAt: TextView
    get() = findViewById<TextView>(R.id.tvDeletedAt)!!

val View.ivThumbnail: ImageView
    get() = findViewById<ImageView>(R.id.ivThumbnail)!!
