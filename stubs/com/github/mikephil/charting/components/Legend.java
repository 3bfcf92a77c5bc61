// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served): the
// chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
