package ag.obraria.avvplayer.player.ui

import ag.obraria.avvplayer.player.exoplayer.AVVVideoSurfaceType
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import android.os.Looper
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.AspectRatioFrameLayout

/**
 * Manager that provides a surface view for a player to render into by adding it as the only child of
 * [view].
*/
internal class AVVVideoSurfaceManager(
    context: Context,
    preferredSurfaceType: AVVVideoSurfaceType
) : Player.Listener, View.OnLayoutChangeListener {
    /**
     * The preferred type may be replaced depending on the device API level.
     */
    private val surfaceType: AVVVideoSurfaceType = VideoSurfaceTypeChooser(
        apiVersion = Build.VERSION.SDK_INT,
        preferredType = preferredSurfaceType
    ).determineSurfaceType()
    private val surfaceView: View
    val view: AspectRatioFrameLayout = AspectRatioFrameLayout(context).apply {
        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
    }
    private var player: ExoPlayer? = null
    private var textureViewRotation: Int = 0

    /**
     * Sets the player whose output will be displayed.
     *
     * @param player The player whose output will be displayed.
     */
    fun setPlayer(player: ExoPlayer?) {
        // Only the main thread may swap players, and the player must use the main looper for
        // callbacks.
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper())
        Assertions.checkArgument(
            player == null || player.applicationLooper == Looper.getMainLooper()
        )
        if (this.player === player) {
            return
        }
        // Detach the old player from the surface before attaching the new one, so both never
        // render to the same surface.
        if (this.player != null) {
            this.player?.removeListener(this)
            val surfaceView = surfaceView
            if (surfaceView is TextureView) {
                this.player?.clearVideoTextureView(surfaceView)
            } else if (surfaceView is SurfaceView) {
                this.player?.clearVideoSurfaceView((surfaceView))
            }
        }

        this.player = player
        if (this.player != null) {
            val surfaceView = surfaceView
            if (surfaceView is TextureView) {
                this.player?.setVideoTextureView(surfaceView)
            } else if (surfaceView is SurfaceView) {
                this.player?.setVideoSurfaceView((surfaceView))
            }
            this.player?.addListener(this)
        }
    }

    // Player.Listener implementation

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val videoHeight = videoSize.height
        val videoWidth = videoSize.width
        val videoPixelRatio = videoSize.pixelWidthHeightRatio
        val videoUnappliedRotationDegrees = videoSize.unappliedRotationDegrees

        // Zero dimensions fall back to 1. Example: 1280x720 with pixel ratio 1.0 gives about 1.78.
        var videoAspectRatio: Float =
            if (videoHeight == 0 || videoWidth == 0) 1F else videoWidth * videoPixelRatio / videoHeight

        val surfaceView = surfaceView
        if (surfaceView is TextureView) {
            // Try to apply rotation transformation when our surface is a TextureView
            if (videoUnappliedRotationDegrees == 90 || videoUnappliedRotationDegrees == 270) {
                // We will apply a rotation 90/270 degree to the output texture of the TextureView.
                // In this case, the output video's width and height will be swapped.
                videoAspectRatio = 1 / videoAspectRatio
            }

            // Drop the old listener first so it is never added twice.
            if (textureViewRotation != 0) {
                surfaceView.removeOnLayoutChangeListener(this)
            }
            textureViewRotation = videoUnappliedRotationDegrees
            if (textureViewRotation != 0) {
                // The texture view's dimensions might be changed after layout step.
                // So add an OnLayoutChangeListener to apply rotation after layout step.
                surfaceView.addOnLayoutChangeListener(this)
            }
            applyTextureViewRotation(surfaceView, textureViewRotation)
        }

        // Applied for every surface type, rotated or not.
        onContentAspectRatioChanged(videoAspectRatio, view, this.surfaceView)
    }

    private fun onContentAspectRatioChanged(
        contentAspectRatio: Float,
        contentFrame: AspectRatioFrameLayout?,
        contentView: View?
    ) {
        var contentAspectRatio = contentAspectRatio
        // A ratio of 0 leaves the frame free of any fixed aspect ratio.
        if (contentView is SphericalGLSurfaceView) {
            // Don't set the aspect ratio if the output is using the spherical GL surface view.
            contentAspectRatio = 0F
        }
        contentFrame?.setAspectRatio(contentAspectRatio)
    }

    // OnLayoutChangeListener implementation

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Only registered on the TextureView, so the cast holds.
        applyTextureViewRotation((v as TextureView), textureViewRotation)
    }

    init {
        /* Create chosen surfaceView */
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        surfaceView = when (surfaceType) {
            AVVVideoSurfaceType.TEXTURE_VIEW -> TextureView(context)
            else -> SurfaceView(context)
        }

        surfaceView.layoutParams = layoutParams
        /* Add surfaceView to aspectRatioFrame  */
        view.addView(surfaceView, 0)
    }

    /** Applies a texture rotation to a [TextureView].  */
    private fun applyTextureViewRotation(textureView: TextureView, textureViewRotation: Int) {
        val surfaceWidth = textureView.width.toFloat()
        val surfaceHeight = textureView.height.toFloat()
        // With no size yet or no rotation, any earlier transform is cleared.
        if (surfaceWidth == 0F || surfaceHeight == 0F || textureViewRotation == 0) {
            textureView.setTransform(null)
        } else {
            val transformMatrix = Matrix()
            val pivotX = surfaceWidth / 2
            val pivotY = surfaceHeight / 2
            transformMatrix.postRotate(textureViewRotation.toFloat(), pivotX, pivotY)

            // After rotation, scale the rotated texture to fit the TextureView size.
            val originalTextureRect = RectF(0F, 0F, surfaceWidth, surfaceHeight)
            val rotatedTextureRect = RectF()
            transformMatrix.mapRect(rotatedTextureRect, originalTextureRect)
            // Example: a 1600x900 view rotated 90 degrees maps to 900x1600, so it is scaled by
            // 1600/900 horizontally and 900/1600 vertically to fill the view again.
            transformMatrix.postScale(
                surfaceWidth / rotatedTextureRect.width(),
                surfaceHeight / rotatedTextureRect.height(),
                pivotX,
                pivotY
            )
            textureView.setTransform(transformMatrix)
        }
    }

}
