/* Stand-in for the data-binding runtime (androidx.databinding), which is not served: the adapter library's mapper, with no layouts. */
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
