// Stand-in for ImageSelector (com.donkingliang.imageselector, not served): the builder that opens
// the picker activity of the stand-in; the picked absolute paths come back in onActivityResult
// under SELECT_RESULT ("select_result") as a String ArrayList.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

public final class ImageSelector {

    public static final String SELECT_RESULT = "select_result";

    private ImageSelector() {
    }

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static final class ImageSelectorBuilder {
        private boolean mSingle = true;
        private int mMaxSelectCount;
        private boolean mCrop;
        private float mCropRatio = 1f;
        private boolean mCanPreview = true;
        private boolean mOnlyTakePhoto;
        private ArrayList<String> mSelected;

        private ImageSelectorBuilder() {
        }

        /** The camera is a device this host lacks: the picker shows no camera tile. */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            mSingle = single;
            return this;
        }

        /** 0 or less: no limit. Only counts when not single. */
        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            mMaxSelectCount = maxSelectCount;
            return this;
        }

        /** Crops a single picked image to the ratio (width / height). */
        public ImageSelectorBuilder setCrop(boolean crop) {
            mCrop = crop;
            return this;
        }

        public ImageSelectorBuilder setCropRatio(float ratio) {
            mCropRatio = ratio;
            return this;
        }

        public ImageSelectorBuilder canPreview(boolean canPreview) {
            mCanPreview = canPreview;
            return this;
        }

        /** In place of taking a photo, the user picks one image. */
        public ImageSelectorBuilder onlyTakePhoto(boolean onlyTakePhoto) {
            mOnlyTakePhoto = onlyTakePhoto;
            return this;
        }

        public ImageSelectorBuilder setSelected(ArrayList<String> selected) {
            mSelected = selected;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            boolean single = mSingle || mOnlyTakePhoto;
            intent.putExtra(ImageSelectorActivity.EXTRA_MAX, single ? 1 : mMaxSelectCount);
            intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, single);
            intent.putExtra(ImageSelectorActivity.EXTRA_CROP_RATIO, mCrop && single ? mCropRatio : 0f);
            intent.putExtra(ImageSelectorActivity.EXTRA_PREVIEW, mCanPreview);
            intent.putExtra(ImageSelectorActivity.EXTRA_TAKE_PHOTO, mOnlyTakePhoto);
            if (mSelected != null && !single) {
                intent.putStringArrayListExtra(ImageSelectorActivity.EXTRA_SELECTED, new ArrayList<>(mSelected));
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
