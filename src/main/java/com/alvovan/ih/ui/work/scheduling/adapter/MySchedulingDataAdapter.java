/*
 * Fills each scheduling period row with up to three service slots (picture, voice and video) from
 * the period's server list. Each service entry is matched to a slot by its code when one is set,
 * and by its service type id otherwise, and that slot's icon and label are filled in. The pic,
 * voice and video fields work as per-row flags: reset at the start of every bind, raised by a
 * matching entry, then read at the end to show or hide each slot's container. A period with no
 * services keeps all three containers invisible but still taking space.
 */
package com.alvovan.ih.ui.work.scheduling.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.MySchedulingBean;
import com.alvovan.ih.utils.StringUtils;

public class MySchedulingDataAdapter extends BaseQuickAdapter<MySchedulingBean.PeriodListDTO, BaseViewHolder> implements LoadMoreModule {
    /**
     * Set to 1 when the row being bound has a picture service. The field is shared across binds,
     * so convert resets it before use.
     */
    private int pic=0;//图文
    private int voice=0;//语音
    private int video=0;//视频
    public MySchedulingDataAdapter() {
        super(R.layout.item_scheduling_data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MySchedulingBean.PeriodListDTO item) {
        ImageView iv_item1 = baseViewHolder.getView(R.id.iv_item1);
        ImageView iv_item2 = baseViewHolder.getView(R.id.iv_item2);
        ImageView iv_item3 = baseViewHolder.getView(R.id.iv_item3);

        View llPic = baseViewHolder.getView(R.id.ll_pic);
        View llVoice = baseViewHolder.getView(R.id.ll_voice);
        View llVideo = baseViewHolder.getView(R.id.ll_video);

        TextView tv_image = baseViewHolder.getView(R.id.tv_image);
        TextView tv_scheduling = baseViewHolder.getView(R.id.tv_scheduling);
        TextView tv_video = baseViewHolder.getView(R.id.tv_video);
        // The flags outlive a single bind. Without this reset, a slot shown for one row would stay
        // shown when the view is recycled for the next row.
        pic=0;
        voice=0;
        video=0;

        // A null list and an empty list both fall through to the final else branch.
        if (item.getServerList() != null && item.getServerList().size() > 0) {

            for (int i = 0; i < item.getServerList().size(); i++) {

                // Without a service code, fall back to the service type id
                if (TextUtils.isEmpty(item.getServerList().get(i).getCode())){
                    // Type ids 10, 9 and 11 map to the picture, video and voice slots. Any other
                    // id raises no flag, so that entry is skipped.
                    if (item.getServerList().get(i).getServerTypeId()==10){
                        pic = 1;
                        // A named service shows its name beside the icon. Otherwise the icon is
                        // hidden and the label shows remaining over open slots, so remainOpenNum 3
                        // and openNum 10 give 3/10.
                        if (!TextUtils.isEmpty(item.getServerList().get(i).getServerTypeName())) {
                            iv_item1.setVisibility(View.VISIBLE);
                            tv_image.setText(StringUtils.checkEmpty(item.getServerList().get(i).getServerTypeName()));
                        } else {
                            iv_item1.setVisibility(View.GONE);
                            tv_image.setText(item.getServerList().get(i).getRemainOpenNum() + "/" + item.getServerList().get(i).getOpenNum());
                        }
                    }else if (item.getServerList().get(i).getServerTypeId()==9){
                        video = 1;
                        if (!TextUtils.isEmpty(item.getServerList().get(i).getServerTypeName())) {
                            iv_item3.setVisibility(View.VISIBLE);
                            tv_video.setText(StringUtils.checkEmpty(item.getServerList().get(i).getServerTypeName()));
                        } else {
                            iv_item3.setVisibility(View.GONE);
                            tv_video.setText(item.getServerList().get(i).getRemainOpenNum() + "/" + item.getServerList().get(i).getOpenNum());
                        }
                    }else if (item.getServerList().get(i).getServerTypeId()==11){
                        voice = 1;
                        if (!TextUtils.isEmpty(item.getServerList().get(i).getServerTypeName())) {
                            iv_item2.setVisibility(View.VISIBLE);
                            tv_scheduling.setText(StringUtils.checkEmpty(item.getServerList().get(i).getServerTypeName()));
                        } else {
                            iv_item2.setVisibility(View.GONE);
                            tv_scheduling.setText(item.getServerList().get(i).getRemainOpenNum() + "/" + item.getServerList().get(i).getOpenNum());
                        }
                    }
                }else {
                    // The code is known to be non-empty here, so equals is called on it directly.
                    // The three codes feed the same slots as the type-id branch, and an unknown
                    // code raises no flag.
                    if (item.getServerList().get(i).getCode().equals("TWWZ01")) {
                        pic = 1;
                        if (!TextUtils.isEmpty(item.getServerList().get(i).getServerTypeName())) {
                            iv_item1.setVisibility(View.VISIBLE);
                            tv_image.setText(StringUtils.checkEmpty(item.getServerList().get(i).getServerTypeName()));
                        } else {
                            iv_item1.setVisibility(View.GONE);
                            tv_image.setText(item.getServerList().get(i).getRemainOpenNum() + "/" + item.getServerList().get(i).getOpenNum());
                        }
                    } else if (item.getServerList().get(i).getCode().equals("SPWZ03")) {
                        video = 1;
                        if (!TextUtils.isEmpty(item.getServerList().get(i).getServerTypeName())) {
                            iv_item3.setVisibility(View.VISIBLE);
                            tv_video.setText(StringUtils.checkEmpty(item.getServerList().get(i).getServerTypeName()));
                        } else {
                            iv_item3.setVisibility(View.GONE);
                            tv_video.setText(item.getServerList().get(i).getRemainOpenNum() + "/" + item.getServerList().get(i).getOpenNum());
                        }
                    } else if (item.getServerList().get(i).getCode().equals("YYWZ02")) {
                        voice = 1;
                        if (!TextUtils.isEmpty(item.getServerList().get(i).getServerTypeName())) {
                            iv_item2.setVisibility(View.VISIBLE);
                            tv_scheduling.setText(StringUtils.checkEmpty(item.getServerList().get(i).getServerTypeName()));
                        } else {
                            iv_item2.setVisibility(View.GONE);
                            tv_scheduling.setText(item.getServerList().get(i).getRemainOpenNum() + "/" + item.getServerList().get(i).getOpenNum());
                        }
                    }

                }


            }

            // Only a raised flag shows a container. A slot whose views were not touched in this
            // bind may still hold a previous row's text and icon, but its container is GONE, so
            // none of it shows. When two entries match the same slot, the later one's text wins.
            if (pic == 1) {
                llPic.setVisibility(View.VISIBLE);
            } else {
                llPic.setVisibility(View.GONE);
            }
            if (voice == 1) {
                llVoice.setVisibility(View.VISIBLE);
            } else {
                llVoice.setVisibility(View.GONE);
            }
            if (video == 1) {
                llVideo.setVisibility(View.VISIBLE);
            } else {
                llVideo.setVisibility(View.GONE);
            }
        }else {
            // INVISIBLE rather than GONE keeps this row's height and layout the same as rows that
            // have services.
            llPic.setVisibility(View.INVISIBLE);
            llVoice.setVisibility(View.INVISIBLE);
            llVideo.setVisibility(View.INVISIBLE);
        }

    }
}
