/*
 * Lets the user pick one image, either from a grid of device media or straight from the camera,
 * optionally crops it to a square and compresses it, then returns the result to the caller as a
 * Serializable list. A caller starts it through openPictureSelector, whose flags handIntent reads
 * before getLayoutId picks the layout, so camera mode gets an empty transparent screen and skips
 * the grid setup in init. Grid mode asks for storage permission, loads folders through
 * readLocalMedia and sends a tapped picture to startCrop, compressImage or onResult, in that order
 * of preference. Camera and crop results come back through onActivityResult, where cameraPath,
 * saved across recreation, ties the capture to its file.
 */
package com.quavimex.android.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.annotation.UiThread
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.view.WindowManager

import com.quavimex.android.R
import com.quavimex.android.crop.UCropMulti
import com.quavimex.android.dialog.LoadingDialog
import com.quavimex.android.imagepicker.adapter.PictureAlbumDirectoryAdapter
import com.quavimex.android.imagepicker.adapter.PictureImageGridAdapter
import com.quavimex.android.imagepicker.config.PictureMimeType
import com.quavimex.android.imagepicker.decoration.GridSpacingItemDecoration
import com.quavimex.android.imagepicker.entity.LocalMedia
import com.quavimex.android.imagepicker.entity.LocalMediaFolder
import com.quavimex.android.imagepicker.widget.FolderPopWindow
import com.quavimex.android.utils.DoubleUtils
import com.quavimex.android.utils.ToastUtil
import com.quavimex.dating.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vise.xsnow.permission.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_picture_selector.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class PictureSelectorActivity : BaseActivity() {

    /**
     * Created lazily on first use and bound to this activity, so the permission requests in
     * handIntent, onTakePhoto and init share one instance.
     */
    private val rxPermissions: RxPermissions by lazy {
        RxPermissions(this@PictureSelectorActivity)
    }

    /**
     * True when launched straight into the camera. It changes the layout, the theme, the close
     * animation and how denials and cancels end the activity.
     */
    private var camera = false
    /**
     * Crop wins over compression wherever both are checked; compression is still applied
     * afterwards to crop results through handlerResult.
     */
    private var enableCrop = false
    private var enableCompress = false
    private val imageSpanCount: Int = 4
    private lateinit var mediaLoader: LocalMediaLoader
    private lateinit var folderWindow: FolderPopWindow
    private var outputCameraPath: String = ""
    /**
     * Absolute path of the file the camera app writes into. It is set just before the capture
     * starts and read back in the 909 branch of onActivityResult.
     */
    private var cameraPath: String = ""
    private var compressSavePath: String = ""
    /**
     * Passed to Luban's ignoreBy as the size threshold below which a file is left uncompressed.
     */
    private var minimumCompressSize = 100
    /**
     * Created on the first showDialog(true) and reused afterwards.
     */
    private var loadding: LoadingDialog? = null

    private val mimeType = PictureMimeType.ofImage()
    private var foldersList: List<LocalMediaFolder> = ArrayList()
    /**
     * The list bound to the grid. readLocalMedia replaces it only when a new query returns at
     * least as many images.
     */
    private var images: List<LocalMedia> = ArrayList<LocalMedia>()
    private lateinit var adapter: PictureImageGridAdapter
    /**
     * Restores cameraPath first, because the camera app may run long enough for this activity to
     * be recreated before its result arrives.
     */
    override fun handIntent(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString(CAMERA_PATH_KEY) ?: ""
        }
        if (intent != null) {
            camera = intent.getBooleanExtra(CAMERA_FLAG, false)
            enableCrop = intent.getBooleanExtra(CUT_FLAG, false)
            enableCompress = intent.getBooleanExtra(COMPRESS_FLAG, true)
        }
        if (camera) {
            setTheme(R.style.TransparentTheme)
            // Only on a fresh start; a recreated activity is already waiting for the capture and
            // must not open the camera a second time.
            if (savedInstanceState == null) {
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe({ b ->
                    if (b) {
                        onTakePhoto()
                    } else {
                        ToastUtil.showToast(this@PictureSelectorActivity, getString(R.string.picture_camera))
                        closeActivity()
                    }
                }, { })
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CAMERA_PATH_KEY, cameraPath)
    }

    /**
     * Runs after storage permission in camera mode. In grid mode a denied camera permission only
     * shows a toast and leaves the picker open.
     */
    private fun onTakePhoto() {
        rxPermissions.request(Manifest.permission.CAMERA).subscribe({ aBoolean ->
            if (aBoolean) {
                startCamera()
            } else {
                ToastUtil.showToast(this@PictureSelectorActivity, getString(R.string.picture_camera))
                if (camera) {
                    closeActivity()
                }
            }
        }, { })
    }

    private fun startCamera() {
        // The double-click guard is bypassed in camera mode, so the automatic launch right after
        // the permission grant is never swallowed.
        if (!DoubleUtils.isFastDoubleClick() || camera) {
            startOpenCamera()
        }
    }

    override fun getLayoutId(): Int {
        return if (camera) {
            R.layout.picture_empty
        } else {
            R.layout.activity_picture_selector
        }
    }

    /**
     * Camera mode returns at once because picture_empty has none of the views set up below.
     */
    override fun init(savedInstanceState: Bundle?) {
        if (camera) {
            return
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.addLeftBackImageButton().setOnClickListener { closeActivity() }
        val centerView = topbar.setTitle(R.string.picture_camera_roll)
        centerView.setTypeface(Typeface.DEFAULT_BOLD)
        // Tapping the title toggles the folder popup, which opens only once some images have
        // loaded. folderWindow is assigned below, before any tap can arrive.
        centerView.setOnClickListener {
            if (folderWindow.isShowing) {
                folderWindow.dismiss()
            } else {
                if (images != null && images.size > 0) {
                    folderWindow.showAsDropDown(topbar)
                }
            }
        }
        val ours = this
        folderWindow = FolderPopWindow(ours, mimeType)
        folderWindow.setPictureTitleView(centerView)
        // Choosing a folder retitles the bar and rebinds the grid to that folder's images.
        folderWindow.setOnItemClickListener(PictureAlbumDirectoryAdapter.OnItemClickListener { name, images ->
            topbar.setTitle(name)
            adapter.bindImagesData(images)
            folderWindow.dismiss()
        })
        picture_recycler.setHasFixedSize(true)
        picture_recycler.addItemDecoration(GridSpacingItemDecoration(imageSpanCount,
                QMUIDisplayHelper.dp2px(ours, 2), false))//有多少间隔
        picture_recycler.setLayoutManager(GridLayoutManager(ours, imageSpanCount))
        adapter = PictureImageGridAdapter(ours)

        // Only onPictureClick acts, so one tap ends the picking.
        adapter.setOnPhotoSelectChangedListener(object : PictureImageGridAdapter.OnPhotoSelectChangedListener {
            override fun onTakePhoto() {
            }

            // Example: with crop and compress both true, the picture goes to startCrop, and the
            // crop result later passes through handlerResult into compressImage.
            override fun onPictureClick(media: LocalMedia, position: Int) {
                if (enableCrop) {
                    startCrop(arrayListOf(media.path))
                } else if (enableCompress) {
                    compressImage(arrayListOf(media))
                } else {
                    onResult(arrayListOf(media))
                }
            }

            override fun onChange(selectImages: List<LocalMedia>) {

            }
        })
        picture_recycler.setAdapter(adapter)
        mediaLoader = LocalMediaLoader(this, mimeType, false, 0, 0)
        // Media is read only after storage access is granted; a denial leaves the grid empty with
        // a toast.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(o: Any) {
                        // The permission request emits a Boolean, so this cast holds for every
                        // grant result.
                        val granted = o as Boolean
                        if (granted) {
                            showDialog(true)
                            readLocalMedia()
                        } else {
                            ToastUtil.showToast(this@PictureSelectorActivity, getString(R.string.picture_jurisdiction))
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * The first folder is marked checked and supplies the grid. Example: if the grid holds 120
     * images and a later query's first folder has 100, images stays at 120 and the popup keeps its
     * old folders. The grid is rebound and the dialog dismissed even when no folders come back.
     */
    private fun readLocalMedia() {
        mediaLoader.loadAllMedia(LocalMediaLoader.LocalMediaLoadListener { folders ->
            if (folders.size > 0) {
                foldersList = folders
                val folder = folders[0]
                folder.isChecked = true
                val localImg = folder.images
                // 查询结果不少于当前列表时才替换
                if (localImg.size >= images.size) {
                    images = localImg
                    folderWindow.bindFolder(folders)
                }
            }
            if (adapter != null) {
                if (images == null) {
                    images = ArrayList<LocalMedia>()
                }
                adapter.bindImagesData(images)
            }
            showDialog(false)
        })
    }

    /**
     * Showing is skipped while the dialog is already visible, so repeated true calls do not stack
     * dialogs; false before any dialog exists does nothing.
     */
    @UiThread
    private fun showDialog(showDialog: Boolean) {
        if (showDialog) {
            if (loadding == null) {
                loadding = LoadingDialog(this)
            }
            if (!loadding!!.isShowing) {
                loadding!!.show()
            }
        } else {
            loadding?.dismiss()
        }
    }

    /**
     * Builds a 1:1 crop of the first path in the list. The output goes into the disk cache
     * directory, named with the current millisecond time plus the source's image suffix, so
     * repeated crops do not overwrite each other.
     */
    private fun startCrop(list: ArrayList<String>) {
        val options = UCropMulti.Options()
        val toolbarColor = ContextCompat.getColor(this, R.color.bar_grey)
        val statusColor = ContextCompat.getColor(this, R.color.bar_grey)
        val titleColor = ContextCompat.getColor(this, R.color.white)
        options.setToolbarColor(toolbarColor)
        options.setStatusBarColor(statusColor)
        options.setToolbarWidgetColor(titleColor)

        options.setCircleDimmedLayer(false)
        options.setShowCropFrame(true)// 是否显示裁剪边框 true为方形边框
        options.setDragFrameEnabled(true)// 是否可拖动裁剪框
        options.setShowCropGrid(false)
        options.setScaleEnabled(true)
        options.setRotateEnabled(true)
        options.setHideBottomControls(true)
        options.setCompressionQuality(100)
        options.setCutListData(list)
        options.setFreeStyleCropEnabled(false)
        val s = if (list.size > 0) list[0] else ""
        // A remote source is parsed as a URI; anything else is treated as a local file path.
        val http = PictureMimeType.isHttp(s)
        val suffix = PictureMimeType.getLastImgType(s)
        val uCrop = UCropMulti.of(if (http) Uri.parse(s) else Uri.fromFile(File(s)),
                Uri.fromFile(File(PictureFileUtils.getDiskCacheDir(this),
                        System.currentTimeMillis().toString() + suffix
                )))
        uCrop.withAspectRatio(1f, 1f)
                .withMaxResultSize(0, 0)
                .withOptions(options)
                .start(this)
    }

    /**
     * Dispatches on resultCode first and requestCode second, so codes not matched here are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // 909 is the request code startOpenCamera uses. The media scan broadcast makes the
                // new photo visible to other apps, and the EXIF rotation is written back before
                // the file is cropped or compressed.
                909 -> {
                    val cameraFile = File(cameraPath)
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)))
                    val bt = PictureFileUtils.readPictureDegree(cameraFile.absolutePath)
                    rotateImage(bt, cameraFile)
                    val media = LocalMedia()
                    media.path = (cameraPath)
                    val pictureType = PictureMimeType.createImageType(cameraPath)
                    media.pictureType = pictureType
                    media.duration = 0
                    media.mimeType = mimeType
                    if (enableCrop) {
                        startCrop(arrayListOf(cameraPath))
                    } else {
                        val list = ArrayList<LocalMedia>()
                        if (enableCompress) {
                            list.add(media)
                            compressImage(list)
                        } else {
                            list.add(media)
                            onResult(list)
                        }
                    }
                }
                // Each crop output becomes a LocalMedia with isCut set, so compressImage later
                // reads cutPath instead of the original path.
                609 -> {
                    val medias = ArrayList<LocalMedia>()
                    if (data != null) {
                        val output = UCropMulti.getOutput(data)
                        if (output != null) {
                            for (cutInfo in output) {
                                val media = LocalMedia()
                                val pictureType = PictureMimeType.createImageType(cutInfo.path)
                                media.isCut = true
                                media.path = cutInfo.path
                                media.cutPath = cutInfo.cutPath
                                media.pictureType = pictureType
                                media.mimeType = mimeType
                                medias.add(media)
                            }
                        }
                    }
                    handlerResult(medias)
                }
            }
            // 0 is Activity.RESULT_CANCELED. Camera mode has no grid to fall back to, so it
            // closes; grid mode stays open.
            0 -> {
                if (camera) {
                    closeActivity()
                }
            }
            // 96 is read as a crop error, with the Throwable carried under the
            // "com.quavimex.android.Error" extra.
            96 -> {
                val throwable = data?.getSerializableExtra("com.quavimex.android.Error") as Throwable
                ToastUtil.showToast(this, throwable.message)
            }
        }
    }

    /**
     * to open camera for get capture
     */
    private fun startOpenCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without an app that handles image capture nothing happens, and cameraPath keeps its
        // previous value.
        if (cameraIntent.resolveActivity(packageManager) != null) {
            val cameraFile = PictureFileUtils.createCameraFile(this, 1
                    , "", ".JPEG")
            // Stored before the launch, so the 909 branch knows which file to read.
            cameraPath = cameraFile.absolutePath
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, parUri(cameraFile))
            startActivityForResult(cameraIntent, 909)
        }
    }

    /**
     * pars uri
     */
    private fun parUri(cameraFile: File): Uri {
        val imageUri: Uri
        val authority = packageName + ".provider"
        if (Build.VERSION.SDK_INT > 23) {
            imageUri = FileProvider.getUriForFile(this, authority, cameraFile)
        } else {
            imageUri = Uri.fromFile(cameraFile)
        }
        return imageUri
    }

    /**
     * Final step for crop results, with the same compress-or-return choice that onPictureClick
     * makes.
     */
    private fun handlerResult(result: List<LocalMedia>) {
        if (enableCompress) {
            compressImage(result)
        } else {
            onResult(result)
        }
    }

    /**
     * i counts onStart callbacks and acts as the index of the file being compressed. Example with
     * one item: onStart moves i from -1 to 0, and onSuccess sees 0 == size - 1, so it records the
     * compressed path on result[0] and returns the list. On error the list is returned unchanged.
     */
    private fun compressImage(result: List<LocalMedia>) {
        showDialog(true)
        var i = -1
        val cache = Luban.with(this)
        for (media in result) {
            // Cropped items are compressed from their crop output, not from the source image.
            val path = if (media.isCut) media.cutPath else media.path
            cache.load(path)
        }
        cache.ignoreBy(minimumCompressSize)
                .setTargetDir(compressSavePath)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        i++
                    }

                    override fun onSuccess(file: File?) {
                        if (i == result.size - 1) {
                            showDialog(false)
                            if (file != null) {
                                val media = result[i]
                                // An http path counts as not compressed and gets an empty
                                // compressPath.
                                val http = PictureMimeType.isHttp(file.absolutePath)
                                media.isCompressed = !http
                                media.compressPath = if (http) "" else file.absolutePath
                            }
                            onResult(result)
                        }
                    }

                    override fun onError(e: Throwable) {
                        showDialog(false)
                        onResult(result)
                    }
                }).launch()
    }

    /**
     * 图片回调方法
     */
    private fun onResult(images: List<LocalMedia>?) {
        val intent = Intent()
        intent.putExtra("extra_result_media", images as Serializable)
        setResult(RESULT_OK, intent)
        closeActivity()
    }

    /**
     * In camera mode the transparent screen leaves with a fade instead of the default transition.
     */
    private fun closeActivity() {
        finish()
        if (camera) {
            overridePendingTransition(0, R.anim.fade_out)
        }
    }

    /**
     * Does nothing for a degree of 0. Otherwise it decodes at inSampleSize 2, so a 4000x3000 photo
     * becomes 2000x1500 before it is rotated and written over the original file. Exceptions are
     * printed, and the flow continues with whatever is in the file.
     */
    private fun rotateImage(degree: Int, file: File) {
        if (degree > 0) {
            // 旋转图片
            try {
                val opts = BitmapFactory.Options()
                opts.inSampleSize = 2
                val bitmap = PictureFileUtils.rotaingImageView(degree, BitmapFactory.decodeFile(file.absolutePath, opts))
                PictureFileUtils.saveBitmapFile(bitmap, file)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {
        const val CUT_FLAG = "CUT_FLAG"
        const val COMPRESS_FLAG = "COMPRESS_FLAG"
        const val CAMERA_FLAG = "CAMERA_FLAG"
        private const val CAMERA_PATH_KEY = "camera_path"
        /**
         * Starts the picker with request code 188, so the caller matches 188 in onActivityResult
         * and reads "extra_result_media". compress defaults to true, matching the default in
         * handIntent.
         */
        fun openPictureSelector(activity: Activity, cut: Boolean, camera: Boolean = false, compress: Boolean = true) {
            activity.startActivityForResult(Intent(activity, PictureSelectorActivity::class.java)
                    .putExtra(CUT_FLAG, cut)
                    .putExtra(COMPRESS_FLAG, compress)
                    .putExtra(CAMERA_FLAG, camera)
                    , 188)
        }


    }
}
