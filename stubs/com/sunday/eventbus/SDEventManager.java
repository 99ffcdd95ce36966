// Stand-in for the sunday event library's manager, over EventBus 2.4.0.
package com.sunday.eventbus;

import de.greenrobot.event.EventBus;

public class SDEventManager {

	public static void register(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public static void unregister(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}
}
