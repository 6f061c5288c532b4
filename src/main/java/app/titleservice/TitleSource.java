/*
 * Declares the operations used to reach title content: catalog and title lookup, topic navigation,
 * page text, images, bookmarks and saved locations. The service client implements them by
 * forwarding to the binder service, turning failures into null, false or a silent return.
 */
package app.titleservice;

import android.graphics.Bitmap;

import com.telbeza.lonestar.repository.models.Catalog;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Parser;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.repository.models.Topic;

import java.util.List;

/**
 * provides abstract access to a title service:
 * get the image, get the toc, search the toc, get the child, bookmark, save, etc...
 *
 */
public abstract class TitleSource {
    /**
     * Whether the source can currently serve requests; the service client answers with the
     * service's isReady result.
     */
    abstract public boolean isConnected() ;

	abstract public boolean isLocked(String id);
	abstract public void deleteTitle(String titlePath);
	abstract public Catalog getCatalog();
	abstract public List listChildren(String titleId, String topicId, boolean onlyLeaf);
	abstract public String[] getSectionIds(String titleId);
    abstract public String getPageText(String id);
	abstract public Title getTitle(String titleId);
	abstract public Bitmap loadImage(String titleId, String imageSrc, boolean b);

	abstract public Topic searchTopic(String titleId, String href, String elinkUrl, boolean includeType);
	abstract public Topic getTopic(String titleId, String href, String elinkUrl, boolean includeType);
	abstract public Topic findTopic(String titleId, String href, String elinkUrl, boolean includeType);

	abstract public String[] listTitleNames(String titleId);
	abstract public void renameUserFolder(String oldUserId, String newUserId, boolean subscribed);
	abstract public void addBookmark(String titleId, String url, String topic_name);
	abstract public void saveLocation(String titleId, String location);
	/**
	 * The service client sends all six arguments to the service in this order and returns its
	 * node, or null on failure.
	 */
	abstract public HierarchicalList updateHierarchy(String titleId, String ref, HierarchicalList n, boolean b, String string,
                                                     Parser parser);
}
