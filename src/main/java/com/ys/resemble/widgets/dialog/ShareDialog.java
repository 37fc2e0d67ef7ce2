/*
 * Builds a full-width share sheet anchored at the screen bottom with WeChat, Moments and cancel
 * buttons, plus an off-screen share card that is never shown in the dialog. When the dialog is
 * created, the card is filled right away with a QR code from the share data and the video's text
 * details. The video cover then arrives asynchronously through Glide. A share button either
 * captures the finished card and hands it to ShareUtil at once, or closes the sheet and shows the
 * caller's loading popup. The Glide callback then finishes the share, so the ready and target
 * flags are shared between onClick and that callback.
 */
package com.ys.resemble.widgets.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import base.app.core.util.ScreenshotUtil;
import base.app.core.util.ShareUtil;
import base.app.core.util.display.DensityUtil;
import base.app.core.widget.popup.LoadingPopupWindow;
import base.lib.core.qrcode.QrCodeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ground.dddymovie.R;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.VideoShareDataEntry;
import com.ys.resemble.widgets.cardbanner.view.RoundedImageView;

import common.base.core.util.StringUtil;
import common.base.core.util.ToastUtil;

import me.goldze.mvvmhabit.http.NetworkUtil;

/**
 * 分享弹窗
 */
public class ShareDialog extends AppCompatDialog implements View.OnClickListener{
    /**
     * The two ready flags say whether the QR code and the cover are set on shareView. The two
     * target flags remember which share button was tapped, so a share that must wait for the cover
     * can run later in the Glide callback. coverLoading says the cover may still arrive, so a tap
     * may wait for it.
     */
    public Context context;
    /**
     * Owned by the caller, may be null. This dialog only shows it, starts or stops its animation
     * and dismisses it.
     */
    public LoadingPopupWindow loadingPopup;
    public RecommandVideosEntity recommendVideos;
    public VideoShareDataEntry shareData;
    public Bitmap qrBitmap;
    public Bitmap coverBitmap;
    /**
     * Inflated without a parent and never set as dialog content. It exists only to be captured as
     * the share image.
     */
    public View shareView;
    public boolean coverReady;
    public boolean coverLoading;
    public boolean qrReady;
    public boolean shareToWeChat;
    public boolean shareToMoments;
    /**
     * Together with height, the size passed to ScreenshotUtil.captureView for every capture of
     * shareView.
     */
    public int width;
    public int height;

    public LinearLayout llWeChat;
    public LinearLayout llMoments;
    public TextView tvCancel;

    public ShareDialog(Context context, LoadingPopupWindow loadingPopup, RecommandVideosEntity recommendVideos, VideoShareDataEntry shareData, int width, int height) {
        super(context, R.style.dialog_center);
        // Runs in the constructor so the no-title feature is requested before onCreate calls
        // setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context=context;
        this.loadingPopup = loadingPopup;
        this.recommendVideos = recommendVideos;
        this.shareData = shareData;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are wired before setContentView. setupWindow comes after it so the window
        // attributes apply to the laid-out dialog, and loadShareView runs last.
        View view = View.inflate(context, R.layout.dialog_share, null);
        initViews(view);
        setContentView(view);
        setupWindow();
        loadShareView();
    }

    public final void initViews(View view){
        llWeChat = view.findViewById(R.id.ll_wx);
        llMoments = view.findViewById(R.id.ll_pyq);
        tvCancel = view.findViewById(R.id.tv_cancel);

        llWeChat.setOnClickListener(this);
        llMoments.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public final void setupWindow() {
        // 设置窗口属性
        getWindow().setGravity(Gravity.BOTTOM);
        // Stretches the sheet to full screen width while its height follows the layout, matching
        // the bottom gravity set above.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        setCancelable(true);
    }

    /**
     * 加载要分享的View内容
     */
    public void loadShareView(){
        // Rebuilt on every onCreate, so all ready flags refer to this particular card instance.
        shareView = LayoutInflater.from(context).inflate(R.layout.view_extension_share_image, null);
        RoundedImageView coverView = shareView.findViewById(R.id.iv_img);
        TextView nameView = shareView.findViewById(R.id.tv_name);
        TextView descView = shareView.findViewById(R.id.tv_desc);
        TextView contentView = shareView.findViewById(R.id.tv_content);
        TextView tagView = shareView.findViewById(R.id.tv_tag);
        ImageView qrView = shareView.findViewById(R.id.iv_qrcode);

        // The QR code is built synchronously before the Glide request starts, so qrReady is
        // already settled when the cover callback checks it.
        if (shareData != null){
            // Square of 90dp per side, with the launcher icon bitmap passed as the fourth argument
            // to QrCodeUtil.
            qrBitmap =  QrCodeUtil.createQrCode(shareData.getWx_app_url(), DensityUtil.dp2px(context,90),DensityUtil.dp2px(context,90),BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            qrView.setImageBitmap(qrBitmap);
            qrReady = true;
        }
        if (recommendVideos != null){
            // Set before into() so a cover delivered straight from Glide's memory cache still ends
            // with coverLoading false rather than being overwritten afterwards.
            coverLoading = true;
            Glide.with(context).asBitmap().load(recommendVideos.getVod_pic()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    coverBitmap = resource;
                    coverView.setImageBitmap(coverBitmap);
                    coverReady = true;
                    coverLoading = false;
                    // The popup is showing only when a share tap had to wait, so an early-loading
                    // cover just fills the card and shares nothing.
                    if (qrReady && loadingPopup != null && loadingPopup.isShowing()){
                        loadingPopup.loadingAnimation.stop();
                        loadingPopup.dismiss();
                        // The tap left exactly one target flag true. WeChat passes code 2 and
                        // Moments code 1, the same codes onClick uses.
                        if (shareToWeChat){
                            ShareUtil.shareImage(context, ScreenshotUtil.captureView(shareView, width, height), 2);
                        }else if (shareToMoments){
                            ShareUtil.shareImage(context, ScreenshotUtil.captureView(shareView, width, height), 1);
                        }
                    }
                    Log.i("share_debug", "加载完成1");
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // No cover will come, so a popup waiting for it closes and later taps don't wait
                    coverLoading = false;
                    if (loadingPopup != null && loadingPopup.isShowing()){
                        loadingPopup.loadingAnimation.stop();
                        loadingPopup.dismiss();
                    }
                }
            });
            nameView.setText(recommendVideos.getVod_name());
            contentView.setText(recommendVideos.getVod_blurb());
            // An empty remark hides the line instead of leaving a blank TextView.
            if (!StringUtil.isEmpty(recommendVideos.getRemarks())){
                descView.setText(recommendVideos.getRemarks());
            }else {
                descView.setVisibility(View.GONE);
            }

            //1=电影,2=电视剧,3=综艺,4=动漫
            String type = "";
            // Any type_pid other than 1 to 4 leaves type empty, so the tag ends with a trailing
            // separator.
            if (recommendVideos.getType_pid() == 1){
                type = "电影";
            }else if (recommendVideos.getType_pid() == 2){
                type = "电视剧";
            }else if(recommendVideos.getType_pid() == 3){
                type = "综艺";
            }else if(recommendVideos.getType_pid() == 4){
                type = "动漫";
            }
            String year = "未知";
            if (!StringUtil.isEmpty(recommendVideos.getVod_year())){
                year = recommendVideos.getVod_year();
            }
            String area = "未知";
            if (!StringUtil.isEmpty(recommendVideos.getVod_tag())){
                area = recommendVideos.getVod_tag();
            }
            // For example, empty year and tag with type_pid 3 give "未知 | 未知 | 综艺".
            tagView.setText(year + " | " + area + " | " + type);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.ll_wx:
                // Without a network only a toast is shown and the dialog stays open with the flags
                // unchanged.
                if (NetworkUtil.isNetworkAvailable(context)){
                    // Clearing the other flag makes a delayed Glide callback share only to the
                    // most recently tapped target.
                    shareToWeChat = true;
                    shareToMoments = false;
                    // Both parts must be on the card, otherwise the captured image would lack the
                    // QR code or the cover.
                    if (qrReady && coverReady){
                        /** 生成截图 微信分享图片 */
                        ShareUtil.shareImage(context, ScreenshotUtil.captureView(shareView, width, height), 2);
                        this.dismiss();
                    }else {
                        // When the cover is not ready yet, the dialog closes. If a share can still
                        // follow, a loading popup appears, and the Glide callback then closes the
                        // popup and performs the share.
                        this.dismiss();
                        // With no share data (qrReady false), no video, or a failed cover load
                        // (coverLoading false), the tap only closes the dialog and no share
                        // follows.
                        if (loadingPopup != null && qrReady && coverLoading){
                            loadingPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                            loadingPopup.loadingAnimation.start();
                        }
                    }
                }else {
                    ToastUtil.show("无网络可用");
                }
                break;
            case R.id.ll_pyq:
                if (NetworkUtil.isNetworkAvailable(context)){
                    // Same flow as the WeChat case, with the flags reversed and code 1 passed to
                    // ShareUtil.
                    shareToMoments = true;
                    shareToWeChat = false;
                    if (qrReady && coverReady){
                        ShareUtil.shareImage(context, ScreenshotUtil.captureView(shareView, width, height), 1);
                        this.dismiss();
                    }else {
                        this.dismiss();
                        if (loadingPopup != null && qrReady && coverLoading){
                            loadingPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                            loadingPopup.loadingAnimation.start();
                        }
                    }
                }else {
                    ToastUtil.show("无网络可用");
                }
                break;
        }
    }
}
