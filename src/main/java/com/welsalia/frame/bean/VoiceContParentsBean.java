/*
 * Holds one page of clips with its totals: content is the page's list, totalNum a count beside it,
 * and pageInfo the paging data from the same reply.
 */
package com.welsalia.frame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of voice clips (getAudioCont, getCollectList).
 */
public class VoiceContParentsBean implements Serializable {
    private List<VoiceContBean> content;
    /**
     * Kept apart from pageInfo's own totalNum; the two are only stored, never compared.
     */
    private int totalNum;
    private PageInfo pageInfo;

    public List<VoiceContBean> getContent() {
        return content;
    }

    public void setContent(List<VoiceContBean> content) {
        this.content = content;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
