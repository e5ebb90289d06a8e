/*
 * Shows one notice's article body inside a WebView. Callers open it through to(), which passes the
 * id as an intent extra. initView reads that id back and sets up the WebView, then initData
 * fetches the notice detail over HTTP and loads the returned HTML into the view. A non-success
 * server code or a failed request is shown to the user as a toast.
 */
package com.alvovan.ih.ui.work.notice;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.NoticeDetailBean;
import com.alvovan.ih.http.request.NoticeDetailApi;
import com.alvovan.ih.utils.HtmlFormat;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

public class NoticeInfoActivity extends BaseActivity {

  private WebView wvNotice;
  private String noticeId;

  /**
   * The extra key "noticeId" must match the key read back in initView.
   */
  public static void to(Context context, String noticeId) {
    Intent intent = new Intent(context, NoticeInfoActivity.class);
    intent.putExtra("noticeId", noticeId);
    context.startActivity(intent);
  }

  @Override
  protected void setTitleBar() {
    titleBar.setTitleMainText("公告详情");
  }

  @Override
  protected int getLayout() {
    return R.layout.activity_notice;
  }

  @Override
  protected void initData() {
    // noticeId is assigned only in initView, so this relies on initView having run first;
    // otherwise a null id is sent.
    getInquiryCount(noticeId);
  }

  @Override
  protected void initView() {
    noticeId = getString("noticeId");
    wvNotice = findViewById(R.id.wv_notice);
    WebSettings webSettings = wvNotice.getSettings();
    //不显示缩放控件
    webSettings.setDisplayZoomControls(false);
    //设置支持javascript
    webSettings.setJavaScriptEnabled(true);
    //设置是否支持ViewPort属性
    webSettings.setUseWideViewPort(true);
    //缩放至屏幕大小
    webSettings.setLoadWithOverviewMode(true);
    // Returning true tells the WebView that the app handles the URL itself, and nothing else is
    // done, so tapping a link in the notice neither navigates nor opens another app.
    wvNotice.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return true;
      }
    });
  }

  /**
   * Requests the notice detail for the given id and renders its article content; the WebView must
   * already be set up by initView.
   */
  private void getInquiryCount(String noticeId) {
    MPHttp.get(mContext)
        .api(new NoticeDetailApi().getData(noticeId))
        .request(new HttpCallback<HttpData<NoticeDetailBean>>() {
          @Override
          public void onSucceed(HttpData<NoticeDetailBean> data) {
            if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
              // A success code with null data leaves the WebView empty and shows no message.
              if (data.getData() != null) {
                // The content passes through checkEmpty and then HtmlFormat.getNewContent, and is
                // loaded as UTF-8 HTML with no base or history URL.
                wvNotice.loadDataWithBaseURL(null, HtmlFormat.getNewContent(
                    StringUtils.checkEmpty(data.getData().getArticleContent())), "text/html",
                    "UTF-8",
                    null);
              }
            } else {
              ToastUtils.show(data.getMessage());
            }
          }

          @Override
          public void onFail(Exception e) {
            // The parent handler runs first, then the exception message is toasted.
            super.onFail(e);
            ToastUtils.show(e.getMessage());
          }
        });
  }
}
