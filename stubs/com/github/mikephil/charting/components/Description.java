// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// the chart's description text; the stand-in draws none, so only its switch is kept.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
