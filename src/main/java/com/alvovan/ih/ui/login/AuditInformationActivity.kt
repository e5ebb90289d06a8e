/*
 * Collects a doctor's registration details and submits them: name, an ID number spaced as it is
 * typed, a two-level department, a title, an avatar, two ID card photos and two image grids of up
 * to nine pictures each. initView wires the inputs and both grids, and initData starts the
 * title-dictionary, hospital and OSS credential requests, plus a profile prefill when type is
 * 1033. Each picture tap sets picTye, opens takePic, and onActivityResult stores the returned
 * paths in the slot picTye names. After confirmation, upLoadOss walks the avatar, the card front
 * and back, then every image of both grids in order, uploading local paths to OSS and finally
 * posting everything through upLoadDoctorInfo. checkButton restyles the submit button after each
 * change.
 */
package com.alvovan.ih.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.donkingliang.imageselector.utils.ImageSelector
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.base.BaseDialog
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.DictTypeListBean
import com.alvovan.ih.http.bean.GetAllHospitalBean
import com.alvovan.ih.http.bean.OssStsBean
import com.alvovan.ih.http.bean.QueryDoctorBean
import com.alvovan.ih.http.bean.SearchByHospitalIdBean
import com.alvovan.ih.http.request.DictTypeListApi
import com.alvovan.ih.http.request.GetAllHospitalApi
import com.alvovan.ih.http.request.GetOssSts2Api
import com.alvovan.ih.http.request.QueryDoctorApi
import com.alvovan.ih.http.request.SearchByHospitalIdApi
import com.alvovan.ih.http.request.SignUpDoctorApi
import com.alvovan.ih.manager.GlideManager
import com.alvovan.ih.ui.login.adapter.AuditImgAdapter
import com.alvovan.ih.ui.login.bean.OssUrlBean
import com.alvovan.ih.utils.JsonMap
import com.alvovan.ih.utils.NoDoubleClickUtils
import com.alvovan.ih.utils.TimeUtils
import com.alvovan.ih.widget.ImageLoader
import com.alvovan.ih.widget.dialog.SelectDoctorTitleItemDialog
import com.alvovan.ih.widget.dialog.SelectSignDepDialog
import com.alvovan.ih.widget.dialog.SmallConfirmDialog
import com.alvovan.ih.widget.dialog.TakePicDialog
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import com.alvovan.mposs.MPOSSManager
import com.alvovan.mposs.MPOSSUploadCallBack
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_audit_information.*

import okhttp3.Call

class AuditInformationActivity : BaseActivity() {

    /**
     * Read from the "type" extra; initData calls getData only when it equals 1033.
     */
    private var myType = 0
    /**
     * From the "mobile" extra; getData uses it to query the existing profile, and it is submitted
     * as the phone field.
     */
    private var mobile = ""
    /**
     * ID number with all spaces removed, written by the ed_card watcher and by getData, so the
     * spacing shown in the field never reaches the request.
     */
    private var cardNo = ""
    /**
     * The slot the next picture belongs to. Click handlers set it before takePic; takePic reads it
     * to choose the selector mode, and onActivityResult reads it to decide where the result goes.
     * Because it is one shared field, the slot tapped last receives the result.
     */
    private var picTye = PicType.AVATAR

    /**
     * The avatar and the two card fields hold either a local path from the selector or a network
     * URL loaded by getData; upLoadOss uses isNetUrl to decide whether each one still needs
     * uploading.
     */
    private var avatarUrl = ""
    private var ivCardFrontUrl = ""
    private var ivCardBackUrl = ""
    /**
     * The grid results are not kept here as single pictures: at the end of the upload chain these
     * two hold Gson JSON arrays of OssUrlBean built from practiceUrlData and qualificationUrlData.
     */
    private var practiceUrl = ""
    private var qualificationUrl = ""

    /**
     * Written by getHospitalData from the first hospital returned and, for type 1033, also by
     * getData; it is sent as-is on submit.
     */
    private var hospitalId = ""
    /**
     * Both department ids default to 0; showDepDialog passes them back to the dialog so it can
     * show the current choice.
     */
    private var selectDepId = 0
    private var selectDepId2 = 0
    /**
     * The chosen title's dictionary id as a string, with dictSelectName as its display name; both
     * come from dictData or from getData.
     */
    private var dictSelectType = ""
    private var dictSelectName = ""
    private var selectDepName = ""
    private var selectDepName2 = ""

    /**
     * dictData is appended by getDictTypeData and depData by getHospitalDepData; neither request
     * clears the list first.
     */
    private val dictData = ArrayList<DictTypeListBean>()
    private val depData = ArrayList<SearchByHospitalIdBean>()


    /**
     * Position of the chosen title inside dictData, -1 until known; showDoctorTitleDialog derives
     * it from dictSelectType when a prefilled title has no index yet.
     */
    private var selectIndex = -1

    // 执业证
    private var mImgData = ArrayList<String>()
    /**
     * Backing list for the adapter. It holds the same paths as mImgData plus a trailing ""
     * placeholder that renders as the add cell while fewer than nine images exist. Example: three
     * images give mImgData size 3 and mData size 4, with "" at index 3.
     */
    private val mData: ArrayList<String> = ArrayList()
    private lateinit var mAdapter: AuditImgAdapter
    /**
     * True when the grid holds nine images and no placeholder; every cell tap then opens the
     * viewer instead of the picker.
     */
    private var isMax = false

    // 资格证
    private var mImgData2 = ArrayList<String>()
    /**
     * Second grid with the same layout: mImgData2 holds the images, mData2 adds the placeholder,
     * and isMax2 marks nine images.
     */
    private val mData2: ArrayList<String> = ArrayList()
    private lateinit var mAdapter2: AuditImgAdapter
    private var isMax2 = false

    /**
     * oss
     */
    private var avatarOssUrl = ""
    /**
     * The OSS URLs of the avatar and both card sides, filled step by step during upLoadOss and
     * passed to upLoadDoctorInfo.
     */
    private var ivCardFrontOssUrl = ""
    private var ivCardBackOssUrl = ""
    /**
     * During upload these collect one OssUrlBean per grid image, in grid order. getData also uses
     * them as a temporary parse buffer and clears them after use.
     */
    private val practiceUrlData = ArrayList<OssUrlBean>()
    private val qualificationUrlData = ArrayList<OssUrlBean>()
    /**
     * Cursor into mImgData and mImgData2 while upLoadOss walks each grid; it is reset to 0 when a
     * grid finishes and in onConfirm.
     */
    private var practiceUrlIndex = 0
    private var qualificationUrlIndex = 0

    /**
     * body carries the OSS callback settings and myBody the custom x: variables named in the
     * callback body template; both maps are reused and overwritten with the same keys on every
     * upload.
     */
    private val body = HashMap<String, String>()
    private val myBody = HashMap<String, String>()

    companion object {
        // Both request codes go to ImageSelector, and onActivityResult handles them the same way,
        // using picTye rather than the code to route the result.
        const val CAMERA_REQUEST_CODE = 0x01
        const val RC_CHOOSE_PHOTO = 0x02

        @JvmStatic
        fun to(context: Context, type: Int, mobile: String) {
            val intent = Intent(context, AuditInformationActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("mobile", mobile)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_audit_information
    }

    override fun initView() {
        // The extras read here feed initData's 1033 check and getData's query.
        myType = getInt("type")
        mobile = getString("mobile")
        initPhysicianList()
        initPracticeList()

        ed_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                checkButton()
            }
        })

        // The watcher's two fields persist across callbacks; lastContentLength lets each call tell
        // growth from deletion.
        ed_card.addTextChangedListener(object : TextWatcher {
            var isDelete = false
            var lastContentLength: Int = 0

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // 输入身份证号时在第 6 位和第 14 位后自动插入空格
            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

                // Example of typing: "123456" becomes "1234567" (length 7, grew), so a space goes
                // in at index 6 and the field shows "123456 7". At length 16 the space goes in at
                // index 15, giving groups of 6, 8 and the rest.
                val buffer: StringBuffer
                buffer = StringBuffer(charSequence)

                isDelete = charSequence.length <= lastContentLength
                if (!isDelete && (charSequence.length == 7 || charSequence.length == 16)) {
                    if (charSequence.length == 7) {
                        buffer.insert(6, " ")
                    } else if (charSequence.length == 16) {
                        buffer.insert(15, " ")
                    }
                    // setText re-enters this method with length 8 or 17, which matches neither 7
                    // nor 16, so the reformat happens only once; the cursor is then moved to the
                    // end.
                    ed_card.setText(buffer.toString())
                    ed_card.setSelection(buffer.length)
                }
                // Example of deleting: "123456 7" loses the 7 and becomes "123456 " (length 7,
                // shrank), so the trailing space is removed as well, leaving "123456". This
                // assumes the deletion happened at the end of the text.
                if (isDelete && (charSequence.length == 7 || charSequence.length == 16)) {
                    buffer.deleteCharAt(buffer.length - 1)
                    ed_card.setText(buffer.toString())
                    ed_card.setSelection(buffer.length)
                }
                // Set after any reformat so the next call compares against the text as finally
                // shown; the nested call from setText has already stored the same length.
                lastContentLength = buffer.length
            }

            override fun afterTextChanged(editable: Editable) {
                // Strips the inserted spaces, so "123456 7" is stored as "1234567", then the
                // button state is refreshed.
                cardNo = editable.toString().trim().replace(" ", "")
                checkButton()
            }
        })


        // These views all go to onClick; the grid cells use the adapters' own child-click
        // listeners instead.
        setOnClickListener(
            R.id.bt_audit_complete,
            R.id.tv_department,
            R.id.tv_doctor_title,
            R.id.rl_select_avatar,
            R.id.iv_card_front,
            R.id.iv_card_back,
            R.id.tv_re_upload,
            R.id.tv_card_front_upload,
            R.id.tv_card_back_upload,
        )
    }

    override fun initData() {
        // Only type 1033 prefills from an existing profile; the other three requests run in every
        // case, in parallel.
        if (myType == 1033) {
            getData()
        }
        getDictTypeData()
        // getHospitalData opens a loading dialog that stays up until getHospitalDepData finishes
        // or an error path dismisses it.
        getHospitalData()
        getOssSts()
    }


    override fun onClick(view: View?) {
        // Ignores rapid repeated taps before any dialog or picker can open twice.
        if (NoDoubleClickUtils.isDoubleClick()) return
        super.onClick(view)
        when (view?.id) {
            // 下一步
            R.id.bt_audit_complete -> {
                // Submit does nothing until every picture is present and all fields and both grids
                // are filled; these are the same checks checkButton uses to grey the button, so a
                // grey button means a silent no-op.
                if (TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(ivCardFrontUrl) || TextUtils.isEmpty(
                        ivCardBackUrl
                    )
                ) {
                    return
                }
                if (TextUtils.isEmpty(ed_name.text.toString())
                    || TextUtils.isEmpty(mobile)
                    || TextUtils.isEmpty(hospitalId)
                    || TextUtils.isEmpty(selectDepId.toString())
                    || TextUtils.isEmpty(selectDepName)
                    || TextUtils.isEmpty(selectDepId2.toString())
                    || TextUtils.isEmpty(selectDepName2)
                    || TextUtils.isEmpty(dictSelectType)
                    || TextUtils.isEmpty(dictSelectName)
                    || TextUtils.isEmpty(cardNo)
                    || mImgData.size <= 0
                    || mImgData2.size <= 0
                ) {
                    return
                }
                // Only confirmation in that dialog starts the upload chain.
                showUpLoadDialog()
            }

            // 医院科室
            R.id.tv_department -> {
                showDepDialog()
            }

            // 医师职称
            R.id.tv_doctor_title -> {
                showDoctorTitleDialog()
            }
            // 头像选取
            R.id.rl_select_avatar, R.id.tv_re_upload -> {
                // Both the avatar view and its re-upload label route to the same slot; picTye must
                // be set before takePic, because the asynchronous result is routed by it.
                picTye = PicType.AVATAR
                takePic()
            }
            // 身份证正面照片
            R.id.iv_card_front, R.id.tv_card_front_upload -> {
                picTye = PicType.CARD_FRONT
                takePic()
            }
            // 身份证反面照片
            R.id.iv_card_back, R.id.tv_card_back_upload -> {
                picTye = PicType.CARD_BACK
                takePic()
            }
        }
    }


    private fun initPhysicianList() {
        (rv_sign_list.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // Four columns with vertical scrolling disabled, so the grid grows with its parent instead
        // of scrolling; nine images take three rows.
        val layoutManager = object : GridLayoutManager(mContext, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_sign_list.layoutManager = layoutManager

        val itemDecoration = object : RecyclerView.ItemDecoration() {}
        rv_sign_list.addItemDecoration(itemDecoration)

        mAdapter = AuditImgAdapter()
        mAdapter.animationEnable = true
        mAdapter.setShowDeleteImg(false)
        mAdapter.addChildClickViewIds(R.id.iv_cases, R.id.iv_cases_delete)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_cases -> {
                    // A full grid has no placeholder, so the tapped position maps straight into
                    // mImgData for the viewer.
                    if (isMax) {
                        XPopup.Builder(mContext)
                            .asImageViewer(
                                view as ImageView, position, mImgData,
                                true,
                                true, -1, -1, -1,
                                true, Color.rgb(32, 36, 46),
                                OnSrcViewUpdateListener { _, _ -> },
                                ImageLoader(), null
                            )
                            .show()
                    } else if (position == mData.size - 1) {
                        picTye = PicType.PHYSICIAN
                        takePic()
                    } else {
                        XPopup.Builder(mContext)
                            .asImageViewer(
                                view as ImageView, position, mImgData,
                                true,
                                true, -1, -1, -1,
                                true, Color.rgb(32, 36, 46),
                                OnSrcViewUpdateListener { _, _ -> },
                                ImageLoader(), null
                            )
                            .show()
                    }
                }
                R.id.iv_cases_delete -> {

                    // The same position is removed from the adapter, mData and mImgData to keep
                    // the three aligned. If the grid was full, a placeholder is appended and the
                    // list reset so the add cell returns. Example: nine images, delete index 2,
                    // leaves eight images and a ninth "" cell.
                    mAdapter.removeAt(position)
                    mData.removeAt(position)
                    mImgData.removeAt(position)
                    if (isMax) {
                        isMax = false
                        mData.add("")
                        mAdapter.setDataMax(isMax)
                        mAdapter.setList(mData)
                    }
                }
            }
        }

        rv_sign_list.adapter = mAdapter
        rv_sign_list.isNestedScrollingEnabled = false
        mAdapter.setShowDeleteImg(true)

        // The grid starts with only the placeholder, so the first cell is the add button.
        mData.add("")
        mAdapter.setList(mData)
    }

    /**
     * Mirror of initPhysicianList for the second grid, using mData2, mImgData2, isMax2 and
     * PicType.PRACTICE.
     */
    private fun initPracticeList() {
        (rv_sign_list2.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        val layoutManager = object : GridLayoutManager(mContext, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_sign_list2.layoutManager = layoutManager
        val itemDecoration = object : RecyclerView.ItemDecoration() {}
        rv_sign_list2.addItemDecoration(itemDecoration)
        mAdapter2 = AuditImgAdapter()
        mAdapter2.animationEnable = true
        mAdapter2.setShowDeleteImg(false)
        mAdapter2.addChildClickViewIds(R.id.iv_cases, R.id.iv_cases_delete)
        mAdapter2.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_cases -> {
                    if (isMax2) {
                        XPopup.Builder(mContext)
                            .asImageViewer(
                                view as ImageView, position, mImgData2,
                                true,
                                true, -1, -1, -1,
                                true, Color.rgb(32, 36, 46),
                                OnSrcViewUpdateListener { _, _ -> },
                                ImageLoader(), null
                            )
                            .show()
                    } else if (position == mData2.size - 1) {
                        // This grid's add cell selects the PRACTICE slot, which onActivityResult
                        // and upLoadOss map to mImgData2.
                        picTye = PicType.PRACTICE
                        takePic()
                    } else {
                        XPopup.Builder(mContext)
                            .asImageViewer(
                                view as ImageView, position, mImgData2,
                                true,
                                true, -1, -1, -1,
                                true, Color.rgb(32, 36, 46),
                                OnSrcViewUpdateListener { _, _ -> },
                                ImageLoader(), null
                            )
                            .show()
                    }
                }
                R.id.iv_cases_delete -> {
                    // Same aligned three-way removal as the first grid, restoring the placeholder
                    // when the grid was full.
                    mAdapter2.removeAt(position)
                    mData2.removeAt(position)
                    mImgData2.removeAt(position)
                    if (isMax2) {
                        isMax2 = false
                        mData2.add("")
                        mAdapter2.setDataMax(isMax2)
                        mAdapter2.setList(mData2)
                    }
                }
            }
        }

        rv_sign_list2.adapter = mAdapter2
        rv_sign_list2.isNestedScrollingEnabled = false
        mAdapter2.setShowDeleteImg(true)

        mData2.add("")
        mAdapter2.setList(mData2)
    }

    /**
     * Only changes the button's colour and background; it does not disable it. onClick repeats the
     * same checks before acting.
     */
    private fun checkButton() {
        if (TextUtils.isEmpty(avatarUrl) ||
            TextUtils.isEmpty(ivCardFrontUrl) ||
            TextUtils.isEmpty(ivCardBackUrl) ||
            TextUtils.isEmpty(ed_name.text.toString()) ||
            TextUtils.isEmpty(mobile) ||
            TextUtils.isEmpty(hospitalId) ||
            TextUtils.isEmpty(selectDepId.toString()) ||
            TextUtils.isEmpty(selectDepName) ||
            TextUtils.isEmpty(selectDepId2.toString()) ||
            TextUtils.isEmpty(selectDepName2) ||
            TextUtils.isEmpty(dictSelectType) ||
            TextUtils.isEmpty(dictSelectName) ||
            mImgData.size <= 0 ||
            mImgData2.size <= 0 ||
            TextUtils.isEmpty(cardNo)
        ) {
            bt_audit_complete.setTextColor(ContextCompat.getColor(mContext, R.color.half_white))
            bt_audit_complete.background =
                ContextCompat.getDrawable(mContext, R.drawable.can_login_bt_bg)
        } else {
            bt_audit_complete.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            bt_audit_complete.background =
                ContextCompat.getDrawable(mContext, R.drawable.login_bt_bg)
        }
    }

    override fun setTitleBar() {
        titleBar.setTitleMainText("审核资料填写")
    }

    private fun showDepDialog() {
        // The current ids are passed in so the dialog can mark the existing selection; the
        // callback stores both levels.
        SelectSignDepDialog.Builder(mContext)
            .setData(depData, selectDepId, selectDepId2)
            .setListener(object : SelectSignDepDialog.OnListener {
                override fun onSelect(
                    depId: Int,
                    name: String,
                    id2: Int,
                    name2: String
                ) {
                    selectDepId = depId
                    selectDepId2 = id2
                    selectDepName = name
                    selectDepName2 = name2
                    // Shows both levels as "first/second", for example "A/B"; the prefill in
                    // getData shows only the second name.
                    tv_department.text = "$selectDepName/$selectDepName2"
                    tv_department.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.FF242424
                        )
                    )
                    tv_department.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    checkButton()
                }
            })
            .show()
    }

    private fun showDoctorTitleDialog() {
        // When a title was prefilled by getData, its index is found by matching ids in dictData.
        // If dictData has not loaded yet or nothing matches, the index stays -1 and the dialog
        // opens with no selection.
        if (selectIndex < 0) {
            if (!TextUtils.isEmpty(dictSelectType)) {
                if (dictData.size > 0) {
                    for (i in 0 until dictData.size) {
                        if (dictSelectType == dictData[i].id.toString()) {
                            selectIndex = i
                        }
                    }
                }
            }
        }

        SelectDoctorTitleItemDialog.Builder(mContext)
            .setData(dictData, selectIndex)
            .setListener(object : SelectDoctorTitleItemDialog.OnListener {
                override fun onSelectItem(mSelectIndex: Int) {
                    selectIndex = mSelectIndex
                    // The size check keeps an index beyond the list from being used; the button
                    // state is refreshed either way.
                    if (dictData.size > selectIndex) {
                        dictSelectName = dictData[selectIndex].name
                        dictSelectType = dictData[selectIndex].id.toString()
                        tv_doctor_title.text = dictSelectName
                        tv_doctor_title.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.FF242424
                            )
                        )
                        tv_doctor_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }

                    checkButton()
                }
            })
            .show()
    }

    private fun takePic() {
        // Two options: position 0 opens the camera and position 1 the album; any other position
        // does nothing.
        val tabList: MutableList<String> =
            ArrayList()
        tabList.add("拍照")
        tabList.add("从手机相册选择")
        TakePicDialog.Builder(this)
            .setList(tabList)
            .setListener(object : TakePicDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, item: String?) {
                    when (position) {
                        // 相机
                        0 -> {
                            // Only the avatar camera path crops, and it uses a square ratio; card
                            // and grid photos are taken uncropped.
                            if (picTye == PicType.AVATAR) {
                                takePhotoAndCrop()
                            } else {
                                takePhoto()
                            }
                        }
                        1 -> {
                            // Album mode depends on the slot: a square-cropped single image for
                            // the avatar, a single uncropped image for the card sides, and
                            // multi-select for the grids.
                            when {
                                picTye == PicType.AVATAR -> {
                                    selectAlbum()
                                }
                                picTye == PicType.CARD_FRONT ||
                                        picTye == PicType.CARD_BACK -> {
                                    selectCardAlbum()
                                }
                                picTye == PicType.PHYSICIAN -> {
                                    selectPhysicianMoreAlbum()
                                }
                                picTye == PicType.PRACTICE -> {
                                    selectPracticeMoreAlbum()
                                }
                            }
                        }
                        else -> {

                        }
                    }
                }

                override fun onCancel(dialog: BaseDialog) {}
            })
            .show()
    }

    /**
     * Camera-only capture with no crop, used for the card and grid slots; the result arrives in
     * onActivityResult under CAMERA_REQUEST_CODE.
     */
    fun takePhoto() {
        ImageSelector.builder()
            .onlyTakePhoto(true) // 仅拍照，不打开相册
            .useCamera(true) // 设置是否使用拍照  默认true
            .setCrop(false) // 设置是否使用图片剪切功能。默认false
            .canPreview(true) // 是否可以预览图片。默认true
            .start(this as Activity, CAMERA_REQUEST_CODE)
    }

    /**
     * Camera capture with a 1:1 crop, used only for the avatar.
     */
    fun takePhotoAndCrop() {
        ImageSelector.builder()
            .onlyTakePhoto(true) // 仅拍照，不打开相册
            .useCamera(true) // 设置是否使用拍照  默认true
            .setCrop(true) // 设置是否使用图片剪切功能。默认false
            .setCropRatio(1f) // 设置剪切比例
            .canPreview(true) // 是否可以预览图片。默认true
            .start(this as Activity, CAMERA_REQUEST_CODE)
    }

    /**
     * Album pick with a 1:1 crop, used for the avatar slot.
     */
    fun selectAlbum() {
        ImageSelector.builder()
            .useCamera(true) // 设置是否使用拍照  默认true
            .setCrop(true) // 设置是否使用图片剪切功能。默认false
            .setCropRatio(1f) // 设置剪切比例
            .canPreview(true) // 是否可以预览图片。默认true
            .start(this as Activity, RC_CHOOSE_PHOTO) // 打开相册
    }

    /**
     * Single album pick without cropping, used for both card sides.
     */
    fun selectCardAlbum() {
        ImageSelector.builder()
            .useCamera(true) // 设置是否使用拍照  默认true
            .setCrop(false) // 设置是否使用图片剪切功能。默认false
            .setSingle(true) // 设置是否单选  默认true
            .canPreview(true) // 是否可以预览图片。默认true
            .start(this as Activity, RC_CHOOSE_PHOTO) // 打开相册
    }

    /**
     * Multi-select limited to the space left, so the grid total stays at nine. Example: four
     * images already present allow up to five more. The add cell is shown only while fewer than
     * nine exist.
     */
    fun selectPhysicianMoreAlbum() {
        ImageSelector.builder()
            .useCamera(true) // 设置是否使用拍照  默认true
            .setCrop(false) // 设置是否使用图片剪切功能。默认false
            .setCropRatio(1f) // 设置剪切比例
            .setSingle(false)  //设置是否单选
            .setMaxSelectCount(9 - mImgData.size) // 图片的最大选择数量，小于等于0时，不限数量。
            .canPreview(true) // 是否可以预览图片。默认true
            .start(this as Activity, RC_CHOOSE_PHOTO) // 打开相册
    }


    /**
     * Same limit as above, counted against the second grid's mImgData2.
     */
    fun selectPracticeMoreAlbum() {
        ImageSelector.builder()
            .useCamera(true) // 设置是否使用拍照  默认true
            .setCrop(false) // 设置是否使用图片剪切功能。默认false
            .setCropRatio(1f) // 设置剪切比例
            .setSingle(false)  //设置是否单选
            .setMaxSelectCount(9 - mImgData2.size) // 图片的最大选择数量，小于等于0时，不限数量。
            .canPreview(true) // 是否可以预览图片。默认true
            .start(this as Activity, RC_CHOOSE_PHOTO) // 打开相册
    }


    /**
     * Loads an existing profile by mobile and fills every field, picture and grid from it; the
     * loading dialog is closed in onEnd whatever the outcome.
     */
    private fun getData() {
        showLoadingDialog()
        MPHttp.get(mContext)
            .api(QueryDoctorApi().getData(mobile))
            .request(object : HttpCallback<HttpData<QueryDoctorBean>>() {
                override fun onSucceed(result: HttpData<QueryDoctorBean>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        if (result.data != null) {

                            val buffer: StringBuffer
                            buffer = StringBuffer(result.data!!.idCardNum)
                            // Rebuilds the spaced display form from the stored number. With 18
                            // digits, inserting at 6 and then at 15 gives "123456 12345678 1234",
                            // because the first insert shifts later positions by one. Numbers of
                            // 16 characters or fewer are shown unspaced.
                            if (buffer.length > 16) {
                                buffer.insert(6, " ")
                                buffer.insert(15, " ")
                            }
                            cardNo = result.data!!.idCardNum
                            ed_name.setText(result.data!!.name)
                            // setText fires the ed_card watcher, whose afterTextChanged recomputes
                            // cardNo from the field and calls checkButton.
                            ed_card.setText(buffer)
                            selectDepId=result.data!!.firstDeptId
                            selectDepId2=result.data!!.secondaryDeptId
                            selectDepName=result.data!!.firstDeptName
                            selectDepName2=result.data!!.secondaryDeptName
                            hospitalId = result.data!!.hospitalId.toString()
                            tv_department.text = selectDepName2
                            tv_department.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.FF242424
                                )
                            )
                            tv_department.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            dictSelectName=result.data!!.titlesDictName
                            dictSelectType=result.data!!.titlesDictId.toString()
                            tv_doctor_title.text = dictSelectName
                            tv_doctor_title.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.FF242424
                                )
                            )
                            tv_doctor_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            // Prefilled picture values are network URLs, so upLoadOss will record
                            // them without uploading again.
                            avatarUrl=result.data!!.iconUrl
                            tv_re_upload.visibility = View.VISIBLE
                            GlideManager.loadRoundImg(
                                avatarUrl,
                                rl_select_avatar,
                                4f
                            )
                            ivCardFrontUrl=result.data!!.frontIdCard
                            tv_card_front_upload.visibility = View.VISIBLE
                            GlideManager.loadRoundImg(
                                ivCardFrontUrl,
                                iv_card_front,
                                4f
                            )
                            ivCardBackUrl=result.data!!.reverseIdCard
                            tv_card_back_upload.visibility = View.VISIBLE
                            GlideManager.loadRoundImg(
                                ivCardBackUrl,
                                iv_card_back,
                                4f
                            )

                            // JsonMap.getOssList turns the stored practiceUrl JSON into OssUrlBean
                            // entries, which are used here to rebuild the first grid.
                            practiceUrlData.addAll(JsonMap.getOssList(result.data!!.practiceUrl))
                            // 执业证
                            if (practiceUrlData != null && practiceUrlData.size > 0) {
                                // Clearing mData drops the initial placeholder; each URL then goes
                                // into both lists, and a placeholder is appended again unless
                                // there are exactly nine.
                                mData.clear()
                                for (i in 0 until practiceUrlData.size) {
                                    mData.add(practiceUrlData[i].url)
                                    mImgData.add(practiceUrlData[i].url)
                                }
                                if (mData.size == 9) {

                                    isMax = true

                                } else {
                                    isMax = false
                                    mData.add("")
                                }
                                mAdapter.setDataMax(isMax)
                                mAdapter.setList(mData)
                                practiceUrlData.clear()
                            }

                            // Same rebuild for the second grid from the stored qualificationUrl
                            // JSON.
                            qualificationUrlData.addAll(JsonMap.getOssList(result.data!!.qualificationUrl))
                            // 资格证
                            if (qualificationUrlData != null && qualificationUrlData.size > 0) {
                                mData2.clear()
                                for (i in 0 until qualificationUrlData.size) {
                                    mData2.add(qualificationUrlData[i].url)
                                    mImgData2.add(qualificationUrlData[i].url)
                                }
                                if (mData2.size == 9) {

                                    isMax2 = true

                                } else {
                                    isMax2 = false
                                    mData2.add("")
                                }
                                mAdapter2.setDataMax(isMax2)
                                mAdapter2.setList(mData2)
                                qualificationUrlData.clear()
                            }
                        }

                        // Refreshes the button once all prefilled values are in place; a
                        // non-success code only shows the server message.
                        checkButton()
                    } else {
                        ToastUtils.show(result.message)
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

    private fun getDictTypeData() {
        // Fetches the title dictionary for the fixed type code and appends it to dictData; it
        // shows no loading dialog, and failures change nothing.
        MPHttp.get(mContext)
            .api(DictTypeListApi().getData("ZC001"))
            .request(object : HttpCallback<HttpData<ArrayList<DictTypeListBean>>>() {
                override fun onSucceed(result: HttpData<ArrayList<DictTypeListBean>>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        if (result.data != null) {
                            dictData.addAll(result.data!!)
                        }
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                }
            })
    }

    /**
     * Posts every collected value to the registration endpoint. On success it opens
     * AuditResultsActivity with type 1032 and the same phone, then finishes this screen. onEnd
     * closes the loading dialog opened in onConfirm.
     */
    fun upLoadDoctorInfo(
        frontIdCard: String,
        iconUrl: String,
        name: String,
        phone: String,
        practiceUrl: String,
        qualificationUrl: String,
        reverseIdCard: String,
        hospitalId: String,
        firstDeptId: String,
        firstDeptName: String,
        secondaryDeptId: String,
        secondaryDeptName: String,
        titlesDictId: String,
        titlesDictName: String,
        idCardNum: String
    ) {
        MPHttp.post(mContext)
            .api(
                SignUpDoctorApi().sendData(
                    frontIdCard,
                    iconUrl,
                    name,
                    phone,
                    practiceUrl,
                    qualificationUrl,
                    reverseIdCard,
                    hospitalId,
                    firstDeptId,
                    firstDeptName,
                    secondaryDeptId,
                    secondaryDeptName,
                    titlesDictId,
                    titlesDictName,
                    idCardNum,
                )
            )
            .request(object : HttpCallback<HttpData<String>>() {
                override fun onSucceed(result: HttpData<String>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {

                        ToastUtils.show("提交成功")
                        AuditResultsActivity.to(mContext, 1032, phone)
                        finish()
                    } else {
                        ToastUtils.show(result.message)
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

    private fun getHospitalData() {
        // Only the first hospital in the response is used: its name becomes the ed_hospital hint,
        // and its id is stored and used to load departments.
        showLoadingDialog()
        MPHttp.get(mContext)
            .api(GetAllHospitalApi().getData(""))
            .request(object : HttpCallback<HttpData<ArrayList<GetAllHospitalBean>>>() {
                override fun onSucceed(result: HttpData<ArrayList<GetAllHospitalBean>>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        if (result.data != null && result.data!!.size > 0) {

                            if (!TextUtils.isEmpty(result.data!![0].name)) {
                                ed_hospital.hint = result.data!![0].name
                            }
                            hospitalId = result.data!![0].id.toString()
                            // The loading dialog stays open here; getHospitalDepData's onEnd
                            // dismisses it. Every other branch dismisses it directly.
                            getHospitalDepData(hospitalId)
                        } else {
                            dismissLoadingDialog()
                        }

                    } else {
                        ToastUtils.show(result.message)
                        dismissLoadingDialog()
                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                    dismissLoadingDialog()
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                }
            })
    }

    /**
     * Appends the departments of the given hospital to depData, which showDepDialog offers as
     * choices.
     */
    private fun getHospitalDepData(hospitalId: String) {

        MPHttp.get(mContext)
            .api(SearchByHospitalIdApi().getData(hospitalId))
            .request(object : HttpCallback<HttpData<ArrayList<SearchByHospitalIdBean>>>() {
                override fun onSucceed(result: HttpData<ArrayList<SearchByHospitalIdBean>>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        if (result.data != null) {
                            depData.addAll(result.data!!)
                        }

                    } else {
                        ToastUtils.show(result.message)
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


    private fun showUpLoadDialog() {
        SmallConfirmDialog.Builder(mContext)
            .setTitle("温馨提示")
            .setDec("请确认是否确认提交申请？")
            .setListener(object : SmallConfirmDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog) {
                    // Guards the confirm button against repeated taps that would start parallel
                    // upload chains.
                    if (NoDoubleClickUtils.isDoubleClick()) return
                    showLoadingDialog()
                    // Resets the result lists and both cursors so that a new confirmation,
                    // including one after a failed upload, starts the chain from empty state at
                    // the avatar.
                    practiceUrlData.clear()
                    qualificationUrlData.clear()
                    practiceUrlIndex = 0
                    qualificationUrlIndex = 0
                    upLoadOss(avatarUrl, PicType.AVATAR)
                }

                override fun onCancel(dialog: BaseDialog) {

                }
            })
            .show()
    }


    /**
     * 判断网络地址  ture 是网址地址
     */
    private fun isNetUrl(url: String): Boolean {
        return url.contains("https://")
    }


    /**
     * Configures MPOSSManager with the returned key id, secret, token and host, and stores the
     * directory, bucket and callback URL in AppConstants for upLoadOss. A failure or non-success
     * code leaves them unset.
     */
    private fun getOssSts() {
        MPHttp.get(mContext)
            .api(GetOssSts2Api().getData())
            .request(object : HttpCallback<HttpData<OssStsBean>>() {
                override fun onSucceed(result: HttpData<OssStsBean>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        if (result.data != null) {
                            MPOSSManager.getInstance()
                                .setOSSClient(
                                    mContext,
                                    result.data!!.accessKeyId,
                                    result.data!!.accessKeySecret,
                                    result.data!!.stsToken,
                                    result.data!!.host
                                )
                            AppConstants.dir = result.data!!.dir
                            AppConstants.bucket = result.data!!.bucket
                            AppConstants.ossCallBackUrl = result.data!!.callBackUrl
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                }
            })
    }

    // 依次上传头像、身份证正反面、执业证和资格证，已是网络地址的直接进入下一步，全部完成后提交资料
    fun upLoadOss(mPicturePath: String, upLoadType: PicType) {
        Log.e("auditlog", "mPicturePath== " + mPicturePath + "  upLoadType== "+upLoadType)

        when (upLoadType) {
            PicType.AVATAR -> {
                if (isNetUrl(mPicturePath)) {
                    avatarOssUrl = mPicturePath
                    upLoadOss(ivCardFrontUrl, PicType.CARD_FRONT)
                    Log.e("auditlog", "mPicturePath== " + mPicturePath + "  isReturn")
                    return
                }
            }
            PicType.CARD_FRONT -> {
                if (isNetUrl(mPicturePath)) {
                    ivCardFrontOssUrl = mPicturePath
                    upLoadOss(ivCardBackUrl, PicType.CARD_BACK)
                    Log.e("auditlog", "mPicturePath== " + mPicturePath + "  isReturn")
                    return
                }
            }
            PicType.CARD_BACK -> {
                if (isNetUrl(mPicturePath)) {
                    ivCardBackOssUrl = mPicturePath
                    // Moves into the first grid at practiceUrlIndex; onClick allowed submission
                    // only when both grids hold at least one image.
                    upLoadOss(mImgData[practiceUrlIndex], PicType.PHYSICIAN)
                    Log.e("auditlog", "mPicturePath== " + mPicturePath + "  isReturn")
                    return
                }

            }
            PicType.PHYSICIAN -> {
                if (isNetUrl(mPicturePath)) {
                    // The cursor advances before the next step. Example with two images: index 0
                    // records and moves to 1, index 1 records and reaches 2, and 2 >= 2 hands over
                    // to the second grid.
                    practiceUrlIndex++
                    val ossBean = OssUrlBean()
                    ossBean.url = mPicturePath
                    practiceUrlData.add(ossBean)
                    if (practiceUrlIndex >= mImgData.size) {
                        practiceUrlIndex=0
                        upLoadOss(mImgData2[qualificationUrlIndex], PicType.PRACTICE)
                    } else {
                        upLoadOss(mImgData[practiceUrlIndex], PicType.PHYSICIAN)
                    }
                    Log.e("auditlog", "mPicturePath== " + mPicturePath + "  isReturn")
                    return
                }
            }
            PicType.PRACTICE -> {
                if (isNetUrl(mPicturePath)) {
                    qualificationUrlIndex++
                    val ossBean = OssUrlBean()
                    ossBean.url = mPicturePath
                    qualificationUrlData.add(ossBean)
                    // When the last image of the second grid is recorded, both result lists are
                    // serialized and the form is submitted.
                    if (qualificationUrlIndex >= mImgData2.size) {
                        qualificationUrlIndex=0
                        // A list is serialized only when it is non-empty; otherwise the field
                        // keeps its previous value.
                        if(practiceUrlData.size>0){
                            practiceUrl=Gson().toJson(practiceUrlData)
                        }
                        if(qualificationUrlData.size>0){
                            qualificationUrl=Gson().toJson(qualificationUrlData)
                        }
                        upLoadDoctorInfo(
                            ivCardFrontOssUrl,
                            avatarOssUrl,
                            ed_name.text.toString(),
                            mobile,
                            practiceUrl,
                            qualificationUrl,
                            ivCardBackOssUrl,
                            hospitalId,
                            selectDepId.toString(),
                            selectDepName,
                            selectDepId2.toString(),
                            selectDepName2,
                            dictSelectType,
                            dictSelectName,
                            cardNo,
                        )
                    } else {
                        upLoadOss(mImgData2[qualificationUrlIndex], PicType.PRACTICE)
                    }
                    Log.e("auditlog", "mPicturePath== " + mPicturePath + "  isReturn")
                    return
                }
            }
            else -> {

            }
        }

        val s = TimeUtils.getCurSec()
        // The object key is dir + seconds + "-" + local path. Example: dir "d/", seconds 100 and
        // path "/p/a.jpg" give "d/100-/p/a.jpg".
        val OSS_OBJECT = AppConstants.dir + s + "-" + mPicturePath //上传到oss里面的路径及名称
        body["callbackUrl"] = AppConstants.ossCallBackUrl
        body["callbackBodyType"] = AppConstants.OSS_CALLBACK_BODY_TYPE
        // The escaped dollars keep the ${…} placeholders literal in the string sent to OSS;
        // x:clientId and x:userId are filled from the variables in myBody.
        body["callbackBody"] =
            "{\"mimeType\":\${mimeType},\"size\":\${size},\"bucket\":\${bucket},\"filename\":\${object},\"etag\":\${etag},\"clientId\":\${x:clientId},\"userId\":\${x:userId}}"
        myBody.apply {
            myBody["x:clientId"] = "ih-doctor"
            myBody["x:userId"] = "12345678"
        }
        // On success the returned URL re-enters upLoadOss for the same slot, which continues the
        // chain. On failure the chain stops and only the loading dialog is closed, on the UI
        // thread.
        MPOSSManager.getInstance().syncUpload(
            mPicturePath,
            AppConstants.bucket,
            OSS_OBJECT,
            body,
            myBody,
            object : MPOSSUploadCallBack {
                override fun onSuccess(url: String?) {
                    upLoadOss(url.toString(), upLoadType)
                }

                override fun onFail(msg: String?) {
                    runOnUiThread { dismissLoadingDialog() }
                }
            }
        )
    }


    /**
     * Reads the selected paths from the "select_result" extra and stores them according to picTye.
     * A cancelled pick with no data does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if((requestCode == RC_CHOOSE_PHOTO || requestCode == CAMERA_REQUEST_CODE) && data != null) {
            val result = data.getStringArrayListExtra("select_result")
            when (picTye) {
                PicType.AVATAR -> {
                    // Single-picture slots take only the first path and show it right away, with
                    // the re-upload label made visible.
                    if (result != null && result.size > 0) {
                        avatarUrl = result[0]
                        GlideManager.loadRoundImg(result[0], rl_select_avatar, 4f)
                        tv_re_upload.visibility = View.VISIBLE
                    }
                }
                PicType.CARD_FRONT -> {
                    if (result != null && result.size > 0) {
                        ivCardFrontUrl = result[0]
                        tv_card_front_upload.visibility = View.VISIBLE
                        GlideManager.loadRoundImg(result[0], iv_card_front, 4f)
                    }
                }
                PicType.CARD_BACK -> {
                    if (result != null && result.size > 0) {
                        ivCardBackUrl = result[0]
                        tv_card_back_upload.visibility = View.VISIBLE
                        GlideManager.loadRoundImg(result[0], iv_card_back, 4f)
                    }
                }
                PicType.PHYSICIAN -> {
                    if (result != null && result.size > 0) {
                        // Adds the new paths to mImgData, swaps the trailing placeholder in mData
                        // for them, and re-adds the placeholder unless there are now nine.
                        // Example: seven images plus two picked give nine entries with isMax true
                        // and no add cell.
                        mImgData.addAll(result)
                        mData.removeAt(mData.size - 1)
                        mData.addAll(result)
                        if (mImgData.size != 9) {
                            mData.add("")
                            isMax = false
                        } else {
                            isMax = true
                        }
                        mAdapter.setDataMax(isMax)
                        mAdapter.setList(mData)
                    }
                }
                PicType.PRACTICE -> {
                    if (result != null && result.size > 0) {
                        // Same merge for the second grid using mImgData2, mData2 and isMax2.
                        mImgData2.addAll(result)
                        mData2.removeAt(mData2.size - 1)
                        mData2.addAll(result)
                        if (mImgData2.size != 9) {
                            mData2.add("")
                            isMax2 = false
                        } else {
                            isMax2 = true
                        }
                        mAdapter2.setDataMax(isMax2)
                        mAdapter2.setList(mData2)
                    }
                }
                else -> {
                }
            }
            // Runs after every accepted result so the button reflects the new pictures.
            checkButton()
        }
    }


}
