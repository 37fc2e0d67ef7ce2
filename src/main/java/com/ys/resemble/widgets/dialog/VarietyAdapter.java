/*
 * Lists variety-show items in a RecyclerView. Each item is either highlighted with a play icon
 * when its check flag is set, or shown with plain black text. No vod_url is consulted, so every
 * row looks alike apart from selection, and any tap reaches the optional listener with the bound
 * position. selectItem replaces the list, checks a single index and rebinds every row.
 */
package com.ys.resemble.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ground.dddymovie.R;
import com.ys.resemble.entity.VideoBean;

import java.util.List;

public class VarietyAdapter extends RecyclerView.Adapter<VarietyAdapter.VarietyViewHolder> {
    public Context context;
    public List<VideoBean> videos;
    public VarietyClickListener listener;
    public final LayoutInflater inflater;

    /**
     * Only the context and the list are stored; the third argument is not kept.
     */
    public VarietyAdapter(Context context, List<VideoBean> videos, String urlAscription){
        this.context = context;
        this.videos = videos;
        this.inflater = LayoutInflater.from(context);
    }

    public interface VarietyClickListener{
        void onItemClick( int position);
    }

    @NonNull
    @Override
    public VarietyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VarietyViewHolder(inflater.inflate(R.layout.item_pop_variety, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VarietyViewHolder holder, int position) {

        // The unchecked style always uses black text, since this adapter never checks whether an
        // item has a url.
        if (videos.get(position).isCheck()){
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_home_search_tv_set_num_selector));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_42BD56));
            holder.playIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_video_is_play).into(holder.playIcon);
        }else{
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_home_search_tv_set_num));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
            holder.playIcon.setVisibility(View.GONE);
        }
        holder.titleView.setText(videos.get(position).getTitle());
        // The position captured at bind is what the listener receives; no url check or toast
        // happens here.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setListener(VarietyClickListener listener) {
        this.listener = listener;
    }

    public class VarietyViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout clickArea;
        public TextView titleView;
        public ImageView playIcon;

        public VarietyViewHolder(View itemView){
            super(itemView);
            clickArea = itemView.findViewById(R.id.ll_click);
            titleView = itemView.findViewById(R.id.tv_name);
            playIcon = itemView.findViewById(R.id.iv_is_play);
        }
    }

    /**
     * 选中播放的item
     *
     * @param items
     * @param position
     */
    public void selectItem(List<VideoBean> items, int position){
        // Each bean in items is set checked or unchecked in place; with position 0 only the first
        // item is checked, and a position past the end leaves none checked.
        this.videos=items;
        //更改数据源，改变状态
        for (int i = 0; i < items.size(); i++) {
            if (position == i) {
                items.get(i).setCheck(true);
            } else {
                items.get(i).setCheck(false);
            }
        }
        // Every row is rebound because both the previous and the new checked rows must redraw.
        notifyDataSetChanged();
    }
}
