/*
 * Bus event carrying two integer counts set by the constructor, with no range checks applied.
 */
package com.velmenex.velmenexQ.busevent;

import com.vise.xsnow.event.IEvent;

public class DownloadUpdateEvent implements IEvent {

    public int selectDatas;
    public int datas;

    public DownloadUpdateEvent(int selectDatas, int datas) {
        this.selectDatas = selectDatas;
        this.datas = datas;
    }
}
