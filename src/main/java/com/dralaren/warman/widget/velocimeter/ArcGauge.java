package com.dralaren.warman.widget.velocimeter;

import android.graphics.Canvas;

/**
 * Arc element drawn onto a canvas and sized by its owner.
 */
public interface ArcGauge {

  /**
   * Draw the Gauge onto the canvas
   */
  void draw(Canvas canvas);

  void setColor(int color);

  int getColor();

  /**
   * Height is passed before width.
   */
  void setSize(int h, int w);
}
