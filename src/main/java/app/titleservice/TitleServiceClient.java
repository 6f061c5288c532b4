/*
 * Adapts the binder TitleService to the TitleSource API by forwarding each call and absorbing
 * RemoteException, so callers never see binder failures. On failure, methods with a result return
 * null or false and void methods return silently; only getTitle logs the exception. A failed call
 * therefore looks the same as a service that returned nothing.
 */
package app.titleservice;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.telbeza.lonestar.repository.models.Catalog;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Parser;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.repository.models.Topic;

import java.util.List;

/**
 * Implements the interface for lonestar repository by connecting to the service as a client.
 *
 */
public class TitleServiceClient extends TitleSource {

	/**
	 * Log tag, used only by getTitle.
	 */
	final private String tag = TitleServiceClient.class.getSimpleName();
	/**
	 * Target of every forwarded call; set once by the constructor and never replaced.
	 */
	private TitleService service;

    /**
     * Package-private, so only code in this package can create a client around a service.
     */
    TitleServiceClient(TitleService service) {
		this.service = service;
	}

    /**
     * True only when the service answers isReady with true; an unreachable service yields false
     * instead of an exception.
     */
    public boolean isConnected() {
        try {
            return service.isReady();
        } catch (RemoteException e) {
            return false;
        }
    }

	/**
	 * Returns the service's isAvailable answer for the title, or false when the call throws.
	 */
	public boolean isLocked(String titleId) {
		try {
			return service.isAvailable(titleId);
		} catch (RemoteException e) {
		}
		return false;
	}

	/**
	 * Failures are dropped, so the caller cannot tell whether the title was deleted.
	 */
	public void deleteTitle(String titlePath) {
		try {
			service.deleteTitle(titlePath);
		} catch (RemoteException e) {
		}
		
	}

	public Catalog getCatalog() {
		try {
			return service.getCatalog();
		} catch (RemoteException e) {
			return null;
		}
	}

	/**
	 * A null result can mean either a failed call or a null list from the service.
	 */
	public List listChildren(String titleId, String topicId, boolean includeType) {
		try {
			return service.listChildren(titleId, topicId, includeType);
		} catch (RemoteException e) {
			return null;
		}
	}
	public String[] getSectionIds(String titleId){
		try {
			return service.listSections(titleId);
		} catch (RemoteException e) {
			return null;
		}
	}

	public String getPageText(String id) {
		try {
			return service.getPageText(id);
		} catch (RemoteException e) {
			return null;
		}
	}

	public Title getTitle(String titleId){
		try {
			return service.getTitle(titleId);
		} catch (RemoteException e) {
			Log.e(tag, "" + e);
			return null;
		}
	}

	public Bitmap loadImage(String titleId, String imageSrc, boolean b) {
		try {
			return service.loadImage(titleId, imageSrc, b);
		} catch (RemoteException e) {
			return null;
		}
	}
	public Topic searchTopic(String titleId, String href, String elinkUrl, boolean includeType) {
		try {
			return service.searchTopic(titleId, href, elinkUrl, includeType);
		} catch (RemoteException e) {
			return null;
		}
	}
	public Topic getTopic(String titleId, String href, String elinkUrl, boolean includeType) {
		try {
			return service.getTopic(titleId, href, elinkUrl, includeType);
		} catch (RemoteException e) {
			return null;
		}
	}
	public Topic findTopic(String titleId, String href, String elinkUrl, boolean includeType) {
		try {
			return service.findTopic(titleId, href, elinkUrl, includeType);
		} catch (RemoteException e) {
			return null;
		}
	}
	public String[] listTitleNames(String titleId) {
		try {
			return service.listTitleNames(titleId);
		} catch (RemoteException e) {
			return null;
		}
	}

	@Override
	public void renameUserFolder(String oldUserId, String newUserId, boolean subscribed) {
		try {
			service.renameUserFolder(oldUserId, newUserId, subscribed);
		} catch (RemoteException e) {
			// do nothing
		}
		
	}
	@Override
	public void addBookmark(String titleId, String topicId, String topic_name) {
		try {
			service.addBookmark(titleId, topicId, topic_name);
		} catch (RemoteException e) {
			// do nothing
		}
		
	}
	@Override
	public void saveLocation(String titleId, String toString) {
		try {
			service.saveLocation(titleId, toString);
		} catch (RemoteException e) {
			// do nothing
		}
	}

	/**
	 * Returns the service's updated node, or null when the call throws.
	 */
	public HierarchicalList updateHierarchy(String titleId, String ref, HierarchicalList n, boolean isLeaf, String elink, Parser parser) {
		try {
			return service.updateHierarchy(titleId, ref, n, isLeaf, elink, parser);
		} catch (RemoteException e) {
			// do nothing
		}
		return null;
	}
}
