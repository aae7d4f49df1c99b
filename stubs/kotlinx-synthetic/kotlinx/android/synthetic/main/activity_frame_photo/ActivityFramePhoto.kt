/* Stand-in for the Kotlin Android Extensions synthetic accessors of activity_frame_photo (the
   plugin does not run here): written from FramePhotoActivity's uses, a view lookup by R.id. */
package kotlinx.android.synthetic.main.activity_frame_photo

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import photo.jigsaw.cutting.tool.R

val Activity.qbBack: QMUIAlphaImageButton get() = findViewById(R.id.qbBack)
val Activity.qbSave: QMUIAlphaImageButton get() = findViewById(R.id.qbSave)
val Activity.fl_picture: FrameLayout get() = findViewById(R.id.fl_picture)
val Activity.ivPhoto: ImageView get() = findViewById(R.id.ivPhoto)
val Activity.iv_bg: ImageView get() = findViewById(R.id.iv_bg)
val Activity.v_mask: View get() = findViewById(R.id.v_mask)
val Activity.frame: ImageView get() = findViewById(R.id.frame)
val Activity.sb_position: SeekBar get() = findViewById(R.id.sb_position)
val Activity.recycler_frame_photo: RecyclerView get() = findViewById(R.id.recycler_frame_photo)
