// Replacement for the maker's library ScreenData_k: the scroll offsets of its screens.
package com.obdenix.kozhin_lib_k.data_library_k;

public class ScreenData_k {
    public final double[] scroll_data = new double[8];
}
