/*
 * Mutable name and index pair with public getters; the setters are package-private, so only code
 * in this package can change it.
 */
package com.tf.common.util;

public class NameIndexPair {
    String name = null;
    int index = -1;

    public NameIndexPair(String name, int index) {
        this.name = name;
        this.index = index;
    }

	void setName(String name) {
		this.name = name;
	}

	void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}
}
