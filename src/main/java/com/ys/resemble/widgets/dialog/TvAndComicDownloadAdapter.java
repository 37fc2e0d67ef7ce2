/*
 * Lists episodes for download choice in a RecyclerView. Row looks come from two independent bean
 * flags: check picks the highlighted style, and download decides whether a status icon shows. That
 * icon is a static image once the download is complete, or a Glide-loaded drawable while it is
 * not. Taps pass the bound position and the row's title view to an optional listener. The
 * selectEpisode, markDownloaded and markNotDownloaded methods each write into the caller's list
 * and then rebind every row.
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

public class TvAndComicDownloadAdapter extends RecyclerView.Adapter<TvAndComicDownloadAdapter.DownloadEpisodeViewHolder> {
    public Context context;
    public List<VideoBean> videos;
    public DownloadClickListener listener;
    public final LayoutInflater inflater;

    public TvAndComicDownloadAdapter(Context context, List<VideoBean> videos){
        this.context = context;
        this.videos = videos;
        this.inflater = LayoutInflater.from(context);
    }

    public interface DownloadClickListener{
        /**
         * The title TextView is handed over so the listener can act on the tapped row's label
         * directly.
         */
        void onItemClick( int position, TextView textView);
    }

    @NonNull
    @Override
    public DownloadEpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadEpisodeViewHolder(inflater.inflate(R.layout.item_pop_tv_set_num_download, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadEpisodeViewHolder holder, int position) {
        if (videos.get(position).isCheck()){
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_home_search_tv_set_num_selector));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_42BD56));
        }else{
            // Unchecked rows with an empty vod_url get gray text; checked rows are always green
            // whatever their url.
            if (StringUtil.isEmpty(videos.get(position).getVod_url())){
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
            }
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_home_search_tv_set_num));
        }
        // The icon state is independent of selection, so a checked row can also show a download
        // icon.
        if (videos.get(position).isDownload()){
            holder.downloadIcon.setVisibility(View.VISIBLE);
            // Completion is consulted only when the download flag is set; with download false the
            // icon is hidden regardless.
            if (videos.get(position).isCompleteDownload()){
                holder.downloadIcon.setImageResource(R.drawable.ic_video_download_complete);
            }else {
                Glide.with(context).load(R.drawable.ic_video_is_download).into(holder.downloadIcon);
            }
        }else {
            holder.downloadIcon.setVisibility(View.GONE);
        }
        holder.titleView.setText(videos.get(position).getTitle());
        // Captures both the bind position and this holder's title view, and passes them to the
        // listener without any url check.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(position,holder.titleView);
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
    public void setListener(DownloadClickListener listener) {
        this.listener = listener;
    }

    public class DownloadEpisodeViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout clickArea;
        public TextView titleView;
        public ImageView downloadIcon;

        public DownloadEpisodeViewHolder(View itemView){
            super(itemView);
            clickArea = itemView.findViewById(R.id.rl_click);
            titleView = itemView.findViewById(R.id.tv_name);
            downloadIcon = itemView.findViewById(R.id.iv_download);
        }
    }

    /**
     * 选择剧集列表
     *
     * @param videos
     * @param position
     */
    public void selectEpisode(List<VideoBean> videos,int position){
        // Exactly one bean at position ends up checked; an out-of-range position leaves none
        // checked.
        this.videos=videos;
        //更改数据源，改变状态
        for (int i = 0; i < videos.size(); i++) {
            if (position == i) {
                videos.get(i).setCheck(true);
            } else {
                videos.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 不可下载
     *
     * @param videos
     * @param position
     */
    public void markNotDownloaded(List<VideoBean> videos,int position){
        // Only the download flag of the given entry changes. The position must index the list, or
        // List.get throws before any refresh happens.
        this.videos=videos;
        //更改数据源，改变状态
        videos.get(position).setDownload(false);
        notifyDataSetChanged();
    }

    /**
     * 可以下载
     *
     * @param videos
     * @param position
     */
    public void markDownloaded(List<VideoBean> videos,int position){
        // Sets the download flag so the next bind shows the status icon. Whether it is the
        // complete or in-progress image depends on isCompleteDownload.
        this.videos=videos;
        //更改数据源，改变状态
        videos.get(position).setDownload(true);
        notifyDataSetChanged();
    }
}
