package com.ralrito.hitv.data;

/**
 * One banner, web app or list item; data is the JSON of its action (see ArticleActionDispatcher).
 */
public class ArticleObject {
    public String article_key;
    public String title;
    public String info;
    public String thumb;
    public long create_time;
    public int action;
    public String data;
}
