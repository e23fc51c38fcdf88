/*
 * Extends the gauge contract with a speed input, which SpeedArc turns into its sweep.
 */
package com.dralaren.warman.widget.velocimeter;

public interface SpeedArcGauge extends ArcGauge {

  public void setSpeed(float speed);
}
