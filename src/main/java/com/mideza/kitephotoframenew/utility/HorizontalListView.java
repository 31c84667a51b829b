/*
 * Gives the editor's layouts a horizontal, item-clickable AdapterView by subclassing Gallery
 * unchanged.
 */
package com.mideza.kitephotoframenew.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The editor's horizontal strips. Gallery already is a horizontal AdapterView that reports item
 * clicks, which is all the editor asks of it.
 */
public class HorizontalListView extends Gallery {

    /**
     * The attribute-set constructor is the one that layout inflation calls.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
