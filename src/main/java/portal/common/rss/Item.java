/*
 * A bean for one feed entry. All fields are plain strings, so pubDate keeps the feed's own text
 * and is never parsed into a date.
 */
package portal.common.rss;

/**
 * RSS 의 item 하나.
 */
public class Item {

	private String title;
	private String category;
	private String pubDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
}
