// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer; its pdfium renderer is
// native): a scrolling column of the document's pages, rendered with android.graphics.pdf.PdfRenderer
// on a background thread into ImageViews.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

public class PDFView extends ScrollView {

    private final LinearLayout mPages;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private int mGeneration;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        addView(mPages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public final class Configurator {
        private final File mFile;

        private Configurator(File file) {
            mFile = file;
        }

        /** Renders every page, replacing what the view showed. */
        public void load() {
            final int generation = ++mGeneration;
            mPages.removeAllViews();
            final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            new Thread(() -> {
                try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
                     PdfRenderer renderer = new PdfRenderer(fd)) {
                    for (int i = 0; i < renderer.getPageCount() && generation == mGeneration; i++) {
                        Bitmap bitmap;
                        try (PdfRenderer.Page page = renderer.openPage(i)) {
                            int height = Math.max(1, Math.round(width * page.getHeight() / (float) page.getWidth()));
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        }
                        mMain.post(() -> addPage(generation, bitmap));
                    }
                } catch (Exception | LinkageError e) {
                    mMain.post(() -> showError(generation, e));
                }
            }).start();
        }
    }

    private void addPage(int generation, Bitmap bitmap) {
        if (generation != mGeneration) {
            return;
        }
        ImageView page = new ImageView(getContext());
        page.setAdjustViewBounds(true);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setImageBitmap(bitmap);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = Math.round(4 * getResources().getDisplayMetrics().density);
        mPages.addView(page, lp);
    }

    private void showError(int generation, Throwable e) {
        if (generation != mGeneration) {
            return;
        }
        TextView error = new TextView(getContext());
        error.setGravity(Gravity.CENTER);
        error.setText("无法打开PDF文件: " + e.getMessage());
        mPages.addView(error);
    }
}
