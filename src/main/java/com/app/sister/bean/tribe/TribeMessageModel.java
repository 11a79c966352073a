/*
 * Holds one reply notice: the writer's Photo and NickName, the post's title and comment count, the
 * reply text, its floor and formatted date, and a read flag. When the reply answers an earlier
 * comment, ParentFloor, ParentContent and ParentCommentId describe that comment. Every field is
 * independent storage filled through setters, so strings stay null and ints stay 0 until set.
 */
package com.app.sister.bean.tribe;

public class TribeMessageModel {
    /*状态  0未读1已读*/
    private int IsRead;
    /*头像地址*/
    private String Photo;
    /*昵称*/
    private String NickName;
    /*评论数*/
    private int CommentCount;
    /*标题*/
    private String Title;
    /*评论内容*/
    private String Content;
    /*格式化日期*/
    private String DateFormat;
    /*楼层*/
    private int Floor;
    /*主1-2楼层*/
    private int ParentFloor;
    /*被评论内容*/
    private String ParentContent;
    /*被评论ID*/
    private String ParentCommentId;
    private String RelationID;

    public String getRelationID() {
        return RelationID;
    }

    public void setRelationID(String relationID) {
        RelationID = relationID;
    }

    /**
     * Like Floor, this int reads 0 when never set, so a 0 can't be told apart from a value the
     * source left out.
     */
    public int getParentFloor() {
        return ParentFloor;
    }

    public void setParentFloor(int parentFloor) {
        ParentFloor = parentFloor;
    }

    public String getParentContent() {
        return ParentContent;
    }

    public void setParentContent(String parentContent) {
        ParentContent = parentContent;
    }

    public String getParentCommentId() {
        return ParentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        ParentCommentId = parentCommentId;
    }

    public int getFloor() {
        return Floor;
    }

    public void setFloor(int floor) {
        Floor = floor;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    /**
     * Only 0 and 1 are documented. The setter accepts any int, and a new instance starts at 0,
     * which is unread.
     */
    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    /**
     * The date arrives already formatted as text, and this class does no date parsing or
     * formatting.
     */
    public String getDateFormat() {
        return DateFormat;
    }

    public void setDateFormat(String dateFormat) {
        DateFormat = dateFormat;
    }


}
