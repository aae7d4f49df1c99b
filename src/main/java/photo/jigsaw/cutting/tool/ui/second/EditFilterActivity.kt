/*
 * Lets the user choose a filter for a bitmap shown in a MagicImageView, then either passes the
 * result on or returns it. The "Picture" intent extra picks the mode. With a picture string, Glide
 * loads it into PuzzleOptions.firstBitmap and enables a step history with back and forward
 * buttons. Confirming then hands the current entry to EditSaveActivity as
 * PuzzleOptions.secondBitmap. Without the extra, the activity filters the existing
 * PuzzleOptions.firstBitmap in place and finishes with RESULT_OK.
 */
package photo.jigsaw.cutting.tool.ui.second

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.b.b.c.b
import com.zero.magicshow.core.widget.MagicImageView

import kotlin.concurrent.thread

import photo.jigsaw.cutting.tool.R
import photo.jigsaw.cutting.tool.util.PuzzleOptions
import photo.jigsaw.cutting.tool.ad.AdActivity
import photo.jigsaw.cutting.tool.adapter.FilterAdapter

class EditFilterActivity : AdActivity() {
    /**
     * Step history of bitmaps, with currentIndex pointing at the entry on screen. Only picture
     * mode fills it, starting with the loaded bitmap at index 0.
     */
    private val recordBitmaps = arrayListOf<Bitmap>()
    private var currentIndex = 0
    /**
     * Set from the intent extra; init and applyFilterAndSave branch on it to choose between the
     * save-screen flow and the edit-in-place flow.
     */
    private var hasPicture = false
    private lateinit var filterAdapter: FilterAdapter
    /**
     * Registered only in picture mode and null otherwise, so the launch calls guarded by ?.run do
     * nothing in edit-in-place mode.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun getLayoutId() = R.layout.activity_edit_filter

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("滤镜")

        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener {
            finish()
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_confirm).setOnClickListener {
            applyFilterAndSave()
        }

        loadPictureFromIntent()

        // Edit-in-place mode has nothing to load, so a missing PuzzleOptions.firstBitmap ends the
        // activity before showPreviewLayout reads it.
        if (!hasPicture) {
            if (PuzzleOptions.firstBitmap == null) {
                finish()
                return
            }
            showPreviewLayout()
        }

        filterAdapter = FilterAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (selectedPosition == position) return@setOnItemClickListener
                selectedPosition = position
                findViewById<MagicImageView>(R.id.magic_image).setFilter(getItem(position))
            }
        }

        findViewById<RecyclerView>(R.id.recycler_filter).apply {
            layoutManager = LinearLayoutManager(this@EditFilterActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = filterAdapter
        }
    }

    private fun loadPictureFromIntent() {
        val pictureUri = intent.getStringExtra("Picture")
        hasPicture = !pictureUri.isNullOrEmpty()
        if (!hasPicture) return

        // A RESULT_OK coming back from EditSaveActivity closes this screen as well, so the user
        // returns past the filter step.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

        // The loading indicator is hidden in both the failure and the success callbacks below.
        showLoading("")
        Glide.with(this)
            .asBitmap()
            .load(pictureUri)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    hideLoading()
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "图片错误")
                }

                // Nothing is released here because the bitmap is held in PuzzleOptions and
                // recordBitmaps.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    hideLoading()

                    // The bitmap must be stored in PuzzleOptions before showPreviewLayout runs,
                    // because that method reads the size and image from there.
                    PuzzleOptions.firstBitmap = resource
                    recordBitmaps.add(resource)
                    initActionButtons()
                    showPreviewLayout()
                }
            })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initActionButtons() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_contrast).apply {
            visibility = View.VISIBLE
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_redo).apply {
            visibility = View.VISIBLE
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_undo).apply {
            visibility = View.VISIBLE
            this@EditFilterActivity.findViewById<FrameLayout>(R.id.fl_picture).run {
                // Anchors the picture frame's bottom to ll_bottom once the action buttons are
                // shown.
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomToTop = R.id.ll_bottom
                }
            }
            isEnabled = false
        }

        findViewById<QMUIAlphaImageButton>(R.id.qib_redo).apply {
            isEnabled = false
            setOnClickListener {
                // qib_redo steps one entry back in the history and disables itself at index 0,
                // while qib_undo becomes usable to step forward. With [A, B, C] at index 2, a tap
                // shows B at index 1.
                currentIndex--
                if (currentIndex == 0) isEnabled = false
                this@EditFilterActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = true
                this@EditFilterActivity.findViewById<MagicImageView>(R.id.magic_image).run {
                    setImageBitmap(recordBitmaps[currentIndex])
                    g()
                }
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_undo).setOnClickListener {
            // qib_undo steps one entry forward and disables itself on the last entry. With [A, B,
            // C] at index 1, a tap shows C and disables the button.
            currentIndex++
            if (currentIndex == recordBitmaps.size - 1) {
                findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = false
            }
            findViewById<QMUIAlphaImageButton>(R.id.qib_redo).isEnabled = true
            findViewById<MagicImageView>(R.id.magic_image).run {
                setImageBitmap(recordBitmaps[currentIndex])
                g()
            }
        }
        // Pressing shows image_original, which is sized to match the preview, and releasing hides
        // it. Returning false leaves the event to the button's own handling.
        findViewById<QMUIAlphaImageButton>(R.id.qib_contrast).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> findViewById<ImageView>(R.id.image_original).visibility = View.VISIBLE
                MotionEvent.ACTION_UP -> findViewById<ImageView>(R.id.image_original).visibility = View.GONE
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Drops any entries after currentIndex and then appends the new bitmap, so stepping back and
     * applying a filter discards the steps that were stepped over. With [A, B, C] at index 0 and a
     * new D, the list becomes [A, D] at index 1; qib_redo can step back, and qib_undo is disabled
     * at the end.
     */
    private fun pushHistory(bitmap: Bitmap) {
        if (currentIndex < recordBitmaps.size - 1) {
            recordBitmaps.removeAll(recordBitmaps.subList(currentIndex + 1, recordBitmaps.size))
        }
        recordBitmaps.add(bitmap)
        currentIndex = recordBitmaps.size - 1
        findViewById<QMUIAlphaImageButton>(R.id.qib_redo).isEnabled = true
        findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = false
    }

    private fun applyFilterAndSave() {
        if (hasPicture) {
            // Nothing has loaded yet, or loading failed, so there is no picture to pass on.
            if (recordBitmaps.isEmpty()) return
            // With no filter chosen, the current history entry is passed on unchanged, without
            // adding a history step.
            if (findViewById<MagicImageView>(R.id.magic_image).filterType == b.NONE) {
                PuzzleOptions.secondBitmap = recordBitmaps[currentIndex]
                resultLauncher?.run {
                    launch(Intent(this@EditFilterActivity, EditSaveActivity::class.java))
                }
                return
            }
            showLoading("")
            // The work runs off the main thread: after i() the code waits one second before
            // reading the view's bitmap, then switches to the UI thread to record the bitmap and
            // launch the save screen.
            thread {
                hideLoading()
                findViewById<MagicImageView>(R.id.magic_image).i()
                Thread.sleep(1000L)

                runOnUiThread {
                    val bitmap = findViewById<MagicImageView>(R.id.magic_image).bitmap
                    pushHistory(bitmap)
                    // Reads through currentIndex, which pushHistory has just set to the new last
                    // entry.
                    PuzzleOptions.secondBitmap = recordBitmaps[currentIndex]
                    resultLauncher?.run {
                        launch(Intent(this@EditFilterActivity, EditSaveActivity::class.java))
                    }
                }
            }
        } else {
            // In edit-in-place mode, confirming with no filter closes the screen without setting a
            // result and leaves PuzzleOptions.firstBitmap unchanged.
            if (findViewById<MagicImageView>(R.id.magic_image).filterType == b.NONE) {
                finish()
                return
            }
            showLoading("")
            thread {
                findViewById<MagicImageView>(R.id.magic_image).i()
                Thread.sleep(1000L)

                // Replaces the shared first bitmap with the filtered one; the caller learns of
                // this through RESULT_OK.
                PuzzleOptions.firstBitmap = findViewById<MagicImageView>(R.id.magic_image).bitmap
                runOnUiThread {
                    hideLoading()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    private fun showPreviewLayout() {
        findViewById<MagicImageView>(R.id.magic_image).setZOrderOnTop(false)
        // Posting delays the sizing until fl_picture has been laid out, so its measured width and
        // height are available.
        findViewById<FrameLayout>(R.id.fl_picture).post {
            findViewById<MagicImageView>(R.id.magic_image).run {
                val layoutParams = layoutParams
                val bitmapRatio = PuzzleOptions.firstBitmap.run {
                    width.toFloat() / height
                }
                val imageViewRatio = this@EditFilterActivity.findViewById<FrameLayout>(R.id.fl_picture).run {
                    width.toFloat() / height
                }
                // Fits the bitmap inside the frame and keeps its aspect ratio: a wider bitmap
                // fills the frame's width, a taller one its height. A 2000x1000 bitmap (ratio 2.0)
                // in a 1080x1440 frame (ratio 0.75) gets 1080x540; a 1000x2000 bitmap (ratio 0.5)
                // gets 720x1440.
                if (bitmapRatio > imageViewRatio) {
                    layoutParams.width = this@EditFilterActivity.findViewById<FrameLayout>(R.id.fl_picture).width
                    layoutParams.height = (layoutParams.width / bitmapRatio).toInt()
                } else {
                    layoutParams.width =
                        (bitmapRatio * this@EditFilterActivity.findViewById<FrameLayout>(R.id.fl_picture).height).toInt()
                    layoutParams.height = this@EditFilterActivity.findViewById<FrameLayout>(R.id.fl_picture).height
                }
                setLayoutParams(layoutParams)
                setImageBitmap(PuzzleOptions.firstBitmap)

                // image_original takes the same size and PuzzleOptions.firstBitmap, so when the
                // contrast button shows it, it covers the preview exactly.
                this@EditFilterActivity.findViewById<ImageView>(R.id.image_original).run {
                    getLayoutParams().apply {
                        width = layoutParams.width
                        height = layoutParams.height
                        this@EditFilterActivity.findViewById<ImageView>(R.id.image_original).layoutParams = this
                        this@EditFilterActivity.findViewById<ImageView>(R.id.image_original)
                            .setImageBitmap(PuzzleOptions.firstBitmap)
                    }
                }
            }
        }
    }
}
