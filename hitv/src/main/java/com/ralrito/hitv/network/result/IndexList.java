/*
 * Response with three lists, banner articles, topic objects under category_list, and webapp
 * articles, each starting empty rather than null.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.data.TopicObject;
import com.ralrito.hitv.network.base.BaseInfo;

import java.util.ArrayList;

public class IndexList extends BaseInfo {

	public ArrayList<ArticleObject> banner_list = new ArrayList<>();

	public ArrayList<TopicObject> category_list = new ArrayList<>();

	public ArrayList<ArticleObject> webapp_list = new ArrayList<>();

}
