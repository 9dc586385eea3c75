/*
 * Holds a mutable item list, which callers fill directly through getList.
 */
package portal.common.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * RSS 의 channel. item 목록을 가진다.
 */
public class Channel {

	private List<Item> list = new ArrayList<Item>();

	public List<Item> getList() {
		return list;
	}
}
