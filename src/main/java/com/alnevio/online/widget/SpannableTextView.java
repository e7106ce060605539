package com.alnevio.online.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Draws its own text instead of TextView's. The text is split into single-code-point strings and
 * span segments, which are wrapped into TextLine rows. Only ImageSpan and BackgroundColorSpan get
 * special drawing; other spans draw as plain text.
 */
public class SpannableTextView extends TextView {
	ArrayList lines = new ArrayList();

	private TextPaint textPaint = new TextPaint();
	private int textColor = 0xFF000000;
	private int lineSpacingDp = 5;

	/**
	 * -1 means the layout has more than one line. Otherwise it is the full width of the single
	 * line including padding, and onDraw then centres that line vertically.
	 */
	private int singleLineWidth = -1;
	private float maxLineWidth = -1;
	private int maxWidth;

	private DisplayMetrics displayMetrics;
	/**
	 * Holds String and SpanSegment items in text order. layoutLines may split a
	 * BackgroundColorSpan entry in place, so this list changes during layout.
	 */
	private ArrayList segments = new ArrayList();

	private Context context;

	private boolean passThrough = false;

	private CharSequence text = "";

	private float lineSpacing;
	private int minHeight;

	private Paint backgroundPaint = new Paint();
	private Rect backgroundRect = new Rect();

	/**
	 * Shared by all instances and keyed by the text with its spans, so a later layout of the same
	 * text replaces the earlier entry. Soft references let the collector drop entries under memory
	 * pressure.
	 */
	private static HashMap layoutCache = new HashMap();
	private static int layoutCounter = 0;

	public SpannableTextView(Context _context) {
		super(_context);
		context = _context;
		textPaint.setAntiAlias(true);
		lineSpacing = (float) dpToPx(context, lineSpacingDp);
		minHeight = dpToPx(_context, 30);
		displayMetrics = new DisplayMetrics();
	}

	/**
	 * Returns the content height in pixels. A positive cached value means lines, maxLineWidth and
	 * singleLineWidth were already restored, so nothing is measured.
	 */
	private int layoutLines(int _width) {
		int hash = loadFromCache(text, _width);
		if (hash > 0) {
			return hash;
		}
		float textSize = getTextSize();
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float textHeight = fm.bottom - fm.top;
		// Height starts with one spacing gap above the first line; each finished line adds its
		// height plus another gap.
		float totalHeight = lineSpacing;

		int paddingLeft = getCompoundPaddingLeft();
		int paddingRight = getCompoundPaddingRight();
		int availableWidth = _width - paddingLeft - paddingRight;
		singleLineWidth = -1;
		maxLineWidth = -1;
		lines.clear();
		TextLine currentLine = new TextLine(this);
		float currentLineWidth = 0;
		float w, h;
		w = 0;
		h = textHeight;

		boolean spanSegmentOverFlow = false;

		for (int i = 0; i < segments.size(); i++) {
			Object o = segments.get(i);
			if (o instanceof String) {
				w = textPaint.measureText((String) o);
				h = textSize;
			} else if (o instanceof SpanSegment) {
				SpanSegment segment = (SpanSegment) o;
				Object span = segment.span;
				h = textSize;
				if (span instanceof ImageSpan) {
					ImageSpan imgSpan = (ImageSpan) span;
					Drawable drawable = imgSpan.getDrawable();
					Rect rect = drawable.getBounds();
					w = rect.right - rect.left;
					h = rect.bottom - rect.top;
					// An image taller than the text raises the height of its line. The height
					// resets to the next item's height when a new line starts.
					if (h > textHeight) {
						textHeight = h;
					}
				} else if (span instanceof BackgroundColorSpan) {
					String str = segment.text.toString();
					w = textPaint.measureText(str);
					// Shrinks the span text one character at a time until the prefix fits the
					// space left on the line. length ends one below the fitting prefix length,
					// hence the +1 below. For "abcdef" where only "abcde" fits, length ends at 4,
					// one gets "abcde" and two gets "f".
					int length = str.length() - 1;

					while (length >= 0 && availableWidth - currentLineWidth < w) {
						w = textPaint.measureText(str.substring(0, length));
						length--;
					}
					// True only when the loop above ran, i.e. the span did not fit whole.
					if (length < str.length() - 1) {
						SpanSegment one = new SpanSegment(this);
						one.start = segment.start;
						one.end = one.start + length;
						length += 1;
						one.text = str.substring(0, length);
						one.span = segment.span;

						SpanSegment two = new SpanSegment(this);
						two.start = one.end;
						two.end = segment.end;
						two.text = str.substring(length, str.length());
						two.span = segment.span;

						// The remainder replaces the current entry and i-- makes the next pass
						// handle it, so a long span can be split several times.
						segments.set(i, two);
						i--;

						o = one;
						spanSegmentOverFlow = true;
					}
				} else {
					String str = segment.text.toString();
					w = textPaint.measureText(str);
				}
			}

			// Wrapping is per item, and plain text items are single code points, so lines may
			// break inside a word.
			if (availableWidth - currentLineWidth < w && !spanSegmentOverFlow) {
				lines.add(currentLine);
				if (currentLineWidth > maxLineWidth) {
					maxLineWidth = currentLineWidth;
				}
				totalHeight += currentLine.height + lineSpacing;
				currentLine = new TextLine(this);
				textHeight = h;
				currentLineWidth = 0;
				spanSegmentOverFlow = false;
			}

			currentLineWidth += w;

			// Adjacent plain strings on one line are merged into one item so onDraw issues one
			// drawText per run. Widths are kept as truncated ints.
			if (o instanceof String && currentLine.items.size() > 0
					&& currentLine.items.get(currentLine.items.size() - 1) instanceof String) {
				String last = currentLine.items.get(currentLine.items.size() - 1).toString();
				String added = last + ((String) o);
				float newWidth = textPaint.measureText(added);
				currentLine.items.set(currentLine.items.size() - 1, added);
				currentLine.widths.set(currentLine.widths.size() - 1, (int) newWidth);
			} else {
				currentLine.items.add(o);
				currentLine.widths.add((int) w);
			}
			currentLine.height = (int) textHeight;
			if (spanSegmentOverFlow) {
				lines.add(currentLine);
				if (currentLineWidth > maxLineWidth) {
					maxLineWidth = currentLineWidth;
				}
				totalHeight += currentLine.height + lineSpacing;
				currentLine = new TextLine(this);
				textHeight = h;
				currentLineWidth = 0;
				spanSegmentOverFlow = false;
			}
		}

		if (currentLineWidth > maxLineWidth) {
			maxLineWidth = currentLineWidth;
		}

		if (currentLine.items.size() > 0) {
			lines.add(currentLine);
			totalHeight += textHeight + lineSpacing;
		}

		// With at most one line, the height becomes that line plus one gap above and one below.
		if (lines.size() <= 1) {
			singleLineWidth = (int) currentLineWidth + paddingLeft + paddingRight;
			totalHeight = textHeight + lineSpacing + lineSpacing;
		}
		int totalHeightInt = (int) totalHeight;
		saveToCache(availableWidth, totalHeightInt);
		return (int) totalHeightInt;
	}

	/**
	 * Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
	 */
	public static int dpToPx(Context _context, float dp) {
		float sc = _context.getResources().getDisplayMetrics().density;
		return (int) (dp * sc + 0.5f);
	}

	/**
	 * Returns -1 on a miss, when the entry was collected, or when text size or width differ. The
	 * list is cloned so this view never holds the cached list itself.
	 */
	private int loadFromCache(CharSequence _message, int _width) {
		SoftReference refLayout = (SoftReference) layoutCache.get(_message);

		if (refLayout == null) {
			return -1;
		}

		LayoutCacheEntry entry = (LayoutCacheEntry) refLayout.get();

		if (entry == null || entry.textSize != getTextSize() || _width != entry.width) {
			return -1;
		}

		maxLineWidth = entry.maxLineWidth;
		lines = (ArrayList) entry.lines.clone();
		singleLineWidth = entry.singleLineWidth;

		for (int i = 0; i < lines.size(); i++) {
			((TextLine) lines.get(i)).toString();
		}
		return entry.height;
	}

	private void saveToCache(int _width, int _height) {
		LayoutCacheEntry entry = new LayoutCacheEntry(this);
		entry.lines = (ArrayList) lines.clone();
		entry.textSize = getTextSize();
		entry.maxLineWidth = maxLineWidth;
		entry.singleLineWidth = singleLineWidth;
		entry.height = _height;
		entry.width = _width;
		entry.id = ++layoutCounter;

		for (int i = 0; i < lines.size(); i++) {
			((TextLine) lines.get(i)).toString();
		}

		SoftReference ref = new SoftReference(entry);
		layoutCache.put(text, ref);
	}

	/**
	 * Rebuilds the segment list, clears passThrough so custom measuring and drawing apply, and
	 * requests a new layout.
	 */
	public void setRichText(CharSequence _text) {
		text = _text;
		segments.clear();
		int i = 0;
		Integer codepoint = 0;
		passThrough = false;
		ArrayList arrayList = new ArrayList();
		if (_text instanceof SpannableString) {
			SpannableString string = (SpannableString) _text;
			CharacterStyle[] spans = string.getSpans(0, string.length(), android.text.style.CharacterStyle.class);
			for (int k = 0; k < spans.length; k++) {
				int start = string.getSpanStart(spans[k]);
				int end = string.getSpanEnd(spans[k]);
				SpanSegment segment = new SpanSegment(this);
				segment.span = spans[k];
				segment.start = start;
				segment.end = end;
				segment.text = string.subSequence(start, end);
				arrayList.add(segment);
			}
		}

		int arrLength = arrayList.size();
		SpanSegment[] segArray = new SpanSegment[arrLength];
		arrayList.toArray(segArray);
		// The walk below takes spans in list order and jumps to each span's end, so spans must be
		// ordered by start.
		Arrays.sort(segArray, 0, arrLength, new SpanComparator(this));
		arrayList.clear();
		for (i = 0; i < arrLength; i++) {
			arrayList.add(segArray[i]);
		}

		String s = _text.toString();
		SpanSegment segment = null;
		int j = 0;
		i = 0;

		while (i < _text.length()) {
			if (j < arrayList.size()) {
				segment = (SpanSegment) arrayList.get(j);

				// Text before the next span becomes one String per code point. A supplementary
				// code point covers two chars, so i advances by 2 for it.
				if (i >= segment.start) {
					if (i >= segment.start) {
						segments.add(segment);
						j++;
						i = segment.end;
						continue;
					}
				} else {
					codepoint = s.codePointAt(i);

					if (!Character.isSupplementaryCodePoint((int) codepoint)) {
						i += 1;
					} else {
						i += 2;
					}
					segments.add(new String(Character.toChars(codepoint)));
				}
			} else {
				codepoint = s.codePointAt(i);

				if (!Character.isSupplementaryCodePoint((int) codepoint)) {
					i += 1;
				} else {
					i += 2;
				}

				segments.add(new String(Character.toChars(codepoint)));
			}
		}
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas _canvas) {
		if (passThrough) {
			super.onDraw(_canvas);
			return;
		}
		if (lines.isEmpty()) {
			return;
		}
		textPaint.setColor(textColor);
		int lineX = getCompoundPaddingLeft();
		int lineY = 0 + getCompoundPaddingTop();

		float y = lineY + lineSpacing;
		if (singleLineWidth != -1) {
			// A single line is centred in the measured height instead of being placed below the
			// top gap.
			y = getMeasuredHeight() / 2 - ((TextLine) lines.get(0)).height / 2;
		}

		Iterator linesIterator = lines.iterator();
		while (linesIterator.hasNext()) {
			TextLine line = (TextLine) linesIterator.next();
			float x = lineX;

			for (int i = 0; i < line.items.size(); i++) {
				Object o = line.items.get(i);
				int width = (Integer) line.widths.get(i);
				String text;
				if (o instanceof String) {
					text = (String) o;
				} else if (o instanceof SpanSegment) {
					SpanSegment segment = (SpanSegment) o;
					Object span = segment.span;
					if (span instanceof ImageSpan) {
						ImageSpan imgSpan = (ImageSpan) span;
						Drawable drawable = imgSpan.getDrawable();
						// Images are stretched to the stored item width and the full line height.
						drawable.setBounds((int) x, (int) y, (int) (x + width), (int) (y + line.height));
						drawable.draw(_canvas);
						x += width;
						continue;
					} else if (span instanceof BackgroundColorSpan) {
						BackgroundColorSpan bgSpan = (BackgroundColorSpan) span;
						backgroundPaint.setColor(bgSpan.getBackgroundColor());
						backgroundPaint.setStyle(Paint.Style.FILL);
						backgroundRect.left = (int) x;
						int textHeight = (int) getTextSize();
						// The fill runs from one text size plus descent above the line bottom down
						// to one spacing gap below it.
						backgroundRect.top = (int) (y + line.height - textHeight - textPaint.getFontMetrics().descent);
						backgroundRect.right = backgroundRect.left + width;
						backgroundRect.bottom = (int) (y + line.height + lineSpacing - textPaint.getFontMetrics().descent);

						_canvas.drawRect(backgroundRect, backgroundPaint);
					}

					text = segment.text.toString();
				} else {
					continue;
				}
				// The baseline sits at the line bottom minus descent, so text lines up with the
				// bottom of a taller image.
				_canvas.drawText(text, x, y + line.height - textPaint.getFontMetrics().descent, textPaint);
				x += width;
			}
			y += lineSpacing + line.height;
		}
	}

	@Override
	protected void onMeasure(int _widthMeasureSpec, int _heightMeasureSpec) {
		if (passThrough) {
			super.onMeasure(_widthMeasureSpec, _heightMeasureSpec);
			return;
		}
		int requestWidth = 0;
		int requestHeight = 0;

		int layoutWidth = MeasureSpec.getMode(_widthMeasureSpec);
		int layoutHeight = MeasureSpec.getMode(_heightMeasureSpec);
		int contentWidth = MeasureSpec.getSize(_widthMeasureSpec);
		int contentHeight = MeasureSpec.getSize(_heightMeasureSpec);

		switch (layoutWidth) {
		case MeasureSpec.UNSPECIFIED:
			// With no width limit the screen width is used; the context must be an Activity here
			// or the cast throws.
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			requestWidth = displayMetrics.widthPixels;
			break;
		case MeasureSpec.AT_MOST:
			requestWidth = contentWidth;
			break;
		case MeasureSpec.EXACTLY:
			requestWidth = contentWidth;
			break;
		}
		if (maxWidth > 0) {
			requestWidth = Math.min(requestWidth, maxWidth);
		}
		// layoutLines measures with textPaint, so its size and colour are synced from TextView
		// first.
		textPaint.setTextSize(getTextSize());
		textPaint.setColor(textColor);

		int textHeight = layoutLines(requestWidth);

		int textWidth = (int) maxLineWidth;

		int paddingLeft = getCompoundPaddingLeft();
		int paddingRight = getCompoundPaddingRight();
		textWidth += paddingLeft + paddingRight;
		// Width shrinks to the widest line plus padding, capped at the available width; a single
		// line uses its own width instead.
		textWidth = Math.min(requestWidth, textWidth);
		if (singleLineWidth > -1) {
			textWidth = singleLineWidth;
		}

		switch (layoutHeight) {
		case MeasureSpec.UNSPECIFIED:
			requestHeight = textHeight;
			break;
		case MeasureSpec.AT_MOST:
			requestHeight = textHeight;
			break;
		case MeasureSpec.EXACTLY:
			requestHeight = contentHeight - getCompoundPaddingTop() - getCompoundPaddingBottom();
			break;
		}

		int paddingTop = getCompoundPaddingTop();
		int paddingBottom = getCompoundPaddingBottom();
		requestHeight += paddingTop + paddingBottom;
		// Height never drops below minHeight, which is 30 dp unless setMinHeight changed it.
		requestHeight = Math.max(requestHeight, minHeight);

		setMeasuredDimension(textWidth, requestHeight);
	}

	/**
	 * These overrides copy the values into fields because the custom measure and draw read the
	 * fields, not TextView's own state.
	 */
	@Override
	public void setMaxWidth(int _maxWidth) {
		super.setMaxWidth(_maxWidth);
		maxWidth = _maxWidth;
	}

	@Override
	public void setMinHeight(int _minHeight) {
		super.setMinHeight(_minHeight);
		minHeight = _minHeight;
	}

	@Override
	public void setTextColor(int _color) {
		super.setTextColor(_color);
		textColor = _color;
	}
}
