/*
 * Loads the channel at a remote RSS URL through RssHandle.GetChannel and prints one line per item,
 * with its category, title and publication date, in list order.
 */
package portal.common.test;

import org.junit.Before;
import org.junit.Test;

import portal.common.rss.Channel;
import portal.common.rss.Item;
import portal.common.rss.parse.RssHandle;

public class RssTest {

	@Before
	public void setUp() throws Exception {
	}

	@Test
	public void test() {
		RssHandle rssHandle = new RssHandle();
		
		Channel channel = rssHandle.GetChannel("http://cafe.rss.naver.com/joonggonara");
		
		for (int i =0; i< channel.getList().size(); i++) {
			Item item = channel.getList().get(i);
			System.out.println("[" + item.getCategory() + "]" + item.getTitle() + " / " + item.getPubDate());
		}
	}

}
