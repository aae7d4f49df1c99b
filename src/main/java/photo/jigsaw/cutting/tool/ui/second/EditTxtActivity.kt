/*
 * Lets the user place text on PuzzleOptions.firstBitmap. The bitmap is scaled to fit the
 * fl_picture frame, and a StickerView of the same size sits on top of it. The typeface list, color
 * list, color-picker dialog and alpha seek bar each push their value onto the current sticker when
 * it is an e_2. Picking such a sticker pulls its typeface and alpha back into those controls. The
 * textColor field, the selected typeface and the seek bar progress are also read when new text is
 * added, so new text matches the controls. On confirm, the activity either closes at once or
 * merges the StickerView's k() output into firstBitmap and returns RESULT_OK.
 */
package photo.jigsaw.cutting.tool.ui.second

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.e_2
import com.zero.magicshow.stickers.f_2
import kotlin.concurrent.thread
import photo.jigsaw.cutting.tool.R
import photo.jigsaw.cutting.tool.ad.AdActivity
import photo.jigsaw.cutting.tool.adapter.PictureColorAdapter
import photo.jigsaw.cutting.tool.adapter.TypefaceAdapter
import photo.jigsaw.cutting.tool.util.BitmapUtils
import photo.jigsaw.cutting.tool.util.PuzzleOptions
import photo.jigsaw.cutting.tool.view.ColorPickerDialog

/**
 * 图片加文字Activity
 */
class EditTxtActivity : AdActivity() {

    private lateinit var typefaceAdapter: TypefaceAdapter

    private lateinit var colorAdapter: PictureColorAdapter
    /**
     * Starts as cyan (0, 255, 255). Both the color list and the picker dialog overwrite it, and
     * showTextInput reads it, so new text uses the last color picked.
     */
    private var textColor = Color.rgb(0, 255, 255)

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_txt
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("文字")
        findViewById<QMUIAlphaImageButton>(R.id.btn_back).setOnClickListener {
            finish()
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_ensure).setOnClickListener {
            // When t() returns true, nothing is merged and no result is set, so the caller gets
            // the default RESULT_CANCELED.
            if (findViewById<StickerView>(R.id.sticker).t()) {
                finish()
            } else {
                saveAndFinish()
            }
        }

        // This check runs after the back and confirm buttons are wired, so they still work.
        // Returning here skips the layout and listener setup, which both read firstBitmap.
        if (PuzzleOptions.firstBitmap == null) {
            finish()
            return
        }

        adjustPictureLayout()
        setupListeners()


    }

    /**
     * 保存图片
     */
    fun saveAndFinish() {
        // The steps run in a fixed order: lock the StickerView, then merge k() into firstBitmap,
        // then report RESULT_OK, then close.
        findViewById<QMUITopBarLayout>(R.id.topbar).post {
            findViewById<StickerView>(R.id.sticker).setLocked(true)
            //加贴纸
            PuzzleOptions.firstBitmap = BitmapUtils.overlayBitmaps(
                PuzzleOptions.firstBitmap, findViewById<StickerView>(R.id.sticker).k()
            )
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Each read builds a new list: white, black, then the 19 hex colors below, 21 entries in all.
     */
    private val colorList: ArrayList<Int>
        private get() {

            val colorList: ArrayList<Int> = ArrayList()
            colorList.add(Color.parseColor("#ffffff"))
            colorList.add(Color.parseColor("#000000"))
            val colorsRGB = arrayOf(
                "#f44336", "#e91e63", "#9c27b0", "#673ab7",

                "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4",

                "#009688", "#4caf50", "#8bc34a", "#cddc39",

                "#ffeb3b", "#ffc107", "#ff9800", "#ff5722",

                "#795548", "#9e9e9e", "#607d8b"
            )
            for (color in colorsRGB) {
                colorList.add(Color.parseColor(color))
            }

            return colorList
        }

    /***
     * 按图片比例调整图片和StickerView的宽高，使其适配flPicture
     */
    private fun adjustPictureLayout() {
        // Posted so that fl_picture has been laid out. Before layout its width and height are 0,
        // and frameRatio would be NaN or infinite.
        findViewById<FrameLayout>(R.id.fl_picture).post {
            val pictureParams = findViewById<ImageView>(R.id.image).layoutParams
            val pictureRatio =
                PuzzleOptions.firstBitmap.width / PuzzleOptions.firstBitmap.height.toFloat()
            val frameRatio =
                findViewById<FrameLayout>(R.id.fl_picture).width / findViewById<FrameLayout>(R.id.fl_picture).height.toFloat()
            // A picture wider than the frame fills the frame's width; otherwise it fills the
            // height. Example: a 2000x1000 bitmap (ratio 2.0) in a 1080x1500 frame (ratio 0.72)
            // becomes 1080x540. A 1000x2000 bitmap (ratio 0.5) becomes 750x1500.
            if (pictureRatio > frameRatio) {
                pictureParams.width = findViewById<FrameLayout>(R.id.fl_picture).width
                pictureParams.height =
                    (findViewById<FrameLayout>(R.id.fl_picture).width / pictureRatio).toInt()
            } else {
                pictureParams.width = (findViewById<FrameLayout>(R.id.fl_picture).height * pictureRatio).toInt()
                pictureParams.height = findViewById<FrameLayout>(R.id.fl_picture).height
            }

            findViewById<ImageView>(R.id.image).layoutParams = pictureParams
            findViewById<ImageView>(R.id.image)
                .setImageBitmap(PuzzleOptions.firstBitmap)
            // The StickerView gets exactly the image's display size, so the stickers line up with
            // the picture they are merged onto.
            val stickerParams = findViewById<StickerView>(R.id.sticker).layoutParams
            stickerParams.width = pictureParams.width
            stickerParams.height = pictureParams.height

            findViewById<StickerView>(R.id.sticker).layoutParams = stickerParams


        }
    }

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        // 初始化字体选择
        typefaceAdapter = TypefaceAdapter()
        typefaceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // The sticker is only changed when setSelectedPosition returns true.
                if (typefaceAdapter.setSelectedPosition(position)
                ) {
                    val sticker: Sticker? =
                        findViewById<StickerView>(R.id.sticker).currentSticker
                    if (sticker is e_2) {
                        // Applies the chosen typeface, then calls J() and invalidates the view so
                        // it redraws with the change.
                        sticker.O(typefaceAdapter.getItem(position))
                        sticker.J()
                        findViewById<StickerView>(R.id.sticker).invalidate()
                    }
                }
            }
        })
        val tfRecycler: RecyclerView = findViewById(R.id.recycler_typeface)
        tfRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (tfRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        tfRecycler.adapter = typefaceAdapter


        // 初始化颜色选择
        val colorRecycler = findViewById<RecyclerView>(R.id.recycler_picture_color)
        colorRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        colorAdapter = PictureColorAdapter()
        colorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val color: Int = colorAdapter.getItem(position)
                // Stored even when no e_2 is selected, so the next added text still picks up this
                // color.
                textColor = color
                colorAdapter.setSelectedPosition(position)
                val sticker: Sticker? =
                    findViewById<StickerView>(R.id.sticker).currentSticker
                if (sticker is e_2) {
                    sticker.N(textColor)
                    findViewById<StickerView>(R.id.sticker).invalidate()
                }
            }
        })


        findViewById<QMUIAlphaImageButton>(R.id.btn_color_picker).setOnClickListener {
            ColorPickerDialog(false)
                .setColor(Color.WHITE)
                .setOnColorListener(object : ColorPickerDialog.OnColorListener() {
                    override fun onEnsure(color: Int) {
                        // Passes NO_POSITION as the list selection, because this color did not
                        // come from the list.
                        colorAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
                        textColor = color
                        val sticker = findViewById<StickerView>(R.id.sticker).currentSticker
                        if (sticker is e_2) {
                            sticker.N(textColor)
                            findViewById<StickerView>(R.id.sticker).invalidate()
                        }
                    }
                })
                .show(supportFragmentManager, "COLOR_SELECT")
        }

        // The data is set before the adapter is attached to its RecyclerView.
        colorAdapter.setNewInstance(colorList)
        //添加颜色选择器
        colorRecycler.adapter = colorAdapter

        //移动控件调透明度
        findViewById<SeekBar>(R.id.sb_alpha).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label follows the thumb on every change, but the sticker is only updated
                // once the drag stops.
                findViewById<TextView>(R.id.tv_alpha).text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val sticker: Sticker? =
                    findViewById<StickerView>(R.id.sticker).currentSticker
                if (sticker is e_2) {
                    // Maps progress to progress * 2 + 55. Progress 0 gives 55, 50 gives 155 and
                    // 100 gives 255.
                    sticker.K(findViewById<SeekBar>(R.id.sb_alpha).progress * 2 + 55)
                    findViewById<StickerView>(R.id.sticker).invalidate()
                }
            }
        })

        // 贴纸的点击监听
        findViewById<StickerView>(R.id.sticker).setOnCheckStickerListener(object : StickerView.e_2 {
            // When the reported sticker is an e_2, its I() value selects the typeface in the list,
            // and its F() value sets the seek bar.
            override fun a(sticker: Sticker?) {
                if (sticker is e_2) {
                    typefaceAdapter.setSelectedItem(sticker.I())
                    // Reverses the seek bar mapping with integer division. 255 gives 100, 155
                    // gives 50, and 156 also gives 50.
                    findViewById<SeekBar>(R.id.sb_alpha).progress = (sticker.F() - 55) / 2
                }

            }
        })

        findViewById<QMUIAlphaImageButton>(R.id.btn_add_text).setOnClickListener { showTextInput() }

        loadTypefaces()
    }

    /**
     * 添加typeface到列表
     */
    private fun loadTypefaces() {
        // The loading indicator stays up until the UI-thread block below hides it, after all
        // typefaces are built.
        showLoading("")

        thread {
            val typefaceList: ArrayList<Typeface> = ArrayList()
            // Typeface.DEFAULT always sits at index 0, so the list is never empty even if the
            // asset folder is missing or empty.
            typefaceList.add(Typeface.DEFAULT)
            // assets.list can return null, hence the null check below. Every file under typeface/
            // is loaded in the order the list returns.
            val assetsList = assets.list("typeface")
            if (assetsList != null) {
                for (fileName in assetsList) {
                    typefaceList.add(Typeface.createFromAsset(assets, "typeface/$fileName"))
                }
            }

            // The adapter is only updated here on the main thread, because RecyclerView adapters
            // must not be changed from the worker thread.
            runOnUiThread {
                hideLoading()
                typefaceAdapter.setNewInstance(typefaceList)

            }
        }
    }

    /**
     * 显示输入框
     */
    private fun showTextInput() {
        val dialog = f_2(this)
        dialog.g(object : f_2.c {
            override fun b(dialog: f_2) {
                val textInput = dialog.b()
                // For null or empty input, a toast is shown and the dialog stays open for another
                // try.
                if (textInput == null || textInput.isEmpty()) {
                    Toast.makeText(this@EditTxtActivity, "请输入文字！", Toast.LENGTH_SHORT).show()

                } else {
                    dialog.dismiss()

                    // Passes the current textColor, the selected typeface and the same progress *
                    // 2 + 55 value as the seek bar, so the new text starts out matching the
                    // controls.
                    com.zero.magicshow.stickers.d_2.c(
                        findViewById<StickerView>(R.id.sticker),
                        textInput,
                        textColor,
                        typefaceAdapter.selectedItem,
                        findViewById<SeekBar>(R.id.sb_alpha).progress * 2 + 55
                    )

                }
            }
        })
        dialog.show()
    }
}
