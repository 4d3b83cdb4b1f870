/*
 * Holds one question entry for the app's ask-a-question view: time, avatar, question text, message
 * count, nickname and unionid, all stored as Strings with plain getters and setters.
 */
package com.cc.meow.entity;

/**
 * 打开app提问的实体类
 */

public class AskQuestionEntity {

    /**
     * Kept as the text it was given; no date parsing or format check is done here.
     */
    private String createtime;
    private String imagehead;
    private String question;
    /**
     * A String, not a number, so a caller must parse it before counting or comparing; a missing
     * value stays null.
     */
    private String messagecount;
    private String nickname;
    private String unionid;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getImagehead() {
        return imagehead;
    }

    public void setImagehead(String imagehead) {
        this.imagehead = imagehead;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getMessagecount() {
        return messagecount;
    }

    public void setMessagecount(String messagecount) {
        this.messagecount = messagecount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
