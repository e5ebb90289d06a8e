/*
 * Collects a free-text supplement and up to nine picked images, uploads the images one at a time
 * to object storage, then posts the text and the uploaded image URLs as one request for the
 * current team order. On creation it fetches temporary storage credentials and stores the
 * directory, bucket and callback URL in shared AppConstants fields, which each upload later reads,
 * so uploads depend on that request having finished. A submit resets imageIndex and listBeans,
 * then starts the upload chain at index 0, or posts at once when no image is chosen. Each upload
 * success appends one attachment and starts the next upload, and the last one triggers
 * addInformation on the UI thread.
 */
package com.alvovan.ih.ui.work.remoteconsultation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.AttachmentItemDtoListBean;
import com.alvovan.ih.http.bean.OssImgBean;
import com.alvovan.ih.http.bean.OssStsBean;
import com.alvovan.ih.http.request.AddRemoteConsultationApi;
import com.alvovan.ih.http.request.GetOssStsApi;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.work.remoteconsultation.adapter.WriteInformationAdapter;
import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.ih.utils.TimeUtils;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.mposs.MPOSSManager;
import com.alvovan.mposs.MPOSSUploadCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class WriteInformationActivity extends BaseActivity {

    private EditText ed_supplement;
    private Button bt_submit_cases;
    private RecyclerView rvList;
    private WriteInformationAdapter mAdapter;
    /**
     * Selected image paths only, in upload order; it matches mData minus the trailing empty entry.
     */
    private List<Object> mImgData = new ArrayList<>();
    /**
     * Items shown by the grid: the selected paths followed by one empty string, which both
     * initView and onActivityResult append.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Callback parameters sent with every upload; each upload call writes the same three keys
     * again.
     */
    private Map body = new HashMap<>();
    /**
     * Custom variables that the callback body template refers to as ${x:clientId} and ${x:userId}.
     */
    private Map myBody = new HashMap<>();
    /**
     * Trimmed text of ed_supplement, kept current by the text watcher; submit does nothing while
     * it is empty.
     */
    private String miaoshu = "";
    /**
     * Index into mImgData of the image being uploaded; reset to 0 on each submit.
     */
    private int imageIndex = 0;
    /**
     * Attachments from finished uploads, in upload order; cleared on each submit before the chain
     * starts.
     */
    ArrayList<AttachmentItemDtoListBean> listBeans = new ArrayList<>();

    /**
     * Starts the screen with no extras; the order number is read from NimCache.teamOrderNo only at
     * submit time.
     */
    public static void to(Context context) {
        Intent intent = new Intent(context, WriteInformationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("填写补充资料");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_write_information;
    }

    @Override
    protected void initView() {
        ed_supplement = findViewById(R.id.ed_supplement);
        ed_supplement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, input made only of whitespace counts as empty: the button
                // stays dimmed and submit is ignored.
                String toString = s.toString().trim();
                miaoshu = toString;
                if (miaoshu.length() > 0) {
                    // Only the text colour changes; the button stays clickable, and the click
                    // handler checks miaoshu itself.
                    bt_submit_cases.setTextColor(getResources().getColor(R.color.white));
                } else {
                    bt_submit_cases.setTextColor(getResources().getColor(R.color.white50));
                }


            }
        });
        bt_submit_cases = findViewById(R.id.bt_submit_cases);
        bt_submit_cases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a click that NoDoubleClickUtils reports as a repeat, so one tap cannot
                // start two upload chains.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (miaoshu.length() > 0) {
                    showLoadingDialog();
                    // Resetting here lets a retry after a failed upload start again at the first
                    // image without keeping attachments from the failed try.
                    imageIndex = 0;
                    listBeans.clear();
                    if (mImgData.size() > 0) {
                        // Only the first upload starts here; every later one is started from the
                        // upload success callback.
                        upLoadOss(mImgData.get(imageIndex).toString());
                    } else {
                        // With no images, listBeans is the list just cleared, so the request
                        // carries zero attachments.
                        addInformation(miaoshu, NimCache.teamOrderNo, listBeans);
                    }
                }
            }
        });
        rvList = mContentView.findViewById(R.id.rv_list);
        // Turning off change animations stops the cross-fade RecyclerView plays when an item is
        // rebound.
        DefaultItemAnimator animator = (DefaultItemAnimator) rvList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // Four columns with vertical scrolling off, so the grid lays out all its rows and the page
        // around it does the scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvList.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each side gets 4dp, so two neighbouring cells end up 8dp apart and the outer
                // edge 4dp from the list.
                outRect.bottom = SizeUtil.dp2px(4);
                outRect.top = SizeUtil.dp2px(4);
                outRect.left = SizeUtil.dp2px(4);
                outRect.right = SizeUtil.dp2px(4);
            }
        };
        rvList.addItemDecoration(itemDecoration);
        mAdapter = new WriteInformationAdapter();
        mAdapter.setAnimationEnable(true);
        mAdapter.setShowDeleteImg(true);
        // Child clicks fire only for view ids registered here.
        mAdapter.addChildClickViewIds(R.id.iv_cases, R.id.iv_cases_delete);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_cases) {
                // A tap on any image cell opens the picker, and the pick then replaces the whole
                // selection.
                chooseAlbum();
            } else if (view.getId() == R.id.iv_cases_delete) {
                // Removes the same position from the adapter, mData and mImgData so the three
                // lists stay index-aligned.
                mAdapter.removeAt(position);
                mData.remove(position);
                mImgData.remove(position);
            }
        });
        rvList.setAdapter(mAdapter);
        rvList.setNestedScrollingEnabled(false);
        // Starts with only the trailing empty entry, so the grid shows a single cell before any
        // image is picked.
        mData.add("");
        mAdapter.setList(mData);


        // Fetched once when the view is built; every later upload uses the client and the
        // AppConstants values set by this call.
        getOssSts();
    }

    @Override
    protected void initData() {


    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker launched with RC_CHOOSE_PHOTO; a result with null data, as after
        // a cancel, is ignored.
        if (requestCode == RC_CHOOSE_PHOTO && data != null) {
            final ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
            // Replaces rather than appends, because chooseAlbum passes the current mImgData to the
            // picker as its pre-selection.
            mImgData.clear();
            mImgData.addAll(stringArrayListExtra);
            mData.clear();
            mData.addAll(stringArrayListExtra);
            mData.add("");
            mAdapter.setList(mData);

            // Here the button text shows as enabled when there is text; images are optional.
            if (miaoshu.length() > 0) {
                bt_submit_cases.setTextColor(getResources().getColor(R.color.white));
            } else {
                bt_submit_cases.setTextColor(getResources().getColor(R.color.white50));
            }
        } else if (requestCode == CAMERA_REQUEST_CODE && data != null) {
            //相機選取圖片回傳
            final List<String> cameraResultPhotos = data.getStringArrayListExtra("select_result");


        }
    }

    /**
     * Request codes for onActivityResult; chooseAlbum passes only RC_CHOOSE_PHOTO.
     */
    public static final int CAMERA_REQUEST_CODE = 0x01;
    public static final int RC_CHOOSE_PHOTO = 0x02;

    /**
     * 选择相册
     */
    private void chooseAlbum() {
        // Camera inside the picker, 1:1 crop, multi-select of up to nine, with the current images
        // already checked.
        ImageSelector.builder()
                .useCamera(true)
                .setCropRatio(1.0f)
                // 设置是否单选
                .setSingle(false)
                // 设置图片选择的最大数。
                .setMaxSelectCount(9)
                // 设置默认选中的图片。
                .setSelected((ArrayList) mImgData)
                // 设置是否预览图片。
                .canPreview(true)
                // 开启选择器
                // requestCode 是请求码
                .start(this, RC_CHOOSE_PHOTO);


    }

    /**
     * On a success code with data, configures the shared upload client with the temporary key,
     * secret, token and host, and stores dir, bucket and callback URL in AppConstants. A failure
     * or another code leaves earlier values in place.
     */
    private void getOssSts() {
        MPHttp.get(mContext).api(new GetOssStsApi().getData()).request(new HttpCallback<HttpData<OssStsBean>>() {
            @Override
            public void onSucceed(HttpData<OssStsBean> result) {
                if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    //请求OSS上传图片回调
                    if (result.getData() != null) {
                        MPOSSManager.getInstance().setOSSClient(mContext, result.getData().getAccessKeyId()
                                , result.getData().getAccessKeySecret(), result.getData().getStsToken(), result.getData().getHost());
                        AppConstants.dir = result.getData().getDir();
                        AppConstants.bucket = result.getData().getBucket();
                        AppConstants.ossCallBackUrl = result.getData().getCallBackUrl();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    private void upLoadOss(String imgPath) {
        long curSec = TimeUtils.getCurSec();
        // Key is dir, seconds, a dash, then the full local path: dir "img/", 100 seconds and
        // "/sdcard/a.jpg" give "img/100-/sdcard/a.jpg".
        String objectKey = AppConstants.dir + curSec + "-" + imgPath;
        body.put("callbackUrl", AppConstants.ossCallBackUrl);
        body.put("callbackBodyType", AppConstants.OSS_CALLBACK_BODY_TYPE);
        // The storage service fills the ${...} placeholders when it calls callbackUrl; the two x:
        // variables take their values from myBody.
        body.put("callbackBody", "{\"mimeType\":${mimeType},\"size\":${size},\"bucket\":${bucket},\"filename\":${object},\"etag\":${etag},\"clientId\":${x:clientId},\"userId\":${x:userId}}");
        myBody.put("x:clientId", "ih-doctor");
        myBody.put("x:userId", "12345678");

        // Both callbacks route UI work through runOnUiThread; the next image is uploaded from
        // inside onSuccess.
        MPOSSManager.getInstance().syncUpload(imgPath, AppConstants.bucket, objectKey, body, myBody, new MPOSSUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult result) {
                String serverCallbackReturnBody = result.getServerCallbackReturnBody();
                // The callback response body is parsed as OssImgBean; a null result or missing
                // data ends the chain, hiding the dialog without a message.
                OssImgBean imgBean = new Gson().fromJson(serverCallbackReturnBody, OssImgBean.class);
                if (imgBean == null || imgBean.getData() == null) {
                    runOnUiThread(() -> dismissLoadingDialog());
                    return;
                }
                String url = imgBean.getData().getCdnUrl();
                AttachmentItemDtoListBean listBean = new AttachmentItemDtoListBean();
                // Every uploaded image is recorded with attachment type 1.
                listBean.setAttachType(1);
                listBean.setAttachUrl(url);
                listBeans.add(listBean);

                // With three images, the third success makes imageIndex 3, which is not below 3,
                // so the form is posted with three attachments; before that, the next path is
                // uploaded.
                imageIndex++;
                if (imageIndex >= mImgData.size()) {
                    runOnUiThread(() -> {
                        addInformation(miaoshu, NimCache.teamOrderNo, listBeans);
                    });
                } else {
                    upLoadOss(mImgData.get(imageIndex).toString());
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failure ends the chain. listBeans keeps its partial results until the next
                // submit clears them.
                // a client-side failure arrives without a service exception
                String message = serviceException != null ? serviceException.getMessage()
                        : (clientExcepion != null ? clientExcepion.getMessage() : "");
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    Toast.makeText(mContext, "失败了==" + message, Toast.LENGTH_LONG).show();
                });

            }
        });
    }

    /**
     * 添加补填资料
     */
    private void addInformation(String additionalNotes, String teamOrderNo, ArrayList<AttachmentItemDtoListBean> listBeans) {
        // Posts notes, order number and attachments; a success code shows a toast and closes the
        // screen, any other code shows the server message and keeps the form.
        MPHttp.post(mContext)
                .api(new AddRemoteConsultationApi().add(additionalNotes, teamOrderNo, listBeans))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("添加成功");
                            finish();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Hides the loading dialog opened on submit once the request ends, for
                        // success and failure alike.
                        dismissLoadingDialog();
                    }
                });
    }
}
