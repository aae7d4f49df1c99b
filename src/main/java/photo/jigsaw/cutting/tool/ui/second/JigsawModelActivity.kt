/*
 * Lets the user choose a puzzle layout and then the photos for it. A horizontal tab list picks the
 * piece count, and the matching layouts fill a three-column grid. Tapping a layout stores its fill
 * type, area count and amount in local variables captured by the click listener and the picker
 * callback. The app then asks for storage permission and opens the media picker for exactly that
 * many photos. On success, those values and the chosen paths go to JigsawActivity and this screen
 * closes.
 */
package photo.jigsaw.cutting.tool.ui.second

import android.Manifest
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_jigsaw_model.*
import picker.media.core.lib.options.PickerOptions
import photo.image.spell.puzzleplug.PuzzleLayout
import photo.image.spell.puzzleplug.free.FreeLayoutItem
import photo.image.spell.puzzleplug.layout.slant.SlantLayoutHelper
import photo.image.spell.puzzleplug.layout.slant.SlantLayoutItem
import photo.image.spell.puzzleplug.layout.straight.StraightLayoutHelper
import photo.image.spell.puzzleplug.layout.straight.StraightLayoutItem
import photo.jigsaw.cutting.tool.R
import photo.jigsaw.cutting.tool.ad.AdActivity
import photo.jigsaw.cutting.tool.adapter.JigsawModelAdapter
import photo.jigsaw.cutting.tool.adapter.MbtypeAdapter
import photo.jigsaw.cutting.tool.util.PermissionUtils
import photo.select.media.pickerplug.result.contract.MediaPickerContract

class JigsawModelActivity : AdActivity() {
    private lateinit var pickerMedia: ActivityResultLauncher<PickerOptions>
    private lateinit var mAdapter: JigsawModelAdapter
    private lateinit var mbAdapter: MbtypeAdapter

    override fun getLayoutId(): Int = R.layout.activity_jigsaw_model

    override fun init() {
        topbar.setTitle("九宫格拼图")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // These stay -1 until a layout is tapped. The picker callback reads whatever the most
        // recent tap stored.
        var fillType = -1
        var areaCount = -1
        var amount = -1

        // The launcher is registered in init, before any click can launch it. Cancelled or failed
        // picks leave the screen open.
        pickerMedia = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isSuccess) {
                JigsawActivity.show(this, fillType, areaCount, amount, result.paths)
                finish()
            }
        }

        rv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        mbAdapter = MbtypeAdapter()
        rv.adapter = mbAdapter
        mbAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Marks the tab as selected and replaces the grid with that tab's layouts.
                mbAdapter.selectedPosition = position
                loadLayouts(position)
            }

        })
        mAdapter = JigsawModelAdapter()
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                mAdapter.selectedPosition = position
                val item = mAdapter.selectedItem
                when (item) {
                    is SlantLayoutItem -> {
                        // amount is set only for slant and straight items, so any other item type
                        // leaves the value from an earlier tap.
                        amount = item.amount
                    }
                    is StraightLayoutItem -> {
                        amount = item.amount
                    }
                }
                // A FreeLayoutItem gives fillType 0 and every other layout gives 1.
                fillType = if (item is FreeLayoutItem) 0 else 1
                areaCount = item.areaCount
                // Only onGranted is handled, so if permission is refused no picker opens.
                PermissionUtils.requestPermissions(activity,
                    object : PermissionUtils.Callback {
                        override fun onGranted() {
                            pickerMedia.launch(
                                PickerOptions().apply {
                                    applyDefaults()
                                    // Minimum and maximum are both the layout's area count, so a
                                    // 4-area layout needs exactly 4 photos.
                                    setMaxSelectCount(areaCount)
                                    setMinSelectCount(areaCount)
                                }
                            )
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }

        })
        recycler_jigsaw.layoutManager = GridLayoutManager(this, 3)
        (recycler_jigsaw.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_jigsaw.adapter = mAdapter

        // Starts on tab 7, the nine-piece straight layouts.
        mbAdapter.selectedPosition = 7
        loadLayouts(7) //默认加载7栏数据
    }

    /**
     * Tabs 0 to 5 map to piece counts 2 to 7 and list slant layouts before straight ones. Tabs 6
     * and 7 map to 8 and 9 pieces with straight layouts only. Any other position yields an empty
     * list. setNewInstance replaces the grid's data rather than appending to it.
     */
    private fun loadLayouts(position: Int) {
        val layouts: MutableList<PuzzleLayout?> = ArrayList()
        when (position) {
            0 -> {
                layouts.addAll(SlantLayoutHelper.getAllThemeLayout(2))
                layouts.addAll(StraightLayoutHelper.getAllThemeLayout(2))
            }
            1 -> {
                layouts.addAll(SlantLayoutHelper.getAllThemeLayout(3))
                layouts.addAll(StraightLayoutHelper.getAllThemeLayout(3))
            }
            2 -> {
                layouts.addAll(SlantLayoutHelper.getAllThemeLayout(4))
                layouts.addAll(StraightLayoutHelper.getAllThemeLayout(4))
            }
            3 -> {
                layouts.addAll(SlantLayoutHelper.getAllThemeLayout(5))
                layouts.addAll(StraightLayoutHelper.getAllThemeLayout(5))
            }
            4 -> {
                layouts.addAll(SlantLayoutHelper.getAllThemeLayout(6))
                layouts.addAll(StraightLayoutHelper.getAllThemeLayout(6))
            }
            5 -> {
                layouts.addAll(SlantLayoutHelper.getAllThemeLayout(7))
                layouts.addAll(StraightLayoutHelper.getAllThemeLayout(7))
            }
            6 -> {
                layouts.addAll(StraightLayoutHelper.getAllThemeLayout(8)) //开始添加直格拼图数据
            }
            7 -> {
                layouts.addAll(StraightLayoutHelper.getAllThemeLayout(9)) //开始添加直格拼图数据
            }
        }
        mAdapter.setNewInstance(layouts)

    }
}
