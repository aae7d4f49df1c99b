/*
 * Lets the user frame the shared PuzzleOptions.firstBitmap: once the layout pass is done,
 * fl_picture is resized to the bitmap's aspect ratio, and the seek bar sets symmetric padding
 * around it. An optional blurred background sits behind it and a frame overlay can be picked from
 * a horizontal list, all recorded in params. Saving captures fl_picture back into
 * PuzzleOptions.firstBitmap and returns RESULT_OK. params is a new ParamsModel on each launch, so
 * the restore steps in init only see its defaults.
 */
package photo.jigsaw.cutting.tool.ui.second

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.android.synthetic.main.activity_frame_photo.*
import photo.jigsaw.cutting.tool.R
import photo.jigsaw.cutting.tool.ad.AdActivity
import photo.jigsaw.cutting.tool.adapter.FramePhotoAdapter
import photo.jigsaw.cutting.tool.model.ParamsModel
import photo.jigsaw.cutting.tool.util.BitmapUtils
import photo.jigsaw.cutting.tool.util.PuzzleOptions

class FramePhotoActivity : AdActivity() {
    private var params: ParamsModel = ParamsModel()
    private lateinit var mAdapter: FramePhotoAdapter

    override fun getLayoutId() = R.layout.activity_frame_photo

    override fun init() {
        qbBack.setOnClickListener {
            finish()
        }
        qbSave.setOnClickListener {
            saveFrameResult()
        }

        // The back and save listeners are already attached, but the activity closes at once when
        // there is no bitmap to frame.
        if (PuzzleOptions.firstBitmap == null) {
            finish()
            return
        }

        // Runs after layout so fl_picture has real dimensions. Example: a 1200x800 bitmap (ratio
        // 1.5) in a 1000x1000 container (ratio 1.0) takes the first branch, giving 1000x666.
        fl_picture.post {
            val layoutParams = fl_picture.layoutParams
            val aspectRatio: Float = PuzzleOptions.firstBitmap.width.toFloat() / PuzzleOptions.firstBitmap.height
            val canvasRatio: Float = fl_picture.width.toFloat() / fl_picture.height
            if (aspectRatio > canvasRatio) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / aspectRatio).toInt()
            } else {
                layoutParams.width = (aspectRatio * fl_picture.height).toInt()
                layoutParams.height = fl_picture.height
            }
            fl_picture.layoutParams = layoutParams
            ivPhoto.setImageBitmap(PuzzleOptions.firstBitmap)
        }
        if (params.paddingV > 0 || params.paddingH > 0) {
            fl_picture.setPadding(params.paddingH, params.paddingV, params.paddingH, params.paddingV)
        }

        sb_position.setProgress(params.paddingPercentage)
        sb_position.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, isUser: Boolean) {
                params.paddingPercentage = progress
                // Vertical padding is a share of the container height and shrinks to zero at
                // progress 100. Example: height 600 and progress 40 give 60 px, and a 800x1200
                // bitmap then gets 60/1200*800 = 40 px horizontally, keeping the bitmap's
                // proportions.
                params.paddingV = (fl_picture.height / 600f * (100 - params.paddingPercentage)).toInt()
                params.paddingH = ((params.paddingV * 1f / PuzzleOptions.firstBitmap.height) * PuzzleOptions.firstBitmap.width).toInt()
                fl_picture.setPadding(params.paddingH, params.paddingV, params.paddingH, params.paddingV)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}
            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })

        if (!params.bg.isNullOrEmpty()) {
            loadBackground()
        }

        v_mask.setBackgroundColor(params.maskColor)
        mAdapter = FramePhotoAdapter()
        // Tapping the selected item again clears it, with -1 meaning no frame, and hides the
        // overlay.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mAdapter.selectedPosition == position) {
                params.frame = -1
                params.framePosition = -1
                mAdapter.selectedPosition = -1
                //更新框架
                frame.visibility = View.GONE
            } else {
                val item = mAdapter.getItem(position)
                params.frame = item.bigIcon
                params.framePosition = position
                mAdapter.selectedPosition = position
                //更新框架
                frame.visibility = View.VISIBLE
                frame.setImageResource(params.frame)
            }
        }
        recycler_frame_photo.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_frame_photo.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_frame_photo.adapter = mAdapter

        // Restores a frame selection held in params, using the same steps as a tap.
        if (params.framePosition != -1) {
            mAdapter.selectedPosition = params.framePosition
            frame.visibility = View.VISIBLE
            frame.setImageResource(params.frame)
        }
    }

    private fun loadBackground() {
        Glide.with(this)
            .asBitmap()
            .load(params.bg)
            .into(object : CustomTarget<Bitmap>() {
                // Shows a blurred copy of the loaded image and lowers the mask to 30% opacity so
                // the background shows through.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    iv_bg.visibility = View.VISIBLE
                    iv_bg.setImageBitmap(BitmapUtils.blurBitmap(activity, resource))
                    v_mask.alpha = 0.3f
                }

                // Left empty, so iv_bg keeps its bitmap when Glide clears the request.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun saveFrameResult() {
        // The result goes back through the shared PuzzleOptions field rather than the result
        // Intent, so the caller must read it from there.
        PuzzleOptions.firstBitmap = BitmapUtils.captureView(fl_picture)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
