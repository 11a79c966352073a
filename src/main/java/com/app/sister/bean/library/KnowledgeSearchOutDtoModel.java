/*
 * Wraps a list of KnowledgeListDto rows together with LastDate. The two are set separately, so
 * nothing here makes LastDate match the last row's date.
 */
package com.app.sister.bean.library;

import java.util.List;

public class KnowledgeSearchOutDtoModel {
    /*最后一条内容的发布日期*/
    private String LastDate;
    /*列表内容*/
    private List<KnowledgeListDto> DataList;
    public String getLastDate() {
        return LastDate;
    }
    public void setLastDate(String lastDate) {
        LastDate = lastDate;
    }

    public List<KnowledgeListDto> getDataList() {
        return DataList;
    }
    public void setDataList(List<KnowledgeListDto> dataList) {
        DataList = dataList;
    }
    
}
