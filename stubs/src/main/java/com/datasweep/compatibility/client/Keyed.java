// Stand-in for the MES host: a named object with a key unique in this process.
package com.datasweep.compatibility.client;

import java.util.concurrent.atomic.AtomicLong;

public abstract class Keyed {
	private static final AtomicLong NEXT_KEY = new AtomicLong(1);
	private final long key = NEXT_KEY.getAndIncrement();
	private String name;

	protected Keyed(String name) {
		this.name = name;
	}

	public long getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
