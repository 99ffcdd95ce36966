// Stand-in for the sunday event library: an event with its data and tag.
package com.sunday.eventbus;

public class SDBaseEvent {

	private final Object data;
	private final int tag;

	public SDBaseEvent(Object data, int tag) {
		this.data = data;
		this.tag = tag;
	}

	public Object getData() {
		return data;
	}

	public int getTagInt() {
		return tag;
	}
}
