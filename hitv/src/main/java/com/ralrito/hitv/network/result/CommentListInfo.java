/*
 * A BaseInfo subtype carrying a list of CommentObject entries.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.CommentObject;
import com.ralrito.hitv.network.base.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentListInfo extends BaseInfo {
    public List<CommentObject> data;

    /**
     * Starts data as an empty list, so a new instance holds no comments rather than null.
     */
    public CommentListInfo() {
        data = new ArrayList<>();
    }
}
