/*
 * Lists a video's episodes for a RecyclerView. Each VideoBean's check flag drives a highlighted
 * look with a play icon, and other entries are black, or gray when they have no vod_url. Taps
 * report the bound position to an optional listener without changing selection. The caller then
 * calls selectEpisode, which swaps in the list, marks exactly one entry checked and rebinds
 * everything.
 */
package com.ys.resemble.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ground.dddymovie.R;
import com.ys.resemble.entity.VideoBean;

import common.base.core.util.StringUtil;

import java.util.List;

public class TvAndComicAdapter extends RecyclerView.Adapter<TvAndComicAdapter.EpisodeViewHolder> {
    public Context context;
    public List<VideoBean> videos;
    public EpisodeClickListener listener;
    public final LayoutInflater inflater;

    public TvAndComicAdapter(Context context, List<VideoBean> videos){
        this.context = context;
        this.videos = videos;
        this.inflater = LayoutInflater.from(context);
    }

    public interface EpisodeClickListener{
        void onItemClick( int position);
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(inflater.inflate(R.layout.item_pop_tv_set_num, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
        // The check flag is read from the bean on each bind, so selection lives in the data list
        // rather than in the adapter.
        if (videos.get(position).isCheck()){
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_home_search_tv_set_num_selector));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_42BD56));
            holder.playIcon.setVisibility(View.VISIBLE);
            // The play icon is reloaded through Glide on every bind of a checked row.
            Glide.with(context).load(R.drawable.ic_video_is_play).into(holder.playIcon);
        }else{
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_home_search_tv_set_num));
            // Entries without a vod_url only get gray text here; they stay clickable and still
            // reach the listener.
            if (StringUtil.isEmpty(videos.get(position).getVod_url())){
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
            }
            holder.playIcon.setVisibility(View.GONE);
        }
        holder.titleView.setText(videos.get(position).getTitle());
        // Captures the position from this bind; the listener receives it and must look up the item
        // itself.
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
    public void setListener(EpisodeClickListener listener) {
        this.listener = listener;
    }

    public class EpisodeViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout clickArea;
        public TextView titleView;
        public ImageView playIcon;

        public EpisodeViewHolder(View itemView){
            super(itemView);
            clickArea = itemView.findViewById(R.id.rl_click);
            titleView = itemView.findViewById(R.id.tv_name);
            playIcon = itemView.findViewById(R.id.iv_is_play);
        }
    }

    /**
     * 选择剧集列表
     *
     * @param videos
     * @param position
     */
    public void selectEpisode(List<VideoBean> videos,int position){
        // Keeps the caller's list and sets check flags on its beans in place. With position 2 in a
        // list of 5, only index 2 ends up checked. An out-of-range or negative position clears
        // every entry.
        this.videos=videos;
        //更改数据源，改变状态
        for (int i = 0; i < videos.size(); i++) {
            if (position == i) {
                videos.get(i).setCheck(true);
            } else {
                videos.get(i).setCheck(false);
            }
        }
        // A full refresh is needed because both the old and the new checked rows change
        // appearance.
        notifyDataSetChanged();
    }

}
