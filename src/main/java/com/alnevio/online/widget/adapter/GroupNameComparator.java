package com.alnevio.online.widget.adapter;

import java.text.Collator;
import java.util.Comparator;

import ZXIN.GroupInfo;

/**
 * Orders rooms by name with the given collator; a missing name sorts as "".
 */
class GroupNameComparator implements Comparator {
	final GroupListAdapter owner;
	final Collator collator;

	GroupNameComparator(GroupListAdapter adapter, Collator collator) {
		this.owner = adapter;
		this.collator = collator;
	}

	@Override
	public int compare(Object a, Object b) {
		String nameA = ((GroupInfo) a).grpName;
		String nameB = ((GroupInfo) b).grpName;
		return collator.compare(nameA == null ? "" : nameA, nameB == null ? "" : nameB);
	}
}
