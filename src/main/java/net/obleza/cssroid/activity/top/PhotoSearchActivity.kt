/*
 * Lets the user photograph or pick a car image, sends it through a trim screen and an analysis
 * task, and shows the ranked results one at a time with feedback and share controls. Control runs
 * as a chain of activity results. The camera (request 100) or the photo picker sets mImageUri.
 * PhotoTrimActivity (request 102) returns the trimmed Uri in mPickedUri. ImageSaveTask loads it
 * into onBitmapLoaded, which starts the analysis that reports back through onSuccess, onError or
 * onCancelled. mPhotoFile carries the capture's date and path from startCamera to the camera
 * result, and it is saved across recreation together with mImageUri and mStartMode.
 */
package net.obleza.cssroid.activity.top

import android.Manifest
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager

import app.api.core.SingleRequestTask.ResultListener
import app.api.core.UploadTask
import app.api.params.ToastUtil
import app.api.request.ImageSaveTask
import app.api.request.ImageSaveTask.BitmapListener

import photo.feedback.FeedbackPanel

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.activity.condition.NewAreaActivity
import net.obleza.cssroid.dto.BaseDto
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.MakerConditionDto
import net.obleza.cssroid.dto.PhotoAnalysisDto
import net.obleza.cssroid.dto.PhotoAnalysisResultDto
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment
import net.obleza.cssroid.managers.PhotoAnalysisManager
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.ui.LoadingImageView
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.CarTextSpans
import net.obleza.cssroid.util.DateUtils
import net.obleza.cssroid.util.ListCountReporter
import net.obleza.cssroid.util.MediaStoreUtils
import net.obleza.cssroid.util.MediaStoreUtils.ImageInfo
import net.obleza.cssroid.util.PermissionUtils
import net.obleza.cssroid.util.SnsShareUtil

/**
 * Acts as the listener for its own buttons, the bitmap load, the analysis task and alert dialogs,
 * so the callbacks below all read and write the fields that follow.
 */
class PhotoSearchActivity : BaseFragmentActivity(), View.OnClickListener, BitmapListener,
    ResultListener<PhotoAnalysisDto?>, AlertDialogFragment.AlertDialogResultListener {

    companion object {
        private val TAG = PhotoSearchActivity::class.java.simpleName
    }

    /**
     * Read once in onStart, where 0 opens the camera and 1 the photo picker; onStart then sets it
     * to -1 so that returning from another screen relaunches neither.
     */
    private var mStartMode = -1             // 初期起動モード
    /**
     * Uri given to the camera as its output or chosen in the picker; openTrimScreen passes it to
     * PhotoTrimActivity.
     */
    private var mImageUri: Uri? = null           // 撮影画像Uri
    /**
     * Trimmed image returned by PhotoTrimActivity; it is analysed, then deleted in onSuccess, in
     * onError for codes 103 and 104, and in onDestroy.
     */
    private var mPickedUri: Uri? = null

    /**
     * Set in onCreate before initViews, which disables the photo button when this is false.
     */
    private var mHasCamera = true                  // カメラを持っているか？

    private var mImageView: ImageView? = null            // プレビュー表示View
    /**
     * Kept so onStop can cancel it and a tap on the search text can run it again after a cancel or
     * error.
     */
    private var mTrimmer: UploadTask<*>? = null          // 解析Taskを保持
    /**
     * True for camera captures and false for picker images; onBitmapLoaded passes it to the
     * analysis.
     */
    private var mReadyForTrim = true                // カメラ撮影画像か

    /**
     * mAnalysis holds the whole result list, mResultIndex the position shown and mCurrentResult
     * that entry; showCurrentResult keeps the three in step.
     */
    private var mAnalysis: PhotoAnalysisDto? = null
    private var mCurrentResult: PhotoAnalysisResultDto? = null
    private var mResultIndex = 0
    private lateinit var mItemResult: LinearLayout
    private lateinit var mItemSearchTextView: TextView
    private lateinit var mPhotoSelectTextView: TextView

    /**
     * Metadata of the pending capture (date taken, title, display name, path), built before the
     * camera starts; request 100 results are ignored while this is null.
     */
    private var mPhotoFile: ImageInfo? = null
    private lateinit var mObserver: ContentObserver
    /**
     * Cached recent MediaStore images, filled lazily by findImage and refreshed by the observer
     * registered in onCreate.
     */
    private var mMediaEntries: List<ImageInfo>? = null
    private var mFeedbackController: FeedbackPanel? = null

    // Camera画像がギャラリーに登録された際にContentProviderから所定のレコードをみつける
    private fun findImage(newImage: File): Uri? {
        // Each entry scores one point when its size equals the file length and one when its date
        // taken equals mPhotoFile's; the first entry with the highest nonzero score wins. Example:
        // A matches size only (1) and B matches both (2), so B is chosen; if every entry scores 0
        // the result is null.
        if (mMediaEntries == null) {
            mMediaEntries = MediaStoreUtils.queryRecentImages(contentResolver)
        }
        var matchedMedia: ImageInfo? = null
        var count = 0
        for (media in mMediaEntries!!) {
            var thisCount = 0
            if (media.getSize().toLong() == newImage.length()) {
                thisCount++
            }
            // mPhotoFile is non-null here because the only caller, request 100 in
            // onActivityResult, returns early when it is null.
            if (media.getDateTaken() == mPhotoFile!!.getDateTaken()) {
                thisCount++
            }
            if (thisCount > count) {
                matchedMedia = media
                count = thisCount
            }
        }
        if (matchedMedia != null) {
            MediaStoreUtils.createThumbnail(contentResolver, matchedMedia.getId())
            return ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                matchedMedia.getId()
            )
        }
        return null
    }

    // Uri を生成
    private fun createCaptureUri(): Uri {
        // Used only before Q; the path built here is the real file that the camera writes and that
        // request 100 later measures and may delete.
        mPhotoFile = ImageInfo()
        mPhotoFile!!.setDateTaken(Date().getTime())
        mPhotoFile!!.setTitle(
            DateUtils.formatDate(
                getString(R.string.format_ymd_hms_file_name),
                mPhotoFile!!.getDateTaken()
            )
        )
        mPhotoFile!!.setDisplayName(
            getString(
                R.string.save_photo_file_name,
                mPhotoFile!!.getTitle()
            )
        )
        mPhotoFile!!.setPath(MediaStoreUtils.getExternalPictureDirectory("/Obleza") + "/" + mPhotoFile!!.getDisplayName())
        // The authority must match the FileProvider declared for the app, and onActivityResult
        // builds the same Uri with the same string to compare it with the camera's returned Uri.
        val uri: Uri = FileProvider.getUriForFile(
            this,
            "net.obleza.cssroid.fileprovider",
            File(mPhotoFile!!.getPath())
        )
        return uri
    }

    private fun initViews() {
        mImageView = findViewById(R.id.trim_image_view)
        // Without a camera the button stays in the layout but is disabled and gets no listener.
        if (mHasCamera) {
            findViewById<View>(R.id.photo_btn).setOnClickListener(this)
        } else {
            findViewById<View>(R.id.photo_btn).isEnabled = false
        }
        findViewById<View>(R.id.gallary_btn).setOnClickListener(this)
        findViewById<View>(R.id.car_search_button).setOnClickListener(this)
        findViewById<View>(R.id.no_match_button).setOnClickListener(this)
        mItemResult = findViewById(R.id.result_linealayout)
        mItemSearchTextView = findViewById(R.id.search_textview)
        mItemSearchTextView.setOnClickListener(this)
        mPhotoSelectTextView = findViewById(R.id.select_photo_textView)
        val spannableString: SpannableString = CarTextSpans.insertLineBreakSpan(
            getString(R.string.label_select_photo),
            15,
            15,
            29
        )
        mPhotoSelectTextView.setText(spannableString)

        // フィードバック処理初期化
        val parentView: ViewGroup = findViewById<ViewGroup>(android.R.id.content)
        // Created once here, then released and set to null in onDestroy; the other methods reach
        // it with !!, so they expect the activity not to be destroyed yet.
        mFeedbackController = FeedbackPanel(parentView, this, this)
    }

    // 車種名から検索ボタンを押下
    private fun openCarSearch() {
        // Builds a filter with a single maker entry carrying the maker and model codes and names
        // of the shown result; a missing maker or model leaves those fields null instead of
        // failing. Needs mCurrentResult, which only showCurrentResult sets.
        val criteria = FilterConditionDto()
        val makerDto = MakerConditionDto()
        val maker_cd = mCurrentResult!!.getMaker()?.getCd()
        makerDto.cd = maker_cd
        makerDto.name = mCurrentResult!!.getMaker()?.getName()
        makerDto.shashuConditionDto.cd = mCurrentResult!!.getShashu()?.getCd()
        makerDto.shashuConditionDto.name = mCurrentResult!!.getShashu()?.getName()
        criteria.makerConditionDtoList.add(makerDto)
        val intent = Intent(getApplicationContext(), NewAreaActivity::class.java)
        intent.setAction("search")
        intent.putExtra("criteria", criteria)
        startActivity(intent)
    }

    // 車種名選択画面を開く
    private fun startSelectCarName() {
        val intent = Intent(this, SelectFBCarNameActivity::class.java)
        // Request 103; onActivityResult treats both OK and cancel as feedback that is finished.
        startActivityForResult(intent, 103)
    }

    private fun showNextResult() {
        // 次が無い場合は最初に戻る
        if (mResultIndex + 1 < mAnalysis!!.getResult()!!.size) {
            mResultIndex++
        } else {
            mResultIndex = 0
        }
        showCurrentResult()
    }

    private fun showCurrentResult() {
        // The index must lie within the list; onSuccess resets it to 0 and showNextResult wraps
        // it.
        mCurrentResult = mAnalysis!!.getResult()!![mResultIndex]
        findViewById<TextView>(R.id.photo_analysis_maker_name).text =
            mCurrentResult!!.getMaker()?.getName()
        findViewById<TextView>(R.id.photo_analysis_shashu_name).text =
            mCurrentResult!!.getShashu()?.getName()
        // The percentage is truncated, not rounded, to two decimals: a predict of 0.87659 gives
        // "87.659" and then "87.65", and 0.1 prints as "10.000000000000002", which becomes
        // "10.00".
        var rate: String = BigDecimal(
            (mCurrentResult!!.getPredict() * 100).toString()
        ).setScale(2, RoundingMode.DOWN).toString()
        // A rate whose text equals the zero-rate label is shown with the fixing label instead.
        if (rate == getString(R.string.label_zero_rate)) {
            rate = getString(R.string.label_fixing_rate)
        }
        findViewById<TextView>(R.id.photo_analysis_rate).text = rate
        findViewById<LoadingImageView>(R.id.result_image_view).setImageUrl(
            mCurrentResult!!.getImagePath()
        )
        // Showing a result hides the search (retry) text; onCancelled and onError undo this.
        mItemResult.visibility = View.VISIBLE
        mItemSearchTextView.visibility = View.GONE
        // 現結果のFB状態を反映
        mFeedbackController!!.applyFbStatus(mCurrentResult!!)
    }

    private fun startCamera(checkPermission: Boolean) {
        // With checkPermission false (called after a grant in onRequestPermissionsResult) the
        // camera and permission checks are skipped; otherwise both must pass, and if either fails
        // nothing happens here.
        if (!checkPermission || (mHasCamera
                    && PermissionUtils.requestCameraPermission(this))
        ) {
            // Build Innitial & return URI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q on, the image record is inserted into MediaStore first and its content
                // Uri becomes the camera output, so a camera cancel in onActivityResult has to
                // delete that record.
                mPhotoFile = ImageInfo()
                mPhotoFile!!.setDateTaken(Date().getTime())
                mPhotoFile!!.setTitle(
                    DateUtils.formatDate(
                        getString(
                            R.string.format_ymd_hms_file_name
                        ), mPhotoFile!!.getDateTaken()
                    )
                )
                mPhotoFile!!.setDisplayName(
                    getString(
                        R.string.save_photo_file_name,
                        mPhotoFile!!.getTitle()
                    )
                )
                mPhotoFile!!.setPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())
                mPhotoFile!!.setMimeType("image/jpg")
                mImageUri =
                    MediaStoreUtils.insertImage(this.contentResolver, mPhotoFile!!)
            } else {
                // Before Q the output is a FileProvider Uri to a file, and findImage later locates
                // its MediaStore record.
                val uri: Uri = createCaptureUri()
                mImageUri = uri;
            }
            // open CAMERA App for capture with RETURN URI
            if (mImageUri != null) {
                val intent = Intent()
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE)
                // NO_HISTORY keeps the camera activity out of the history stack once it finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri)
                // The result returns to onActivityResult under request 100.
                startActivityForResult(intent, 100)

                // call analytics
                AnalyticsTracker.getInstance(getApplication()).sendStartCameraInfo()
            }
        }
    }

    /**
     * Registered in a property initializer so that it exists before the activity starts, which the
     * Activity Result API requires; a null Uri means the user left the picker, and nothing
     * changes.
     */
    private val mPhotoPicker = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            mImageUri = uri
            openTrimScreen()
            // The flag is read only later, in onBitmapLoaded, so setting it after openTrimScreen
            // still takes effect.
            mReadyForTrim = false
        }
    }

    private fun openGallery() {
        mPhotoPicker.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )

        // call analytics
        AnalyticsTracker.getInstance(getApplication()).sendStartPhotoLibraryInfo()
    }

    private fun openTrimScreen() {
        val intent = Intent(this, PhotoTrimActivity::class.java)
        intent.setData(mImageUri)
        // Request 102; the trimmed image comes back as the result's data Uri.
        startActivityForResult(intent, 102)
    }

    override fun onDialogButtonClicked(tag: String?, bundle: Bundle?, which: Int) {
        // The dialog bundle must carry the permissions to request under "requestPermissions"; a
        // missing array is reported and the click is ignored.
        if (bundle == null) return
        val permissions = bundle.getStringArray("requestPermissions")

        // パラメータチェック
        if (permissions == null) {
            ListCountReporter.recordMissingParam(
                this,
                "PhotoSearchActivity : permission is Null"
            )
            return
        }

        // 以下でカメラパーミッションの許可、ストレージパーミッションの許可とチェーンになる
        val supportFragMgr: FragmentManager = supportFragmentManager
        // The camera dialog requests with code 101 and the storage dialog with 201, each only when
        // no fragment tagged with the other permission exists, so the two requests follow one
        // another rather than firing together.
        if (TextUtils.equals(
                Manifest.permission.CAMERA,
                tag
            )
            && supportFragMgr.findFragmentByTag(Manifest.permission.WRITE_EXTERNAL_STORAGE) == null
        ) {
            requestPermissions(
                permissions,
                101
            )
        } else if (TextUtils.equals(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                tag
            )
            && supportFragMgr.findFragmentByTag(Manifest.permission.CAMERA) == null
        ) {
            requestPermissions(
                permissions,
                201
            )
        }
    }

    override fun onSuccess(result: PhotoAnalysisDto?) {
        // 解析元の画像を削除
        MediaStoreUtils.deleteFileByUri(mPickedUri)
        mAnalysis = result
        //自動フィードバック対応
        mAnalysis = mFeedbackController!!.showFbAreaForAll(mAnalysis!!)
        mResultIndex = 0
        showCurrentResult()
    }

    override fun onDialogCancelled(tag: String?, bundle: Bundle?) {}

    override fun onBitmapLoadFailed(exception: Exception?) {
        // If the trimmed image cannot be loaded, the screen closes after the message.
        ToastUtil.showMessage(
            applicationContext,
            getString(R.string.err_msg_file_read_error)
        )
        finish()
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                // Without capture metadata there is nothing to match or restore, so the camera
                // result is ignored.
                if (mPhotoFile == null) {
                    return
                }
                val newUri: Uri?
                val resolver: ContentResolver = this.contentResolver
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and later the camera has already written into the inserted record, so
                    // success goes straight to trimming and any other result deletes the record.
                    if (resultCode == RESULT_OK) {
                        openTrimScreen()
                        mReadyForTrim = true
                        return
                    }
                    //cancel
                    resolver.delete(mImageUri!!, null, null)
                    return
                } else {
                    // Before Q, a Uri returned by the camera is used as it is unless it is null or
                    // equals the FileProvider Uri given as the output; in those two cases
                    // findImage looks up the MediaStore record.
                    if (data != null && data.getData() != null) {
                        newUri = data.getData()
                    } else {
                        newUri = null
                    }
                    val newImage: File = File(mPhotoFile!!.getPath())
                    // Cameraで新しい画像が生成されたらURIを読み取りureiを保持
                    var imageUri: Uri? = newUri
                    if (newUri == null || newUri == FileProvider.getUriForFile(
                            this,
                            "net.obleza.cssroid.fileprovider",
                            newImage
                        )
                    ) {
                        imageUri = findImage(newImage)
                        // 新規作成された画像が見つからなかった
                        if (imageUri == null) {
                            // 0byte画像が生成された場合は削除して終了とする
                            if (newImage.length() <= 0) {
                                MediaStoreUtils.deleteFile(newImage)
                                return
                            }
                            // Mediaへ強制登録しサムネイルを作成
                            imageUri = MediaStoreUtils.insertImage(resolver, mPhotoFile!!)
                            MediaStoreUtils.createThumbnail(resolver, ContentUris.parseId(imageUri!!))
                        } else {
                            val filePath: File? = MediaStoreUtils.getPathFromUri(resolver, imageUri)
                            // 登録先のパスが撮影ファイルと異なる場合は撮影ファイルを削除
                            if (filePath != null && newImage != filePath) {
                                MediaStoreUtils.deleteFile(newImage)
                            }
                        }
                    }
                    // Whichever branch ran, mImageUri ends as the Uri that PhotoTrimActivity will
                    // read.
                    mImageUri = imageUri
                    openTrimScreen()
                    mReadyForTrim = true
                }
            }
            102 -> if (resultCode == RESULT_OK) {
                // Stored so that onSuccess, onError and onDestroy can delete the trimmed file.
                mPickedUri = data!!.getData()
                // The bitmap loads in ImageSaveTask and comes back through onBitmapLoaded or
                // onBitmapLoadFailed.
                ImageSaveTask(this, this).execute(mPickedUri!!)
            }
            // Any ending of the car name screen counts as feedback given, so the panel closes and
            // thanks are shown.
            103 -> if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                mFeedbackController!!.hideFeedbackBase()
                mFeedbackController!!.showThanksToast()
            }
        }
    }

    override fun onCancelled() {
        // After a cancelled analysis the search text stays visible, and tapping it runs mTrimmer
        // again.
        mItemResult.visibility = View.GONE
        mItemSearchTextView.visibility = View.VISIBLE
        mFeedbackController!!.hideFeedbackBase()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.photo_btn -> {
                startCamera(true)
            }

            R.id.car_search_button -> {
                // 車種名から検索ボタン
                openCarSearch()
            }

            R.id.gallary_btn -> {
                openGallery()
            }

            R.id.search_textview -> {
                // Runs the stored analysis again; mTrimmer is set only in onBitmapLoaded.
                mTrimmer!!.execute()
            }

            R.id.no_match_button -> {
                // 次へボタン
                showNextResult()

                // call analytics
                AnalyticsTracker.getInstance(getApplication()).sendNextAnalysisResultsInfo()
            }

            R.id.feedback_true_button -> {
                //はいボタン
                mFeedbackController!!.setFbStatus(
                    mCurrentResult!!,
                    PhotoAnalysisResultDto.FbDisplayState.SHOW_SHARE_AREA
                )
                // "Yes" marks the result so that it keeps its share area, and only that area is
                // shown.
                mFeedbackController!!.showShareAreaOnly()
                AnalyticsTracker.getInstance(getApplication()).sendFeedbackTrue()
            }

            R.id.feedback_false_button -> {
                // いいえボタン
                mFeedbackController!!.setFbStatus(
                    mCurrentResult!!,
                    PhotoAnalysisResultDto.FbDisplayState.GONE_AREA
                )
                // "No" hides the feedback area for this result and opens car name selection; the
                // return from that screen shows the thanks message.
                startSelectCarName()
                AnalyticsTracker.getInstance(getApplication()).sendFeedbackFalse()
            }

            R.id.share_twitter_button -> {
                SnsShareUtil.shareToTwitter(this)
                AnalyticsTracker.getInstance(getApplication()).sendShareTwitter()
            }

            R.id.share_facebook_button -> {
                mFeedbackController!!.disableFacebookTemporarily()
                SnsShareUtil.shareToFacebook(this)
                AnalyticsTracker.getInstance(getApplication()).sendShareFacebook()
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_search)

        // ToolBar 設定
        val toolbar: Toolbar = findViewById(R.id.tool_bar)
        toolbar.setTitle(getTitle())
        setSupportActionBar(toolbar)
        enableHomeAsUp()
        // Observer callbacks run on the main looper, so mMediaEntries is replaced only on the main
        // thread.
        val handler = Handler(Looper.getMainLooper())
        mObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                if (PermissionUtils.hasPermission(
                        getApplicationContext(),
                        PermissionUtils.getReadStoragePermission()
                    )
                ) {
                    mMediaEntries = MediaStoreUtils.queryRecentImages(contentResolver)
                }
            }
        }
        // With notifyForDescendants true, a change to any image under the collection triggers a
        // refresh; the observer is unregistered in onDestroy.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            mObserver
        )
        // Has to be set before initViews, which reads it.
        mHasCamera = getApplicationContext().getPackageManager().hasSystemFeature(
            PackageManager.FEATURE_CAMERA
        )
        initViews()
        if (savedInstanceState == null) {
            // A fresh launch whose intent gives no mode defaults to 1, the photo picker.
            mStartMode = getIntent()
                .getIntExtra(
                    "bundleKeyStartMode",
                    1
                )
        } else {
            // インスタンス復帰
            mStartMode = savedInstanceState.getInt("bundleKeyStartMode")
            // Restored so that a camera result arriving after recreation still finds its output
            // Uri and capture metadata.
            mImageUri = savedInstanceState.getParcelable("bundleKeyImageUri")
            if (savedInstanceState.containsKey("bundleKeyPhotoDateTaken")) {
                mPhotoFile = ImageInfo()
                mPhotoFile!!.setDateTaken(savedInstanceState.getLong("bundleKeyPhotoDateTaken"))
                mPhotoFile!!.setTitle(savedInstanceState.getString("bundleKeyPhotoTitle"))
                mPhotoFile!!.setDisplayName(savedInstanceState.getString("bundleKeyPhotoDisplayName"))
                mPhotoFile!!.setPath(savedInstanceState.getString("bundleKeyPhotoPath"))
            }
        }
    }

    protected override fun onDestroy() {
        // Removes a trimmed file that was never analysed.
        MediaStoreUtils.deleteFileByUri(mPickedUri)
        val resolver: ContentResolver = contentResolver
        resolver.unregisterContentObserver(mObserver)
        if (mFeedbackController != null) {
            mFeedbackController!!.release()
            mFeedbackController = null
        }
        super.onDestroy()
    }

    override fun onError(errorType: Int) {
        val errorMessage: String
        when (errorType) {
            // 103 means a bad file, the listed codes give a generic failure message, and any other
            // code gives a network message.
            201, 401, 999, 101, 102, 104 -> errorMessage =
                getString(R.string.api_err_msg_exception)

            103 -> errorMessage =
                getString(R.string.api_err_msg_bad_file)

            else -> errorMessage = getString(R.string.msg_err_network)
        }
        val dialog = AlertDialogHelper.createDialogWithMessageOk(
            0,
            errorMessage
        )
        dialog.show(supportFragmentManager, TAG)

        // 解析結果を元に戻す。
        if (errorType == 103 || errorType == 104) {
            // 選択された画像が見つからない場合は消す
            MediaStoreUtils.deleteFileByUri(mPickedUri)

            // 画像を選択する画面に戻す。
            mImageView!!.visibility = View.GONE
            mPhotoSelectTextView.visibility = View.VISIBLE
            mItemResult.visibility = View.GONE
            mItemSearchTextView.visibility = View.GONE
        } else {
            // Other errors keep the preview and the picked image and show the search text so the
            // user can retry.
            mItemResult.visibility = View.GONE
            mItemSearchTextView.visibility = View.VISIBLE
        }
        mFeedbackController!!.hideFeedbackBase()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode, permissions,
            grantResults
        )
        when (requestCode) {
            // After a grant the camera restarts with its checks skipped; a denial does nothing.
            101 -> if (PermissionUtils.isAllGranted(
                    permissions,
                    grantResults
                )
            ) {
                startCamera(false)
            }

            // A storage grant reopens the picker.
            201 -> if (PermissionUtils.isAllGranted(
                    permissions,
                    grantResults
                )
            ) {
                openGallery()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first.
        showMessageDialog("画像から検索")

        if (mFeedbackController != null) {
            // Null only after onDestroy.
            mFeedbackController!!.refreshShare()
        }
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        // The mime type is not saved; onCreate rebuilds the other four fields from these keys.
        outState.putInt("bundleKeyStartMode", mStartMode)
        outState.putParcelable("bundleKeyImageUri", mImageUri)
        if (mPhotoFile != null) {
            outState.putLong("bundleKeyPhotoDateTaken", mPhotoFile!!.getDateTaken())
            outState.putString("bundleKeyPhotoTitle", mPhotoFile!!.getTitle())
            outState.putString("bundleKeyPhotoDisplayName", mPhotoFile!!.getDisplayName())
            outState.putString("bundleKeyPhotoPath", mPhotoFile!!.getPath())
        }
        super.onSaveInstanceState(outState)
    }

    protected override fun onStart() {
        super.onStart()

        // call anytics
        AnalyticsTracker.getInstance(application).sendPhotoSearchInfo()
        // The mode saved in onSaveInstanceState is already the reset value of -1, so recreation
        // reopens neither the camera nor the picker.
        if (mStartMode == 0) {
            startCamera(true)
        } else if (mStartMode == 1) {
            openGallery()
        }
        mStartMode = -1
    }

    protected override fun onStop() {
        if (mTrimmer != null) {
            // Analysis stops when the screen leaves view; the task stays in mTrimmer so the search
            // text can run it again.
            mTrimmer!!.cancel()
        }
        super.onStop()
    }

    override fun onBitmapLoaded(bitmap: Bitmap?) {
        mImageView!!.setImageBitmap(bitmap)
        mImageView!!.visibility = View.VISIBLE
        mPhotoSelectTextView.visibility = View.GONE
        // Starts analysis of the trimmed image, with mReadyForTrim telling it whether the source
        // was the camera; the returned task is kept for cancel and retry.
        mTrimmer = PhotoAnalysisManager.instance.analyze(this, this, mPickedUri!!, mReadyForTrim)
    }
}
