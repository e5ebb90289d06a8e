/*
 * Feeds an endlessly scrolling strip of notice titles, each opening NoticeInfoActivity for its
 * notice when tapped. getItemCount reports Integer.MAX_VALUE and onBindViewHolder wraps the
 * position with modulo over the real list, so the rows repeat in a loop.
 */
package com.alvovan.ih.ui.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.NoticeListBean;
import com.alvovan.ih.ui.work.notice.NoticeInfoActivity;

import java.util.ArrayList;

//工作动态自动轮播信息
public class MyNoteAdapter extends RecyclerView.Adapter<MyNoteAdapter.ViewHolder> {

    ArrayList<NoticeListBean.ListDTO> list = new ArrayList<>();
    Context context;

    public MyNoteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy and does not refresh bound rows by
     * itself.
     */
    public void setList(ArrayList<NoticeListBean.ListDTO> mList) {
        this.list = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_notes, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With an empty list the row gets no text or listener, and this check also keeps the
        // modulo below from dividing by zero.
        if (list.size() > 0) {
            // Example: with 3 notices, position 7 maps to index 7 % 3 = 1.
            holder.tv_news.setText(list.get(position % list.size()).getArticleTitle());
            holder.tv_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoticeInfoActivity.to(context, list.get(position % list.size()).getId() + "");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports a near-endless count so scrolling never reaches an end; the real data size only
        // matters through the modulo in onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_news;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_news = itemView.findViewById(R.id.tv_news);
        }
    }
}
