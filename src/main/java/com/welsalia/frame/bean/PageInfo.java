package com.welsalia.frame.bean;

import java.io.Serializable;

/**
 * Paging of a list reply: page count, item count and whether another page follows.
 */
public class PageInfo implements Serializable {
    /**
     * A new PageInfo has 0 pages, 0 items and more false.
     */
    private int totalPage;
    private int totalNum;
    /**
     * more is a separate flag; nothing here derives it from totalPage.
     */
    private boolean more;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
