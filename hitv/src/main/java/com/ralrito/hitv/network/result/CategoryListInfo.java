/*
 * Response whose item_list holds article objects, starting as an empty list rather than null.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.network.base.BaseInfo;

import java.util.ArrayList;

public class CategoryListInfo extends BaseInfo {
	
	public ArrayList<ArticleObject> item_list = new ArrayList<ArticleObject>();

}
