/*
 * Shows 2·offset+1 rows with the selected item in the middle one. items and photos are parallel
 * lists read with the same index. setSelected clamps the index into items, and onDraw skips rows
 * whose index falls outside the list, so near either end some rows stay blank. Touches act only on
 * the up, compared with the down's y.
 */
package com.dralaren.warman.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dralaren.warman.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of items, each a picture and a text, with the selected one in the middle row and offset
 * rows shown above and below it. Dragging moves the selection one item per row height; a tap on
 * another row selects that row's item.
 */
public class WheelViewSex extends View {

    private static final int selectedColor = 0xFF333333;
    private static final int otherColor = 0xFFAAAAAA;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private final int touchSlop;
    private int offset = 1;
    private List<String> items = new ArrayList<>();
    private List<Drawable> photos = new ArrayList<>();
    private int selectedIndex;
    private float downY;

    public WheelViewSex(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = DensityUtils.dpToPx(48, context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // The row count changes the measured height, so a new layout is needed, not just a redraw.
        requestLayout();
    }

    public void setItems(List<String> items, List<Integer> photoIds) {
        this.items = items;
        photos = new ArrayList<>();
        for (Integer id : photoIds) {
            // mutate gives each drawable its own state, so setAlpha on one row doesn't change
            // other drawables of the same resource; photos may be shorter than items, and those
            // rows show only text.
            photos.add(getResources().getDrawable(id).mutate());
        }
        invalidate();
    }

    public void setSelected(int index) {
        // With an empty list min gives -1 and max raises it to 0; getSeletedItem then returns null
        // rather than reading index 0.
        selectedIndex = Math.max(0, Math.min(items.size() - 1, index));
        invalidate();
    }

    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four rows wide and one row per visible item high; offset 1 asks for three rows.
        setMeasuredDimension(resolveSize(rowHeight * 4, widthMeasureSpec),
                resolveSize(rowHeight * (2 * offset + 1), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (Math.abs(dy) < touchSlop) {
                // A tap selects the row under it: at offset 1 with 48 px rows, y = 100 is row 2,
                // so selectedIndex moves by 2 - 1 = +1.
                setSelected(selectedIndex + (int) (event.getY() / rowHeight) - offset);
            } else {
                // A drag moves one item per row height, opposite to the finger: 100 px down with
                // 48 px rows moves round(2.08) = 2 items back.
                setSelected(selectedIndex - Math.round(dy / rowHeight));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(rowHeight * 0.35f);
        for (int row = 0; row < 2 * offset + 1; row++) {
            int index = selectedIndex + row - offset;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            int top = row * rowHeight;
            // The icon is three quarters of a row, centred by equal padding; the text starts one
            // row height in, to the right of the icon.
            int icon = rowHeight * 3 / 4;
            int pad = (rowHeight - icon) / 2;
            if (index < photos.size()) {
                Drawable photo = photos.get(index);
                photo.setBounds(pad, top + pad, pad + icon, top + pad + icon);
                // Rows other than the selected one draw their pictures at alpha 120.
                photo.setAlpha(index == selectedIndex ? 255 : 120);
                photo.draw(canvas);
            }
            paint.setColor(index == selectedIndex ? selectedColor : otherColor);
            canvas.drawText(items.get(index), rowHeight + pad, top + rowHeight * 0.62f, paint);
        }
    }
}
