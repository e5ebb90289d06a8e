/*
 * Lets a user build one report entry for a transfer order and submit it. An entry is either a
 * free-text description or an inspection with a chosen check type, and it can carry up to 20
 * images. The companion launchers put the order, card number and, when editing, the existing check
 * type, text, id and image URLs into the intent; initView reads these to seed the form and the
 * image grid. The grid is backed by parallel lists, and mData ends with an empty-string "add"
 * placeholder while fewer than 20 images are present. Confirming fetches temporary OSS
 * credentials, uploads local images one after another while keeping existing https URLs, and then
 * posts the collected URLs as a new report or an update.
 */
package com.alvovan.ih.ui.work.transfer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.imageselector.utils.ImageSelector
import com.hjq.toast.ToastUtils
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.ui.RecognizerDialog
import com.iflytek.cloud.ui.RecognizerDialogListener
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.OssStsBean
import com.alvovan.ih.http.bean.ReportTypeBean
import com.alvovan.ih.http.request.AddReportApi
import com.alvovan.ih.http.request.GetOssStsApi
import com.alvovan.ih.http.request.ReferralReportTypeApi
import com.alvovan.ih.http.request.UpdateReportApi
import com.alvovan.ih.ui.message.cases.adapter.PatientCasesAdapter
import com.alvovan.ih.utils.JsonParser
import com.alvovan.ih.utils.SizeUtil
import com.alvovan.ih.utils.TimeUtils
import com.alvovan.ih.widget.ImageLoader
import com.alvovan.ih.widget.dialog.SelectInspectionItemDialog
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import com.alvovan.mposs.MPOSSManager
import com.alvovan.mposs.MPOSSUploadCallBack
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import okhttp3.Call

class AddDescriptionAndInspectionActivity : BaseActivity() {

    companion object {
        //调用系统相机请求码
        const val CAMERA_REQUEST_CODE = 0x01
        /**
         * Request code passed to ImageSelector in chooseAlbum and matched again in
         * onActivityResult to pick up the selected paths.
         */
        const val RC_CHOOSE_PHOTO = 0x02

        /**
         * Opens the screen for a new entry. The edit-only extras are empty, so initView leaves
         * isUpdate false, sets checkType to 0 and starts the grid with only the add placeholder.
         */
        @JvmStatic
        fun to(context: Context, type: AddType, transferOrderNo: String = "", transferMedicalCardNum: String) {
            val intent = Intent(context, AddDescriptionAndInspectionActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            intent.putExtras(bundle)
            intent.putExtra("transferOrderNo", transferOrderNo)
            intent.putExtra("transferMedicalCardNum", transferMedicalCardNum)
            intent.putExtra("checkType", "")
            intent.putExtra("checkDesc", "")
            intent.putExtra("id", "")
            intent.putStringArrayListExtra("urls", arrayListOf())
            context.startActivity(intent)
        }

        /**
         * Opens the screen to edit an existing report. The non-empty id makes initView set
         * isUpdate, so submission goes to sendUpDateReportData. The urls pre-fill the grid as
         * already remote images that upLoadOss passes through without re-uploading.
         */
        @JvmStatic
        fun updateTo(
            context: Context,
            type: AddType,
            transferOrderNo: String = "",
            transferMedicalCardNum: String,
            checkType: String,
            checkDesc: String,
            urls: ArrayList<String>,
            id: String
        ) {
            val intent = Intent(context, AddDescriptionAndInspectionActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            intent.putExtras(bundle)
            intent.putExtra("transferOrderNo", transferOrderNo)
            intent.putExtra("transferMedicalCardNum", transferMedicalCardNum)
            intent.putExtra("checkType", checkType)
            intent.putExtra("checkDesc", checkDesc)
            intent.putExtra("id", id)
            intent.putStringArrayListExtra("urls", urls)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_add_description
    }

    override fun setTitleBar() {
        titleBar.setTitleMainText("编辑资料")
        titleBar.setRightText("确定")
        titleBar.setRightTextColor(mContentView.resources.getColor(R.color.FF00AE66))
        titleBar.setRightTextSize(SizeUtil.getDimenSize(mContext, R.dimen.sp_14))
        // Validates before any network work. A description needs text or at least one image; an
        // inspection needs a nonzero checkType and at least one image. Only a passing form starts
        // the getOssSts upload chain.
        titleBar.setOnRightTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (myType == AddType.DESCRIPTION) {
                    val mEdMain = findViewById<EditText>(R.id.ed_main)
                    if (TextUtils.isEmpty(mEdMain.text) && mSelectedData.size <= 0) {
                        ToastUtils.show("请先填写描述或选择图片")
                    } else {
                        //先上传图片到oss
                        getOssSts()
                    }
                } else {
                    if (checkType == 0) {
                        ToastUtils.show("请选择检查项目")
                    } else {
                        if (mSelectedData.size <= 0) {
                            ToastUtils.show("请选择图片")
                        } else {
                            //先上传图片到oss
                            getOssSts()
                        }
                    }
                }
            }
        })
    }

    private lateinit var mAdapter: PatientCasesAdapter
    /**
     * Source list of the grid: image paths or URLs, followed by one "" entry while remainImg > 0.
     * The empty entry is the tile that opens the album instead of the viewer.
     */
    private var mData: MutableList<String> = arrayListOf()
    /**
     * Same images as mData without the placeholder, handed to the image viewer. Indexes line up
     * with mData because the placeholder is always last.
     */
    private var mImgData: MutableList<Any> = arrayListOf()
    /**
     * Images only; its size is what the confirm validation checks for "has images".
     */
    private var mSelectedData: ArrayList<String> = arrayListOf()
    /**
     * URLs in upload order that are finally sent. It is cleared at the start of getOssSts and
     * refilled by upLoadOss.
     */
    private var mUpImgData: MutableList<String> = arrayListOf()
    /**
     * How many more images may be picked: 20 minus the current image count. It is also the
     * picker's maximum selection.
     */
    private var remainImg: Int = 20//可上传剩余张数
    private lateinit var myType: AddType
    private var mReportData: MutableList<ReportTypeBean> = arrayListOf()
    /**
     * Index into mReportData of the chosen inspection type, -1 when none. It is passed back to the
     * dialog to mark the current choice.
     */
    private var selectIndex = -1
    private var transferOrderNo: String = ""
    private var transferMedicalCardNum: String = ""

    private var updateCheckType: String = ""
    private var updateImgData: MutableList<String> = arrayListOf()
    private var checkDesc: String = ""
    private var updateId: String = ""
    private var isUpdate: Boolean = false

    /**
     * Callback parameters for OSS uploads, reused by every upload; each call overwrites the same
     * keys.
     */
    private val body: MutableMap<String, String> = HashMap()
    private val myBody: MutableMap<String, String> = HashMap()

    /**
     * Loads the inspection types that showDialog offers. On a non-success code the previous list
     * is kept. onEnd hides the loading dialog in every outcome.
     */
    private fun getData() {
        showLoadingDialog()
        MPHttp.get(mContext)
            .api(ReferralReportTypeApi().getData())
            .request(object : HttpCallback<HttpData<ArrayList<ReportTypeBean>>>() {
                override fun onSucceed(data: HttpData<ArrayList<ReportTypeBean>>) {
                    if (data.code == AppConstants.HTTP_SUCCESS_CODE) {
                        mReportData.clear()
                        mReportData.addAll(data.data)
                    } else {
                        ToastUtils.show(data.message)
                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    dismissLoadingDialog()
                }
            })
    }

    private fun sendReportData(
        caseNo: String, checkDesc: String, checkType: String, orderNo: String, orderType: String, url: List<String>
    ) {
        // Creates a new report with the card number as caseNo; every caller passes orderType "1".
        // Success closes the screen. onEnd clears the loading state whether or not the request
        // succeeded.
        MPHttp.post(mContext)
            .api(AddReportApi().sendData(caseNo, checkDesc, checkType, orderNo, orderType, url))
            .request(object : HttpCallback<HttpData<String?>>() {

                override fun onSucceed(data: HttpData<String?>) {
                    if (data.code == AppConstants.HTTP_SUCCESS_CODE) {
                        ToastUtils.show("债料上传成功")
                        finish()
                    } else {
                        ToastUtils.show(data.message)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    dismissLoadingDialog()
                    isUpLoading = false
                }
            })
    }

    private fun sendUpDateReportData(
        checkDesc: String, id: String, url: List<String>
    ) {
        // The update sends only text, id and URLs, so the check type cannot be changed when
        // editing.
        MPHttp.post(mContext)
            .api(UpdateReportApi().sendData(checkDesc, id, url))
            .request(object : HttpCallback<HttpData<String?>>() {

                override fun onSucceed(data: HttpData<String?>) {
                    if (data.code == AppConstants.HTTP_SUCCESS_CODE) {
                        ToastUtils.show("更新成功")
                        finish()
                    } else {
                        ToastUtils.show(data.message)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    dismissLoadingDialog()
                    isUpLoading = false
                }
            })
    }

    /**
     * 0 means no type chosen. It is set from the intent, from the dialog's typeCode, or forced to
     * 7 for descriptions in initView.
     */
    private var checkType: Int = 0

    override fun initView() {
        transferOrderNo = getString("transferOrderNo")
        transferMedicalCardNum = getString("transferMedicalCardNum")
        checkDesc = getString("checkDesc")
        updateCheckType = getString("checkType")
        // An empty or non-numeric extra, as the plain launcher sends, yields 0.
        checkType = updateCheckType.toIntOrNull() ?: 0
        updateImgData = getStringArrayList("urls")
        updateId = getString("id")
        if (!TextUtils.isEmpty(checkDesc)) {
            findViewById<EditText>(R.id.ed_main).setText(checkDesc)
        }
        if (!TextUtils.isEmpty(updateId)) {
            isUpdate = true
        }
        // Example: editing with 3 URLs gives remainImg 17 and 3 entries in each list; the
        // placeholder added below makes mData size 4. At 20 URLs no placeholder is added.
        if (updateImgData.size > 0) {
            remainImg = 20 - updateImgData.size
            mData.addAll(updateImgData)
            mImgData.addAll(updateImgData)
            mUpImgData.addAll(updateImgData)
            mSelectedData.addAll(updateImgData)
        }
        if (remainImg > 0) {
            mData.add("")
        }

        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        // 初始化听写Dialog,如果只使用有UI听写功能,无需创建SpeechRecognizer
        mIatDialog = RecognizerDialog(mContext, mInitListener)
        mIat.setParameter("asr_ptt", "0")
        // Both launchers put this extra, so the cast assumes it is present.
        myType = intent.extras?.getSerializable("type") as AddType
        if (myType == AddType.DESCRIPTION) {
            findViewById<RelativeLayout>(R.id.rl_select_inspection).visibility = View.GONE
            // Descriptions hide the type row and always submit type 7, which overrides any value
            // read from the intent.
            checkType = 7
        } else if (myType == AddType.INSPECTION) {
            findViewById<RelativeLayout>(R.id.rl_select_inspection).visibility = View.VISIBLE
        }
        (findViewById<RecyclerView>(R.id.rv_list).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        val layoutManager: GridLayoutManager = object : GridLayoutManager(mContext, 4) {
            override fun canScrollVertically(): Boolean {
                //禁止滑动
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = layoutManager
        val decoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // 图片之间的间距
                outRect.bottom = (10 * view.resources.displayMetrics.density).toInt()
            }
        }
        findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(decoration)
        mAdapter = PatientCasesAdapter()
        mAdapter.animationEnable = true
        mAdapter.addChildClickViewIds(R.id.iv_cases, R.id.iv_cases_delete)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_cases -> {
                    // An empty entry can only be the trailing placeholder, so it opens the picker.
                    // A real image opens the viewer over mImgData at the same position.
                    if (TextUtils.isEmpty(mData[position])) {
                        chooseAlbum()
                    } else {
                        XPopup.Builder(mContext).asImageViewer(
                            view as ImageView?,
                            position, mImgData, true, true, -1, -1,
                            -1, true, Color.rgb(32, 36, 46),
                            // 预览时无需更新源视图
                            OnSrcViewUpdateListener { _, _ -> }, ImageLoader(), null
                        ).show()
                    }
                }
                // Removes the item at the same index from every parallel list so their positions
                // stay aligned.
                R.id.iv_cases_delete -> {
                    mData.removeAt(position)
                    mAdapter.removeAt(position)
                    mImgData.removeAt(position)
                    mSelectedData.removeAt(position)
                    // Example: with 20 images and no placeholder, deleting one leaves 19 real
                    // entries, so remainImg becomes 1 and the placeholder returns. With 5 images
                    // plus the placeholder, deleting one leaves size 5, so remainImg = 20 - 4 =
                    // 16.
                    if (mData.size == 19 && !TextUtils.isEmpty(mData[mData.size - 1])) {
                        remainImg = 20 - mData.size
                        mData.add("")
                        mAdapter.setList(mData)
                    } else {
                        // 末尾为添加占位项，不计入已选张数
                        remainImg = 20 - (mData.size - 1)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        mAdapter.setShowDeleteImg(true)
        mAdapter.setList(mData)

        findViewById<RelativeLayout>(R.id.rl_select_inspection).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Type selection only matters for inspections; the row is hidden for descriptions.
                showDialog()
            }
        })

        findViewById<ImageView>(R.id.iv_voice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dictation runs through the dialog; results arrive in mRecognizerDialogListener
                // and are appended by printResult.
                mIatDialog.setListener(mRecognizerDialogListener)
                mIatDialog.show()
            }
        })
    }

    override fun initData() {
        getData()
    }

    private fun showDialog() {
        // The size check skips the update when the index is outside mReportData, for example while
        // the type list is still empty. The chosen type's code becomes checkType, which the
        // confirm validation and sendReportData use.
        SelectInspectionItemDialog.Builder(mContext).setData(mReportData, selectIndex)
            .setListener(object : SelectInspectionItemDialog.OnListener {
                override fun onSelectItem(index: Int) {
                    selectIndex = index
                    if (mReportData.size > selectIndex) {
                        findViewById<TextView>(R.id.tv_select_item).text = mReportData[selectIndex].typeName
                        findViewById<TextView>(R.id.tv_select_item).setTextColor(
                            ContextCompat.getColor(mContext, R.color.FF242424)
                        )
                        checkType = mReportData[selectIndex].typeCode
                    }
                }
            }).show()
    }

    private lateinit var mIat: SpeechRecognizer // 语音听写对象
    private lateinit var mIatDialog: RecognizerDialog // 语音听写UI

    /**
     * 初始化监听器。
     */
    private val mInitListener = InitListener { code ->
        if (code != ErrorCode.SUCCESS) {
            ToastUtils.show("初始化失败，错误码：$code,请点击网址https://www.xfyun.cn/document/error-code查询解决方案")
        }
    }

    /**
     * 听写UI监听器
     */
    private val mRecognizerDialogListener: RecognizerDialogListener = object : RecognizerDialogListener {
        // Every result is parsed and appended, regardless of isLast.
        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            printResult(results)
        }

        override fun onError(error: SpeechError) {
            ToastUtils.show(error.getPlainDescription(true))
        }
    }

    /**
     * Appends the parsed text to what is already typed, then moves the cursor to the length of the
     * combined text with surrounding spaces trimmed. An empty parse leaves the field untouched.
     */
    private fun printResult(results: RecognizerResult) {
        val text: String = JsonParser.parseIatResult(results.resultString)
        if (!TextUtils.isEmpty(text)) {
            findViewById<EditText>(R.id.ed_main).setText(findViewById<EditText>(R.id.ed_main).text.toString() + text)
            findViewById<EditText>(R.id.ed_main).setSelection(findViewById<EditText>(R.id.ed_main).text.toString().trim().length)
        }
    }

    /**
     * Position in mData of the image upLoadOss is handling; getOssSts resets it to 0 before each
     * submission.
     */
    var upImageIndex: Int = 0//现在在哪张图片
    /**
     * Reset to false at each end or failure point of the submission chain.
     */
    var isUpLoading: Boolean = false
    /**
     * Starts a submission: fetch STS credentials, then hand off to upLoadOss, or submit directly
     * when there are no images.
     */
    private fun getOssSts() {
        upImageIndex = 0
        mUpImgData.clear()
        showLoadingDialog()
        MPHttp.get(mContext)
            .api(GetOssStsApi().getData())
            .request(object : HttpCallback<HttpData<OssStsBean>>() {
                override fun onSucceed(data: HttpData<OssStsBean>) {
                    if (data.code == AppConstants.HTTP_SUCCESS_CODE) {
                        if (data.data != null) {
                            // Configures the shared OSS client and stores dir, bucket and callback
                            // URL in AppConstants. upLoadOss reads those values, so it must run
                            // only after this succeeds.
                            MPOSSManager.getInstance().setOSSClient(
                                mContext,
                                data.data!!.accessKeyId,
                                data.data!!.accessKeySecret,
                                data.data!!.stsToken,
                                data.data!!.host
                            )
                            AppConstants.dir = data.data!!.dir
                            AppConstants.bucket = data.data!!.bucket
                            AppConstants.ossCallBackUrl = data.data!!.callBackUrl
                            //移除末尾的添加占位项
                            if (TextUtils.isEmpty(mData[mData.size - 1])) {
                                // The placeholder must not be uploaded. It is put back only if an
                                // upload fails, because a successful submission closes the screen.
                                mData.removeAt(mData.size - 1)
                            }
                            // mData is empty here only when there are no images. That is possible
                            // for a description with text only, which is then sent with an empty
                            // URL list.
                            if (mData.size > 0) {
                                upLoadOss(mData[upImageIndex])
                            } else {
                                if (isUpdate) {
                                    sendUpDateReportData(
                                        findViewById<EditText>(R.id.ed_main).text.toString(),
                                        updateId,
                                        mUpImgData
                                    )
                                } else {
                                    sendReportData(
                                        transferMedicalCardNum,
                                        findViewById<EditText>(R.id.ed_main).text.toString(),
                                        checkType.toString(),
                                        transferOrderNo,
                                        "1",
                                        mUpImgData
                                    )
                                }
                            }
                        }
                    } else {
                        dismissLoadingDialog()
                        ToastUtils.show(data.message)
                        isUpLoading = false
                    }
                }

                // Network failure ends the chain before any upload; mData keeps its placeholder
                // because it was not removed yet.
                override fun onFail(e: Exception) {
                    super.onFail(e)
                    isUpLoading = false
                    dismissLoadingDialog()
                    Toast.makeText(mContext, "请求失败" + e.message, Toast.LENGTH_LONG).show()
                }
            })
    }

    fun upLoadOss(mPicturePath: String) {
        // Remote URLs from edit mode are reused as they are instead of being uploaded again.
        if (isNetUrl(mPicturePath)) {
            mUpImgData.add(mPicturePath)
            upImageIndex++
            if (upImageIndex <= mData.size - 1) {
                upLoadOss(mData[upImageIndex])
            } else {
                if (isUpdate) {
                    sendUpDateReportData(
                        findViewById<EditText>(R.id.ed_main).text.toString(),
                        updateId,
                        mUpImgData
                    )
                } else {
                    sendReportData(
                        transferMedicalCardNum,
                        findViewById<EditText>(R.id.ed_main).text.toString(),
                        checkType.toString(),
                        transferOrderNo,
                        "1",
                        mUpImgData
                    )
                }
            }
        } else {
            val cutTime = TimeUtils.getCurSec()
            // The object key is dir + current seconds + "-" + the full local path. For example,
            // time 1000 and "/sdcard/x.jpg" give dir + "1000-/sdcard/x.jpg".
            val upPath = AppConstants.dir + cutTime + "-" + mPicturePath
            body["callbackUrl"] = AppConstants.ossCallBackUrl
            body["callbackBodyType"] = AppConstants.OSS_CALLBACK_BODY_TYPE
            // The backslashes stop Kotlin string templates, so the literal ${...} variables are
            // sent in the callback body. The x: variables match the keys placed in myBody.
            body["callbackBody"] =
                "{\"mimeType\":\${mimeType},\"size\":\${size},\"bucket\":\${bucket},\"filename\":\${object},\"etag\":\${etag},\"clientId\":\${x:clientId},\"userId\":\${x:userId}}"
            myBody["x:clientId"] = "ih-doctor"
            myBody["x:userId"] = "12345678"
            MPOSSManager.getInstance().syncUpload(mPicturePath, AppConstants.bucket, upPath, body, myBody,
                object : MPOSSUploadCallBack {
                    override fun success(url: String) {
                        // The index advances only after a successful upload, so the next recursion
                        // works on the following entry.
                        upImageIndex++
                        mUpImgData.add(url)
                        if (upImageIndex <= mData.size - 1) {
                            upLoadOss(mData[upImageIndex])
                        } else {
                            if (isUpdate) {
                                sendUpDateReportData(
                                    findViewById<EditText>(R.id.ed_main).text.toString(),
                                    updateId,
                                    mUpImgData
                                )
                            } else {
                                sendReportData(
                                    transferMedicalCardNum,
                                    findViewById<EditText>(R.id.ed_main).text.toString(),
                                    checkType.toString(),
                                    transferOrderNo,
                                    "1",
                                    mUpImgData
                                )
                            }
                        }
                    }

                    // Stops the chain. The URLs gathered so far are discarded on the next attempt
                    // because getOssSts clears mUpImgData and restarts from index 0.
                    override fun fail(message: String) {
                        isUpLoading = false
                        dismissLoadingDialog()
                        // Restores the add placeholder that getOssSts removed, but only if there
                        // is room and the last entry is not already empty. For example, 5 images
                        // gives remainImg 15, so "" is re-added.
                        if (remainImg > 0 && !TextUtils.isEmpty(mData[mData.size - 1])) {
                            mData.add("")
                            mAdapter.setList(mData)
                        }
                        Toast.makeText(mContext, "上传oss失败："+message, Toast.LENGTH_LONG).show()
                    }
                })
        }
    }

    /**
     * A match anywhere in the string counts as remote.
     */
    private fun isNetUrl(url: String): Boolean {
        return url.contains("https://")
    }

    /**
     * 打开相册
     */
    private fun chooseAlbum() {
        // The selection cap is remainImg, so the grid never exceeds 20 images. At 0 there is no
        // placeholder in mData, so this picker cannot be opened.
        ImageSelector.builder()
            .useCamera(true) // 设置是否使用拍照
            .setCropRatio(1f) // 图片裁剪比例。设置了会裁剪图片
            .setMaxSelectCount(remainImg) // 图片的最大选择数量，小于等于0时，不限数量。
            .setSingle(false) // 单选模式，当该属性为true时，selectCount无效。
            .canPreview(true) // 点击放大，是否可以预览图片
            .start(this@AddDescriptionAndInspectionActivity, RC_CHOOSE_PHOTO) // 打开相册
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the presence of data is checked before the selection is read.
        if (requestCode == RC_CHOOSE_PHOTO) {
            if (data != null) {
                // 图片选择结果回调
                val selectPhotos = data.getStringArrayListExtra("select_result")
                mImgData.addAll(selectPhotos!!)
                mSelectedData.addAll(selectPhotos)
                // The picker is opened only from the placeholder tile, so the last entry removed
                // here is that placeholder. The new images then take its place.
                mData.removeAt(mData?.size!! - 1)
                mData!!.addAll(selectPhotos)
                //判断数量
                if (mData.size < 20) {
                    remainImg = 20 - mData.size
                    mData.add("")
                } else {
                    remainImg = 0
                }
                mAdapter.setList(mData)
            }
        }
    }
}
