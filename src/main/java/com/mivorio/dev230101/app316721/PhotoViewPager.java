/*
 * A ViewPager that adds only a package-visible activeView field; the two constructors cover
 * creation in code and inflation from layout XML, which passes the AttributeSet.
 */
package com.mivorio.dev230101.app316721;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /**
     * The view in use on the current page; cleared when the page changes.
     */
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
