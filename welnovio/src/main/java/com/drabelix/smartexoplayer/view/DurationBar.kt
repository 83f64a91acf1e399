/*
 * Seek bar that overlays cue-point markers on its progress track. Positions arrive in seconds and
 * are kept as whole milliseconds in a synchronized list. Setters and removal lock that list, and
 * onDraw copies it under the same lock before drawing each point as a horizontal line placed by
 * its share of contentDuration. contentDuration must be set in milliseconds for markers to land on
 * the track.
 */
package com.drabelix.smartexoplayer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

import java.util.Collections
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import com.drabelix.smartexoplayer.R

class DurationBar : AppCompatSeekBar {

    /**
     * removeCuePoint stops at the first entry past its target, so it expects these in ascending
     * order.
     */
    private val cuePoints = Collections.synchronizedList(mutableListOf<Long>())

    var contentDuration = 0L

    private var paint: Paint = Paint()
    private var cuePointWith: Int = 0

    constructor(context: Context) : super(context) {
        paint.color = Color.YELLOW
        paint.strokeWidth = 8f
        cuePointWith = resources.getDimensionPixelSize(R.dimen.cue_point_width)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        paint.color = Color.YELLOW
        paint.strokeWidth = 8f
        cuePointWith = resources.getDimensionPixelSize(R.dimen.cue_point_width)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        paint.color = Color.YELLOW
        paint.strokeWidth = 8f
        cuePointWith = resources.getDimensionPixelSize(R.dimen.cue_point_width)
    }

    fun setCuePointColor(color: Int) {
        paint.color = color
    }

    /**
     * Drops negatives and truncates fractions: 12.9 s is stored as 12000 ms.
     */
    fun setCuePoints(points: List<Double>) = synchronized(cuePoints) {
        cuePoints.clear()

        points
            .filter { posInSeconds -> posInSeconds >= 0 }
            .forEach { posInSeconds ->
                TimeUnit.SECONDS.toMillis(posInSeconds.toLong())
                    .let { time ->
                        cuePoints.add(time)
                    }
            }
    }

    fun removeCuePoint(posSec: Double) {
        synchronized(cuePoints) {
            if (cuePoints.size == 0) return

            val posMillis = TimeUnit.SECONDS.toMillis(posSec.toLong())

            // Stays the first entry when every point lies after the position, so that one is
            // removed.
            var removalParam = cuePoints[0]
            var difference = Long.MAX_VALUE

            // Pick the cue point closest to the position, ignoring those after it
            for (cuePoint in cuePoints) {
                // E.g. points 5000, 10000, 20000 and posSec 12.4 give 12000 ms; 10000 wins with
                // difference 2000.
                if (cuePoint > posMillis) break
                if (abs(posMillis - cuePoint) < difference) {
                    difference = abs(posMillis - cuePoint)
                    removalParam = cuePoint
                }
            }

            cuePoints.remove(removalParam)
        }
    }

    fun clearCuePoints() = synchronized(cuePoints) {
        cuePoints.clear()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A point at 30000 of 120000 ms on a 400 px drawable with 16 px start padding begins at
        // 116 px.
        val availableWidth = progressDrawable.bounds.width()
            .toFloat()

        // Iterates a snapshot taken while holding the list's lock.
        synchronized(cuePoints) { cuePoints.toList() }.forEach { item ->
            val startX = ((item.toFloat() / contentDuration.toFloat()) * availableWidth) + paddingStart
            // Equal y values make each marker a horizontal segment at mid-height.
            val startY = height.toFloat() / 2
            val endY = height.toFloat() / 2
            val endX = startX + cuePointWith
            canvas.drawLine(
                startX,
                startY,
                endX,
                endY,
                paint
            )
        }
    }
}
