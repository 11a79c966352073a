/*
 * One row of a knowledge search result, held in the DataList of KnowledgeSearchOutDtoModel.
 * Besides the item's ID, title, topic, icon, intro and counters, it carries two separate date
 * strings and two int markers that flag the row as the first of its day or of its topic. The class
 * only stores these values. It does not work out the markers from the dates or the topic, so the
 * markers are only as right as the data put in.
 */
package com.app.sister.bean.library;

public class KnowledgeListDto {
    /*知识ID*/
    private String KnowledgeID;
    /*主题ID*/
    private String TopicID;
    /*主题名称*/
    private String TopicName;
    /*标题*/
    private String Title;
    /*日期*/
    private String CreatedDate;
    /*发布时间*/
    private String Date;
    /*关注数量*/
    private int CareCount;
    /*评论即回复条数*/
    private int CommentCount;
    /*TitleIcon*/
    private String TitleIcon;
    /*是否每天第一条 1是第一条 0不是第一条*/
    private int IsDayFirst;
    /*是否主题第一条 1是第一条 0不是第一条*/
    private int IsTopicFirst;
    /*简介*/
    private String Intro;
    /**
     * The Date accessors come first but work like the others. Date and CreatedDate are independent
     * strings, and neither is derived from the other.
     */
    public String getDate() {
        return Date;
    }
    public void setDate(String date) {
        Date = date;
    }
    public String getKnowledgeID() {
        return KnowledgeID;
    }
    public void setKnowledgeID(String knowledgeID) {
        KnowledgeID = knowledgeID;
    }
    public String getTopicID() {
        return TopicID;
    }
    public void setTopicID(String topicID) {
        TopicID = topicID;
    }
    public String getTopicName() {
        return TopicName;
    }
    public void setTopicName(String topicName) {
        TopicName = topicName;
    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }
    public String getCreatedDate() {
        return CreatedDate;
    }
    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
    public int getCareCount() {
        return CareCount;
    }
    public void setCareCount(int careCount) {
        CareCount = careCount;
    }
    public int getCommentCount() {
        return CommentCount;
    }
    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public String getTitleIcon() {
        return TitleIcon;
    }
    public void setTitleIcon(String titleIcon) {
        TitleIcon = titleIcon;
    }
    /**
     * Only 1 and 0 have a meaning here. The setter accepts any int, and an unset field reads 0,
     * which is the same as "not first".
     */
    public int getIsDayFirst() {
        return IsDayFirst;
    }
    public void setIsDayFirst(int isDayFirst) {
        IsDayFirst = isDayFirst;
    }
    public int getIsTopicFirst() {
        return IsTopicFirst;
    }
    public void setIsTopicFirst(int isTopicFirst) {
        IsTopicFirst = isTopicFirst;
    }
    public String getIntro() {
        return Intro;
    }
    public void setIntro(String intro) {
        Intro = intro;
    }
    
}
