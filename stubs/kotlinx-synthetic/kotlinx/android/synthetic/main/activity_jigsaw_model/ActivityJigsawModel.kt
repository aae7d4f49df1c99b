/* Stand-in for the Kotlin Android Extensions synthetic accessors of activity_jigsaw_model (the
   plugin does not run here): written from JigsawModelActivity's uses, a view lookup by R.id. */
package kotlinx.android.synthetic.main.activity_jigsaw_model

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import photo.jigsaw.cutting.tool.R

val Activity.topbar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topbar)!!
val Activity.rv: RecyclerView get() = findViewById<RecyclerView>(R.id.rv)!!
val Activity.recycler_jigsaw: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_jigsaw)!!
