package com.velmenex.velmenexQ.app.ui.widget.adapter;

public interface BaseWonder<W> {

    /**
     * Creates a new W.
     */
    W newInstance();
}
