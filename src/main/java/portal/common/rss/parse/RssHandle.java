/*
 * Fetches an RSS document and parses it with the JDK DOM parser. It copies the title, category and
 * pubDate of every item element into a new Channel, in document order.
 */
package portal.common.rss.parse;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import portal.common.rss.Channel;
import portal.common.rss.Item;

/**
 * RSS 2.0 피드를 읽어 Channel 로 만든다.
 */
public class RssHandle {

	/**
	 * url 의 RSS 피드를 읽는다. 실패하면 스택 트레이스를 출력하고 빈 Channel 을 리턴한다.
	 */
	public Channel GetChannel(String url) {
		Channel channel = new Channel();
		try {
			// parse(String) treats its argument as a URI and fetches it. A network, HTTP or XML
			// error jumps to the catch before any item is added, so the caller gets an empty
			// channel.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url);
			// getElementsByTagName searches the whole tree, so item elements are found at any
			// depth.
			NodeList items = doc.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element element = (Element) items.item(i);
				Item item = new Item();
				item.setTitle(getText(element, "title"));
				item.setCategory(getText(element, "category"));
				item.setPubDate(getText(element, "pubDate"));
				channel.getList().add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	private String getText(Element element, String tagName) {
		NodeList nodes = element.getElementsByTagName(tagName);
		// Uses the first descendant with that tag and gives an empty string when there is none, so
		// Item fields are never null after a read.
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}
}
