/*
 * Response with four lists: hot channels and the channel list, plus banner and ad article lists,
 * each starting empty rather than null.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.network.base.BaseInfo;

import java.util.ArrayList;

public class ChannelList extends BaseInfo {

	public ArrayList<ChannelObject> channel_hot = new ArrayList<>();

	public ArrayList<ChannelObject> channel_list = new ArrayList<>();

	public ArrayList<ArticleObject> banner_list = new ArrayList<>();

	public ArrayList<ArticleObject> ad_list = new ArrayList<>();
}
