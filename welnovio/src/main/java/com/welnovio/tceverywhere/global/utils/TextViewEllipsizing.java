/*
 * Cuts its text to a line limit and appends a clickable, colored suffix, and reports suffix clicks
 * and changes in the cut state to registered listeners. The untruncated text lives in fullText,
 * which onTextChanged captures. applyEllipsis lays fullText out with StaticLayout at the current
 * content width, then drops whole words until the text plus the suffix fit. It sets the result
 * while ignoreTextChange is raised, so fullText is not overwritten. With a fixed maxLines the cut
 * runs on every size change. Without a limit, the line count comes from the view height and the
 * work waits for the next onDraw through needsRecompute.
 */
package com.welnovio.tceverywhere.global.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.analytics.ClickTracker;

public class TextViewEllipsizing extends AppCompatTextView {

	private static final Spanned seeMoreSpan = Html.fromHtml("<font color='#ce122a'>more</font>");
	/**
	 * Default end pattern: trailing punctuation and whitespace removed before the ellipsis is appended.
	 */
	private static final Pattern defaultEndPunctuation = Pattern.compile("[\\.,…;\\:\\s]*$", Pattern.DOTALL);

	/**
	 * addListener filters out nulls, but duplicates are kept and notified once per add.
	 */
	private final List<EllipsizeListener> listeners = new ArrayList<>();
	/**
	 * Held as a String because onTextChanged stores text.toString(), so spans on externally set
	 * text are not carried into the cut result.
	 */
	private CharSequence fullText;
	private int maxLines;
	private int seeMoreColor;
	/**
	 * Raised by text, max-line and (in the unlimited case) padding changes, and cleared only by
	 * applyEllipsis.
	 */
	private boolean needsRecompute;
	/**
	 * The last state reported to listeners, so they hear only transitions.
	 */
	private boolean ellipsized;
	/**
	 * Raised while applyEllipsis calls setText, so onTextChanged does not take the shortened text
	 * as the new full text.
	 */
	private boolean ignoreTextChange;
	/**
	 * Copies of the spacing passed to setLineSpacing, because StaticLayout must use the same
	 * spacing as the displayed text for its line counts to match.
	 */
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;
	private String seeMoreText;
	private Pattern endPunctuationPattern;
	/**
	 * Delegates to the three-argument constructor and then reads the custom attributes a second
	 * time without the default style, so the final suffix text and color come from this second
	 * read.
	 */
	public TextViewEllipsizing(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);

		final TypedArray typedArray = context.getTheme()
				.obtainStyledAttributes(attrs, R.styleable.TextViewEllipsizing, 0, 0);
		applyAttributes(typedArray);
	}

	public TextViewEllipsizing(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Turns off the platform ellipsis so it cannot truncate on top of this class's own cut.
		// The overridden setEllipsize ignores any later calls.
		super.setEllipsize(null);

		TypedArray typedArray = context.getTheme()
				.obtainStyledAttributes(attrs, R.styleable.TextViewEllipsizing, defStyleAttr, 0);
		applyAttributes(typedArray);

		typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines});
		// A missing maxLines becomes Integer.MAX_VALUE, which hasUnlimitedLines treats as no
		// limit. Going through setMaxLines also raises needsRecompute.
		setMaxLines(typedArray.getInt(0, Integer.MAX_VALUE));
		typedArray.recycle();

		setEndPunctuationPattern(defaultEndPunctuation);
	}

	/**
	 * Takes the line height from a one-line empty layout and divides the content height by it. For
	 * example, 200 px of content with 48 px lines gives 4, and a partial fifth line is not
	 * counted.
	 */
	private int getFullyVisibleLinesCount() {
		final Layout layout = createLayout("");
		final int height = getHeight() - getPaddingTop() - getPaddingBottom();
		final int lineHeight = layout.getLineBottom(0);
		return height / lineHeight;
	}

	private int getLinesCount() {
		if (hasUnlimitedLines()) {
			final int fullyVisibleLinesCount = getFullyVisibleLinesCount();
			return (fullyVisibleLinesCount == -1) ? 1 : fullyVisibleLinesCount;
		} else {
			return maxLines;
		}
	}

	/**
	 * Lays text out at the view's content width with the tracked line spacing. Because it depends
	 * on getWidth, it gives real line counts only after layout, which is why applyEllipsis runs
	 * from onSizeChanged and onDraw.
	 */
	private Layout createLayout(CharSequence text) {
		return new StaticLayout(
				text, getPaint(),
				getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier, lineSpacingExtra,
				false);
	}

	/**
	 * Resets the suffix text and color to their defaults first, then overrides the text from index
	 * 1 and the color from index 0. It recycles the array, so callers must not use it afterwards.
	 */
	private void applyAttributes(TypedArray typedArray) {
		setMovementMethod(LinkMovementMethod.getInstance());
		setSeeMoreText("See more");
		setSeeMoreColor(0xffffffff);
		if (typedArray == null) {
			return;
		}
		try {
			final String text = typedArray.getString(1);
			if (text != null) {
				setSeeMoreText(text);
			}
			setSeeMoreColor(typedArray.getColor(0, seeMoreColor));

		} finally {
			typedArray.recycle();
		}
	}

	private void applyEllipsis() {
		// The suffix gets three spans over its whole length: it is scaled to 66 percent, made
		// clickable without an underline, and colored seeMoreColor.
		final int seeMoreSpanLength = seeMoreText.length();
		final Spannable span = new SpannableString(seeMoreText);
		span.setSpan(new RelativeSizeSpan(0.66f), 0, seeMoreSpanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Clicks reach here only because applyAttributes installs LinkMovementMethod.
				// After tracking, each listener gets onSeeMoreClick with this view.
				ClickTracker.trackClick(widget);
				for (EllipsizeListener listener : listeners) {
					listener.onSeeMoreClick(TextViewEllipsizing.this);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}

		}, 0, seeMoreSpanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(seeMoreColor), 0, seeMoreSpanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		CharSequence text = fullText;

		boolean updated = false;
		final Layout layout = createLayout(text);
		final int linesCount = getLinesCount();

		// For example, with a limit of 3 lines and fullText laying out on 5, the text is first cut
		// at the end of the third line, getLineEnd(2).
		if (layout.getLineCount() > linesCount) {
			CharSequence smallerText = fullText.subSequence(0, layout.getLineEnd(linesCount - 1));
			text = smallerText;
			CharSequence copy = smallerText;
			// Joining a String with the builder yields a plain String, so the fit test measures
			// the suffix at full size, which is at least as wide as the drawn 66 percent version.
			CharSequence spanEnd = "...   " + new SpannableStringBuilder(span);

			// drop whole words until the text plus the "see more" suffix fits
			while (createLayout(copy.toString() + spanEnd).getLineCount() > linesCount) {
				int lastSpace = copy.toString().lastIndexOf(' ');
				// When no space remains, the loop stops and keeps the text as it is.
				if (lastSpace == -1) {
					break;
				}
				text = copy = copy.subSequence(0, lastSpace);
			}
			text = text + " ";
			if (text instanceof Spannable) {
				final SpannableStringBuilder builder = new SpannableStringBuilder(text);
				Matcher matcher = endPunctuationPattern.matcher(text);
				boolean endMatches = matcher.find();
				if (endMatches) {
					builder.replace(matcher.start(), text.length(), "");
					builder.append("...  ");
					builder.append(span);
				}
				text = builder;
			} else {
				// The end pattern strips trailing dots, commas, ellipsis characters, semicolons,
				// colons and whitespace, including the space just added. So "word, " becomes
				// "word" before "...  " and the suffix are appended.
				final String builder =
						endPunctuationPattern.matcher(text).replaceFirst("");
				final SpannableStringBuilder newText = new SpannableStringBuilder(builder);
				newText.append("...  ");
				newText.append(span);
				text = newText;
			}
			updated = true;
		}
		// setText is skipped when nothing changed, which avoids a redundant relayout. The finally
		// ensures a failing setText cannot leave later outside edits ignored.
		if (!text.equals(getText())) {
			ignoreTextChange = true;
			try {
				setText(text);

			} finally {
				ignoreTextChange = false;
			}
		}
		// Cleared even when no cut was needed, so onDraw does no work until something marks the
		// text stale again.
		needsRecompute = false;

		// Listeners fire only on a real transition, for example false to true at the first cut,
		// and not on every recompute.
		if (updated != ellipsized) {
			ellipsized = updated;
			for (EllipsizeListener listener : listeners) {
				listener.onEllipsizeChanged(updated);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The deferred cut runs before drawing, so the frame that is drawn already shows the
		// shortened text.
		if (needsRecompute) {
			applyEllipsis();
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Restoring the full text means the measured size does not depend on an earlier cut.
		// Because this setText runs with ignoreTextChange down, onTextChanged raises
		// needsRecompute and a fresh cut follows.
		if (!fullText.equals(getText())) {
			setText(fullText);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// With no limit, the line count depends on the new height, so the work waits for onDraw.
		// With a fixed limit, the cut is redone at once for the new size.
		if (hasUnlimitedLines()) {
			needsRecompute = true;
		} else {
			applyEllipsis();
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		if (!ignoreTextChange) {
			fullText = text.toString();
			needsRecompute = true;
		}
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		// The values are stored before super so that later createLayout calls measure with the
		// spacing the view draws with.
		this.lineSpacingExtra = add;
		this.lineSpacingMultiplier = mult;

		super.setLineSpacing(add, mult);
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);

		// getMaxLines returns this stored value, and hasUnlimitedLines compares it against
		// Integer.MAX_VALUE.
		this.maxLines = maxLines;
		needsRecompute = true;
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);

		// Only the unlimited case is marked, since there the line count is derived from the padded
		// height.
		if (hasUnlimitedLines()) {
			needsRecompute = true;
		}
	}

	/**
	 * Adds a {@link EllipsizeListener} to receive callbacks on events
	 * relating to {@link TextViewEllipsizing}'s current ellipsize state
	 *
	 * @param listener Listener to receive callbacks
	 */
	public void addListener(EllipsizeListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	@SuppressLint("Override")
	public int getMaxLines() {
		return maxLines;
	}

	public boolean hasUnlimitedLines() {
		return maxLines == Integer.MAX_VALUE;
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt ellipsize) {
		// disregarded
	}

	/**
	 * Sets a {@link Pattern} to use when locating the end
	 * punctuation of the text immediately preceding the ellipsize text added
	 * to a TextView.
	 *
	 * @param pattern The pattern to use to identify the end punctuation
	 */
	public void setEndPunctuationPattern(Pattern pattern) {
		endPunctuationPattern = pattern;
	}

	/**
	 * Sets the color for the {@link CharSequence} that will be added
	 * to the receiver's text when an ellipsize occurs
	 *
	 * @param color The color to be used
	 */
	public void setSeeMoreColor(int color) {
		seeMoreColor = color;
	}

	/**
	 * Sets the text that will be added to the receiver's text when
	 * an ellipsize occurs
	 *
	 * @param seeMoreText The text to be used
	 */
	public void setSeeMoreText(String seeMoreText) {
		this.seeMoreText = seeMoreText;
	}

	/**
	 * Handler for {@link EllipsizeListener} callbacks
	 */
	public interface EllipsizeListener {
		/**
		 * Called when the ellipsize state of the associated
		 * {@link TextViewEllipsizing} changes
		 *
		 * @param isEllipsized New ellipsize state
		 */
		void onEllipsizeChanged(boolean isEllipsized);

		/**
		 * Called when the 'see more' indicator has been clicked
		 *
		 * @param view View the click event occurred on
		 */
		void onSeeMoreClick(View view);
	} // end EllipsizeListener
}
