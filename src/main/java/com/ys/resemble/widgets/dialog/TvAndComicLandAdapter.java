/*
 * Lists episodes in the landscape style: unchecked rows use white text, or dark gray when the
 * entry has no vod_url, on their own background. Checked rows use the shared green highlight with
 * a play icon. Unlike the other episode adapters, a tap on an entry without a vod_url shows a
 * toast and never reaches the listener. selectEpisode moves the single checked flag and rebinds
 * all rows.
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
import common.base.core.util.ToastUtil;

import java.util.List;

public class TvAndComicLandAdapter extends RecyclerView.Adapter<TvAndComicLandAdapter.LandEpisodeViewHolder> {
    public Context context;
    public List<VideoBean> videos;
    public LandEpisodeClickListener listener;
    public final LayoutInflater inflater;

    public TvAndComicLandAdapter(Context context, List<VideoBean> videos){
        this.context = context;
        this.videos = videos;
        this.inflater = LayoutInflater.from(context);
    }

    public interface LandEpisodeClickListener{
        void onItemClick( int position);
    }

    @NonNull
    @Override
    public LandEpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LandEpisodeViewHolder(inflater.inflate(R.layout.item_pop_land_tv_set_num, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LandEpisodeViewHolder holder, int position) {
        if (videos.get(position).isCheck()){
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_home_search_tv_set_num_selector));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_42BD56));
            holder.playIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_video_is_play).into(holder.playIcon);
        }else{
            // This background and the white or 666666 text colors differ from the portrait
            // adapter, which uses black or 999999.
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_tvcomic_land_num_normal));
            if (StringUtil.isEmpty(videos.get(position).getVod_url())){
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
            }else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            }
            holder.playIcon.setVisibility(View.GONE);
        }
        holder.titleView.setText(videos.get(position).getTitle());
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read from the current list at tap time using the position captured at
                // bind time.
                if (StringUtil.isEmpty(videos.get(position).getVod_url())){
                    ToastUtil.show("该集暂未录入");
                }else {
                    if (listener != null){
                        listener.onItemClick(position);
                    }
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
    public void setListener(LandEpisodeClickListener listener) {
        this.listener = listener;
    }

    public class LandEpisodeViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout clickArea;
        public TextView titleView;
        public ImageView playIcon;

        public LandEpisodeViewHolder(View itemView){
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
        // The caller's beans are updated in place, so the caller's list and this adapter both see
        // the new selection; a position outside the list clears all checks.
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
}
