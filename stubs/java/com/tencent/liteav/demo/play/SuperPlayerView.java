// Stand-in for the Tencent SuperPlayer component's SuperPlayerView (com.tencent.liteav.demo.play),
// which no registry serves: plays the model's URL with the platform MediaPlayer on a TextureView,
// with a return button that tells the callback.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The library's view drives Tencent's own video player and shows play, pause, seek and full-screen
 * controls; this stub plays through MediaPlayer and shows only a return arrow.
 */
public class SuperPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface OnSuperPlayerViewCallback {
        void onClickReturnBtn();
    }

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private OnSuperPlayerViewCallback callback;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView returnButton = new TextView(context);
        returnButton.setText("\u2190");
        returnButton.setTextColor(Color.WHITE);
        returnButton.setTextSize(24);
        returnButton.setPadding(24, 12, 24, 12);
        returnButton.setContentDescription("return");
        returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickReturnBtn();
                }
            }
        });
        addView(returnButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void playWithModel(SuperPlayerModel model) {
        resetPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(model.url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("SuperPlayerView", "cannot play " + model.url, e);
        }
    }

    /** Lets the player fill its parent, as in the full-window play mode. */
    public void requestPlayMode() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
