/*
 * Draws a column of section labels along the right edge of a list whose adapter is a
 * SectionIndexer. It highlights the section of the top visible row and jumps to a section when its
 * label is tapped. setAdapter captures the indexer and its sections, and draw paints the labels
 * after the list itself. A down on a label records that section's first position and consumes the
 * event; the following up calls setSelection. Every scroll listener is wrapped so that scrolling
 * also updates selectedSection, and init installs a wrapper even when no listener is given.
 */
package calvizo.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import net.obleza.cssroid.R;

/**
 * indexTextSize is the pixel size used as both the label height and the column width for layout
 * and hit testing, while the paints use the unrounded dimension. rightPadding and topMargin are
 * gaps in px, and touchMargin widens each hit box to the left and downward. pendingPosition is -1
 * while no label tap is pending, and selectedSection indexes the label drawn with
 * selectedTextPaint.
 */
public class SearchIndexListView extends ListView {
    /** 글자 크기 */
    private int indexTextSize = 24;
    /** 여백 */
    int rightPadding = 10;
    /** 세로 간격 */
    private int topMargin = 10;
    /** 섹션 인덱서 */
    SectionIndexer sectionIndexer;

    /** 인덱스 텍스트 */
    private Paint textPaint;
    /** 선택한 아이템 */
    private Paint selectedTextPaint;
    /**
     * Read once in setAdapter, so later changes to the adapter's sections are not picked up.
     */
    private Object[] sections;

    /** 터치로 선택되어 이동할 position */
    private int pendingPosition = -1;
    /** 뷰폭 */
    private int viewWidth;
    /** index 터치 간격(좌, 아래 px) */
    private int touchMargin = 5;

    /** 현재 선택된 섹션 */
    int selectedSection = 0;

    public SearchIndexListView(Context context) {
        super(context);
        init(context, null);
    }

    public SearchIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchIndexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // Only SectionIndexer adapters enable the index; with any other adapter, the fields keep
        // whatever they held before.
        if (adapter instanceof SectionIndexer) {
            sectionIndexer = (SectionIndexer) adapter;
            sections = sectionIndexer.getSections();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = null;
            try {
                ta = context.obtainStyledAttributes(attrs, R.styleable.SearchIndexListView);
                // 텍스트 크기
                float textSize = 24f;
                if (ta.hasValue(R.styleable.SearchIndexListView_indexTextSize)) {
                    textSize = ta.getDimension(R.styleable.SearchIndexListView_indexTextSize, 24f);
                    // The same attribute is read twice: as a float for the paints and as a rounded
                    // pixel size for layout.
                    indexTextSize = ta.getDimensionPixelSize(R.styleable.SearchIndexListView_indexTextSize, 24);
                } else {
                    Resources resources = context.getResources();
                    // The fallback reads a dimension resource id from an unprefixed attribute; -1
                    // means it is absent, which gives 24 px.
                    int textSizeId = attrs.getAttributeResourceValue(null, "indexTextFontSize", -1);
                    textSize = textSizeId == -1 ? 24f : resources.getDimension(textSizeId);
                    indexTextSize = textSizeId == -1 ? 24 : resources.getDimensionPixelSize(textSizeId);
                }
                // 텍스트 색
                int textColor = 0xFF999999;
                if (ta.hasValue(R.styleable.SearchIndexListView_indexTextColor)) {
                    textColor = ta.getColor(R.styleable.SearchIndexListView_indexTextColor, 0xFF999999);
                } else {
                    // The plain-attribute fallback takes the color as an integer value.
                    textColor = attrs.getAttributeIntValue(null, "indexTextColor", 0xFF999999);
                }
                // 선택된 텍스트의 색
                int selectedTextColor = 0xFFFFFFFF;
                if (ta.hasValue(R.styleable.SearchIndexListView_selectedIndexTextColor)) {
                    selectedTextColor = ta.getColor(R.styleable.SearchIndexListView_selectedIndexTextColor, 0xFFFFFFFF);
                } else {
                    selectedTextColor = attrs.getAttributeIntValue(null, "selectedIndexTextColor", 0xFFFFFFFF);
                }

                // 선택 텍스트 색상
                selectedTextPaint = new Paint();
                selectedTextPaint.setAntiAlias(true);
                selectedTextPaint.setTextSize(textSize);
                selectedTextPaint.setColor(selectedTextColor);
                // 텍스트 색상
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(textSize);
                textPaint.setColor(textColor);
            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }
        }
        // With no attributes there are no paints yet, so defaults matching those above are made:
        // 24 px, gray text and a white selection.
        if (textPaint == null) {
            selectedTextPaint = new Paint();
            selectedTextPaint.setAntiAlias(true);
            selectedTextPaint.setTextSize(24f);
            selectedTextPaint.setColor(0xFFFFFFFF);
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(24f);
            textPaint.setColor(0xFF999999);
        }
        // Installs a wrapper with no inner listener, so section tracking works even if no scroll
        // listener is ever set.
        setOnScrollListener(null);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 섹션 인덱서가 없으면 그릴 인덱스가 없음
        if (sections == null) {
            return;
        }

        // For example, width 480, size 24 and padding 10 place the column at x 446. With topMargin
        // 10, rows are 34 px tall and baselines fall at 34, 68, 102 and so on. Labels are drawn
        // from their left edge at that x, on top of the list rows.
        int x = viewWidth - indexTextSize - rightPadding;
        int itemHeight = indexTextSize + topMargin;
        // 드로잉
        int i = 0;
        for (Object section : sections) {
            canvas.drawText(section.toString(), x, (i + 1) * itemHeight,
                    selectedSection == i ? selectedTextPaint : textPaint);
            i++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            float x = event.getX();
            int baseX = viewWidth - indexTextSize - rightPadding;
            // The hit box spans from touchMargin left of the column to its right edge, 441 to 470
            // in the example above. sections is set only together with sectionIndexer, so the
            // indexer exists whenever sections does.
            if (sections != null && baseX - touchMargin <= x && x <= baseX + indexTextSize) {
                float y = event.getY();
                int itemHeight = indexTextSize + topMargin;
                int top = itemHeight;
                for (int i = 0, size = sections.length; i < size; i++) {
                    // Each label's box runs from indexTextSize above its baseline to touchMargin
                    // below it, 44 to 73 for the second label in the example. Taps in the gap
                    // between boxes, such as 40, miss.
                    if (top - indexTextSize <= y && y <= top + touchMargin) {
                        pendingPosition = sectionIndexer.getPositionForSection(i);
                        // Returning true keeps this down from the list's own handling, so the jump
                        // waits for the up.
                        return true;
                    }
                    top += itemHeight;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            // selectedSection is derived back from the target position, so the highlight matches
            // whatever section the indexer reports for that row.
            if (pendingPosition >= 0) {
                if (sectionIndexer != null) {
                    selectedSection = sectionIndexer.getSectionForPosition(pendingPosition);
                }
                setSelection(pendingPosition);
                pendingPosition = -1;
                return true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture drops the pending jump.
            pendingPosition = -1;
            break;
        }
        // Anything not consumed above goes to normal list handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Any listener, including null, is wrapped. A caller's listener replaces the earlier
        // wrapper, but section tracking keeps working.
        super.setOnScrollListener(new ScrollListenerWrapper(listener));
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setTouchMargin(int touchMargin) {
        this.touchMargin = touchMargin;
    }

    static class ScrollListenerWrapper implements OnScrollListener {
        OnScrollListener listener;

        ScrollListenerWrapper(OnScrollListener listener) {
            this.listener = listener;
        }

        private void updateSelectedSection(AbsListView view, int topPosition) {
            // Expects the scrolled view to be a SearchIndexListView, which holds when the wrapper
            // comes from setOnScrollListener above.
            SearchIndexListView searchListView = (SearchIndexListView) view;
            if (searchListView.sectionIndexer != null) {
                searchListView.selectedSection = searchListView.sectionIndexer.getSectionForPosition(topPosition);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (listener != null) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // The highlight follows the top row only while the end of the list is not visible. For
            // example, 50 items with the first visible at 42 and 8 visible sums to 50, which is
            // not below 50. At the bottom the highlight therefore keeps its last value, such as a
            // section tapped near the end.
            if (firstVisibleItem + visibleItemCount < totalItemCount) {
                updateSelectedSection(view, firstVisibleItem);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (listener != null) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }
    }
}
