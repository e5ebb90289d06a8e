/*
 * Downloads the consultation report PDF for one order, shows it in a viewer, and lets the user
 * copy it to a save location. initView reads orderNo and userName and wires the save button;
 * initData starts the download into a temporary file. The download callbacks and the save dialog
 * share pdfFile, the temporary path, and pdfDownloaded, the ready flag. Saving is refused until
 * onComplete has set that flag.
 */
package com.alvovan.ih.ui.work.pdf;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;

import com.github.barteksc.pdfviewer.PDFView;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.utils.FileUtil;
import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.ih.widget.dialog.SmallConfirmDialog;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.listener.OnDownloadListener;
import com.alvovan.mphttp.model.HttpMethod;

import java.io.File;

public class PdfActivity extends BaseActivity {

  private Button bt_submit_cases;
  private PDFView pdfView;
  String orderNo;
  String userName;
  /**
   * Temporary path set in downLoadReport; it is both the download target and the source of the
   * copy on save.
   */
  String pdfFile;
  /**
   * False until onComplete runs; the confirm handler returns early with a toast while it is false.
   */
  boolean pdfDownloaded;

  @Override
  protected int getLayout() {
    return R.layout.activity_pdf;
  }

  @Override
  protected void setTitleBar() {
    titleBar.setTitleMainText("查看结论");
  }

  public static void to(Context context, String orderNo, String userName) {
    Intent intent = new Intent(context, PdfActivity.class);
    intent.putExtra("orderNo", orderNo);
    intent.putExtra("userName", userName);
    context.startActivity(intent);
  }

  @Override
  protected void initData() {
    // orderNo is assigned in initView, so this relies on initView having run first.
    downLoadReport(orderNo);
  }

  @Override
  protected void initView() {
    orderNo = getString("orderNo");
    userName = getString("userName");
    pdfView = findViewById(R.id.pdfView);
    bt_submit_cases = findViewById(R.id.bt_submit_cases);
    bt_submit_cases.setOnClickListener(view -> {
      new SmallConfirmDialog.Builder(mContext)
          .setTitle("保存到手机")
          .setConfirm("确认")
          .setDec("")
          .setListener(new SmallConfirmDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
              // The double-click check makes rapid repeated confirms do nothing.
              if (!NoDoubleClickUtils.isDoubleClick()) {
                if (!pdfDownloaded) {
                  ToastUtils.show("报告尚未下载完成");
                  return;
                }
                showLoadingDialog();
                // For example, userName "U" and orderNo "100" produce the file name "U+100.pdf".
                String pdfFileName = userName + "+" + orderNo + ".pdf";
                String pdfFilePath = FileUtil.getPdfDownPath(pdfFileName);
                // The copy runs inline, so the loading dialog is up only while copyFile executes.
                FileUtil.copyFile(pdfFile, pdfFilePath);
                dismissLoadingDialog();
                ToastUtils.show("保存成功");
              }
            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
          }).show();
    });
  }

  private void downLoadReport(String orderNumber) {
    // This dialog is dismissed in onEnd, not in onComplete or onError.
    showLoadingDialog();
    // Example: order "100" downloads to the temporary path built for "100.pdf".
    pdfFile = FileUtil.getPdfTemporaryPath(orderNumber + ".pdf");
    MPHttp
        .download(mContext)
        .method(HttpMethod.GET)
        .file(new File(pdfFile))
        .url(AppConstants.serverUrl() + "/hospital-doctor/remoteConsultation/report/export?orderNo=" + orderNumber)
        .listener(new OnDownloadListener() {
          @Override
          public void onStart(File file) {
            Log.e("yunslog", "开始下载" + file.getAbsolutePath());
          }

          @Override
          public void onProgress(File file, int progress) {
            Log.e("yunslog", "下载进度==" + progress);
          }

          @Override
          public void onComplete(File file) {
            // The file is loaded into the viewer before the flag is set, so saving becomes
            // possible only once the report is showing.
            pdfView.fromFile(file).load();
            pdfDownloaded = true;
            pdfView.setBackgroundColor(getResources().getColor(R.color.FFF5F5F5));
            Log.e("yunslog", "下载完成" + file.getAbsolutePath());
          }

          @Override
          public void onError(File file, Exception e) {
            // The loading dialog is not closed here; the dialog is left to onEnd.
            ToastUtils.show("下载出错" + e.getMessage());
            Log.e("yunslog", "下载出错" + e.getMessage());
          }

          @Override
          public void onEnd(File file) {
            Log.e("yunslog", "下载结束");
            dismissLoadingDialog();
          }
        })
        .start();
  }
}
