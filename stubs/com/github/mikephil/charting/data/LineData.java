// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served).
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
