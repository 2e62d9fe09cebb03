package com.dalnorix.gxtv.library.dlna;

import android.util.Xml;

import com.dalnorix.gxtv.library.dlna.util.DebugLog;

import dlna.device.DispatchCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Dispatch callback that parses a channel-list XML response and stores the result on the
 * controller.
 */
class ChannelListParser implements DispatchCallback {
    final KeyGestureFragment controller;

	ChannelListParser(KeyGestureFragment controller) {
        this.controller = controller;
	}

	/**
	 * A fresh holder replaces controller.channelData before parsing, so the previous list is
	 * discarded even if this parse fails. Channels are assigned only at the closing channel_list
	 * tag; a truncated document leaves channels unassigned.
	 */
	private ChannelListHolder parseChannels(String xmlData) {
		controller.channelData = new ChannelListHolder();
		List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xmlData));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("channel_num".equals(parser.getName())) {
							controller.channelData.channelData.status = parser.nextText();
						} else if ("ch".equals(parser.getName())) {
							ChannelInfo ch = new ChannelInfo();
							int count = parser.getAttributeCount();
							for (int i = 0; i < count; i++) {
								String attrName = parser.getAttributeName(i);
								if ("nu".equals(attrName)) {
									ch.number = parser.getAttributeValue(i);
								} else if ("sid".equals(attrName)) {
									ch.serviceId = parser.getAttributeValue(i);
								} else if ("name".equals(attrName)) {
									ch.channelName = parser.getAttributeValue(i);
								}
							}
							// Every ch element is added, even one without attributes; unset fields
							// keep ChannelInfo's empty-string defaults.
							channelList.add(ch);
						}
						break;
					case XmlPullParser.END_TAG:
						if ("channel_list".equals(parser.getName())) {
							controller.channelData.channelData.items = channelList;
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return controller.channelData;
	}

	@Override
	public void onDispatchError(Exception ex) {
		ex.printStackTrace();
	}

	@Override
	public void onDispatchSuccess(String response) {
		DebugLog.log("Test", "ff:" + response);
		controller.channelData = parseChannels(response);
	}
}
