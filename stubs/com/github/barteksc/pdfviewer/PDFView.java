// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer; its pdfium renderer is
// native, and so is the platform's PdfRenderer, which this host lacks): a scrolling column of the
// document's pages, rendered with Apache PDFBox on a background thread into ImageViews.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Scrolls as a ScrollView holding one image per page, while AndroidPdfViewer's PDFView extends
 * RelativeLayout and draws the pages itself.
 */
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
            // Every page becomes a full bitmap at the view's width, so there is no zoom or pinch.
            // AndroidPdfViewer instead renders the visible parts on demand through pdfium and lets
            // the user zoom.
            final int generation = ++mGeneration;
            mPages.removeAllViews();
            final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            new Thread(() -> {
                try (PDDocument document = Loader.loadPDF(mFile)) {
                    PDFRenderer renderer = new PDFRenderer(document);
                    for (int i = 0; i < document.getNumberOfPages() && generation == mGeneration; i++) {
                        BufferedImage image = renderer.renderImage(i, width / document.getPage(i).getMediaBox().getWidth(), ImageType.RGB);
                        int w = image.getWidth(), h = image.getHeight();
                        Bitmap bitmap = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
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
