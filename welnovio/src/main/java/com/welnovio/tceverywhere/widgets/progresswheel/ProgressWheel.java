/*
 * Circular progress view that draws a filled centre circle, a progress arc, and a rim arc covering
 * the rest of the circle. The constructor reads colours, stroke widths and the starting angle from
 * the ProgressWheel styleable attributes, then builds the paints. invalidate is overridden to
 * rebuild every Paint from the current fields, so setMax and setProgress, which both call it, also
 * refresh colours and widths. onDraw turns progress over max into degrees, and onMeasure sizes
 * each axis on its own.
 */
package com.welnovio.tceverywhere.widgets.progresswheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welnovio.tceverywhere.R;

import com.welnovio.tceverywhere.global.utils.DimensionUtils;

public class ProgressWheel extends View {
  private final int defaultRimColor = 0xFFFFFFFF;
  private final int defaultProgressColor = 0xFF888888;
  private final int defaultRimWidthUnused = 0;
  private final int defaultProgressWidthUnused = 0;
  /**
   * Fallback stroke width in pixels for both rim and progress when the attribute is absent.
   */
  private final float defaultWidth = 20.0f;

  private RectF progressBounds = new RectF();
  private RectF rimBounds = new RectF();
  private Paint rimPaint;
  private Paint progressPaint;
  private Paint centerPaint;
  private int rimColor;
  private int centerColor;
  private int progressColor;
  private float rimWidth;
  private float progressWidth;
  private final long animationDuration = 100;

  boolean spinning = false;

  /**
   * Denominator of the progress fraction; setMax keeps it above zero, so getProgressAngle cannot
   * divide by zero.
   */
  private int max = 100;
  private int startingDegree = 0;
  private float progress = 0;
  private long startTime = 0;

  public ProgressWheel(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  private void initAttributes(Context theContext, AttributeSet theAttributeSet, int theDefStyleAttr) {
    TypedArray attributes = theContext.getTheme().obtainStyledAttributes(theAttributeSet, R.styleable.ProgressWheel, theDefStyleAttr, 0);

    readAttributes(attributes);
    initPaints();
  }

  /**
   * Takes a full MeasureSpec, not a plain size. Example: if desiredWidth comes out as 200 and the
   * spec is AT_MOST 150, the result is 150; with UNSPECIFIED it is 200; with EXACTLY 300 it is
   * 300.
   */
  private int measureSize(int size) {
    int result = size;
    int specMode = MeasureSpec.getMode(result);
    int specSize = MeasureSpec.getSize(result);

    if (specMode == MeasureSpec.EXACTLY) {
      // We were told how big to be.
      result = specSize;
    } else {
      final int desiredWidth = (int) DimensionUtils.dpToPx(getResources(), 100);

      if (specMode == MeasureSpec.AT_MOST) {
        // Use the smaller of the desired size or the max size we are told we may be.
        result = Math.min(desiredWidth, specSize);
      } else {
        // Take whatever we get.
        result = desiredWidth;
      }
    }

    return result;
  }

  private void setMax(int max) {
    // Zero or negative values are ignored, and the previous max is kept.
    if (max > 0) {
      this.max = max;
      invalidate();
    }
  }

  @SuppressLint("AnimatorKeep")
  private void setProgress(float progress) {
    this.progress = progress;
    // Values above max wrap around: with max 100, a progress of 150 becomes 50. Exactly 100 stays
    // as it is and draws a full circle.
    if (this.progress > getMax()) {
      this.progress %= getMax();
    }
    invalidate();
  }

  /**
   * Attributes are read by styleable index, so 0 to 5 must match the attribute order in
   * R.styleable.ProgressWheel. The setMax and setProgress calls each trigger invalidate, which
   * builds the paints from the values just read.
   */
  protected void readAttributes(TypedArray array) {
    rimColor = array.getColor(0, defaultRimColor);
    progressColor = array.getColor(3, defaultProgressColor);
    startingDegree = array.getInt(5, 0);
    centerColor = array.getColor(2, 0);

    rimWidth = array.getDimension(1, defaultWidth);
    progressWidth = array.getDimension(4, defaultWidth);
    setMax(max);
    setProgress(0);
  }

  protected void initPaints() {
    rimPaint = new Paint();
    rimPaint.setColor(rimColor);
    rimPaint.setStyle(Paint.Style.STROKE);
    rimPaint.setAntiAlias(true);
    rimPaint.setStrokeWidth(rimWidth);

    progressPaint = new Paint();
    progressPaint.setColor(progressColor);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setAntiAlias(true);
    progressPaint.setStrokeWidth(progressWidth);
    centerPaint = new Paint();
    centerPaint.setColor(centerColor);
    centerPaint.setAntiAlias(true);
  }

  @Override
  public void invalidate() {
    initPaints();
    super.invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Both arcs share bounds inset by the thicker stroke, so neither stroke is clipped at the view
    // edge.
    float width = Math.max(rimWidth, progressWidth);

    progressBounds.set(width, width, getWidth() - width, getHeight() - width);
    rimBounds.set(width, width, getWidth() - width, getHeight() - width);

    // Example: view width 200, rimWidth 20, progressWidth 10 gives (200 - 10 + 10) / 2 = 100.
    float radius = ( getWidth() - Math.min(rimWidth, progressWidth) + Math.abs(rimWidth - progressWidth) ) / 2f;

    canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, centerPaint);
    // With progress 25 of 100, the progress arc sweeps 90 degrees from the start. The rim then
    // starts 90 degrees later and sweeps the remaining 270.
    canvas.drawArc(progressBounds, getStartingDegree(), getProgressAngle(), false, progressPaint);
    canvas.drawArc(rimBounds, getStartingDegree() + getProgressAngle(), 360 - getProgressAngle(), false, rimPaint);
  }


  private int getMax() {
    return max;
  }


  private float getProgress() {
    return progress;
  }


  private float getProgressAngle() {
    return (getProgress() / (float) max) * 360f;
  }


  private int getStartingDegree() {
    return startingDegree;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width and height are measured independently, so the view is square only when both specs
    // allow it.
    int widthSize = measureSize(widthMeasureSpec);
    int heightSize = measureSize(heightMeasureSpec);

    setMeasuredDimension(widthSize, heightSize);
  }

}
