/*
 * Holds one comment's key, author nickname, text and creation time, all as strings.
 */
package com.ralrito.hitv.data;

public class CommentObject {
    public String comment_key;
    public String user_nickname;
    public String comment_content;
    public String create_time;
}
