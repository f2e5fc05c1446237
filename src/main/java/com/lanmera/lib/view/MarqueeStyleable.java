/*
 * Package-private holder that copies the generated R.styleable ids of MarqueeTextView into short
 * constants, so that class can read its XML attributes.
 */
package com.lanmera.lib.view;

import gp.gamedanhbaimega68.gma576.R;

/**
 * The MarqueeTextView attributes of R.styleable (res/values/attrs.xml), under the name MarqueeTextView reads.
 */
final class MarqueeStyleable {
    /**
     * Passed to obtainStyledAttributes; each index constant below is a position in this array.
     */
    static final int[] MarqueeTextView = R.styleable.MarqueeTextView;
    static final int MarqueeTextView_autoStartMarquee = R.styleable.MarqueeTextView_autoStartMarquee;
    static final int MarqueeTextView_singleLine = R.styleable.MarqueeTextView_singleLine;
    static final int MarqueeTextView_orientation = R.styleable.MarqueeTextView_orientation;
    static final int MarqueeTextView_marqueeSpeed = R.styleable.MarqueeTextView_marqueeSpeed;
    static final int MarqueeTextView_textSize = R.styleable.MarqueeTextView_textSize;
    static final int MarqueeTextView_text = R.styleable.MarqueeTextView_text;
    static final int MarqueeTextView_textColor = R.styleable.MarqueeTextView_textColor;

    /**
     * Private so the holder is never instantiated.
     */
    private MarqueeStyleable() {
    }
}
