/*
 * Defines a Binder interface for a title repository, together with the two halves that carry its
 * calls across processes. Stub.asInterface hands back a same-process object directly. Otherwise it
 * wraps the binder in a Proxy, which writes the interface token, the arguments in a fixed order
 * and a transaction code into a Parcel and sends it with transact. On the serving side,
 * Stub.onTransact maps the code back to a method of the concrete subclass, reads the arguments in
 * that same order, and replies with an exception marker followed by the result. ParcelUtils frames
 * nullable Parcelable values with a presence flag so both sides agree where each value ends.
 */
package app.titleservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.telbeza.lonestar.repository.models.Catalog;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Parser;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.repository.models.Topic;

import java.util.List;

/**
 * Binder interface for the lonestar repository title service.
 *
 */
public interface TitleService extends IInterface {

	String getPageText(String title) throws RemoteException ;

	List listChildren(String titleName, String topicId, boolean includeType) throws RemoteException;

	boolean isAvailable(String titleName) throws RemoteException ;

	Catalog getCatalog() throws RemoteException;

	/**
	 * Unlike most methods here, it declares no RemoteException, so callers holding the interface
	 * type are not forced to handle binder failures for it. The same holds for hasTopic,
	 * getFileName, listTitles and refresh.
	 */
	String resolveUrl(String id, String url, String ref, boolean handleElinkUrl);

	boolean hasTopic(String titleName, String topicId, boolean leafOnly);

	String[] listTitleNames(String titleId) throws RemoteException ;
	void deleteTitle(String titleId) throws RemoteException ;

	String getFileName(String titleId);

	HierarchicalList updateHierarchy(String titleId, String topicId, HierarchicalList list, boolean isLeafTopic, String id, Parser p)
			throws RemoteException;

    void renameUserFolder(String oldUserId, String newUserId, boolean subscribed) throws RemoteException ;

    boolean isReady() throws RemoteException ;

	void saveLocation(String titleId, String location) throws RemoteException ;

	Topic findTopic(String titleId, String href, String refUrl, boolean j) throws RemoteException ;

	Topic getTopic(String titleId, String topic, String elinkUrl, boolean includeType) throws RemoteException;

	Topic searchTopic(String titleId, String topic, String s, boolean b) throws RemoteException ;

	String[] listSections(String titleId) throws RemoteException ;

	List listTitles(String id);

	void addBookmark(String titleId, String topic, String s) throws RemoteException ;

	Bitmap loadImage(String titleId, String url, boolean thumbnail) throws RemoteException ;

	Title getTitle(String titleId) throws RemoteException;

	public void refresh();

	/**
	 * Shared framing for nullable Parcelable values: every object is preceded by an int flag, so
	 * the reader knows whether to call the creator or return null. Both the proxy and onTransact
	 * use it, which keeps the two sides byte-compatible.
	 */
	public static abstract class ParcelUtils
	{
		/**
		 * Reads the flag written by writeParcelable. On 0 it returns null and leaves the creator
		 * unused; on any other value the creator consumes the object that follows. For example, a
		 * null Topic reply is a single int 0 after the exception marker.
		 */
		private static Object readParcelable(Parcel parcel, Parcelable.Creator creator)
		{
			Object obj = null;
			if (parcel.readInt() != 0) obj = creator.createFromParcel(parcel);
			return obj;
		}

		/**
		 * Writes 1 and then the object, or just 0 for null. The arg value is passed through as the
		 * write flags, so replies use PARCELABLE_WRITE_RETURN_VALUE and requests use 0.
		 */
		private static void writeParcelable(Parcel parcel, Parcelable p, int arg)
		{
			if (p != null) {
				parcel.writeInt(1);
				p.writeToParcel(parcel, arg);
			} else {
				parcel.writeInt(0);
			}
		}
	}

	/**
	 * Base class for the serving side: a concrete subclass implements the interface methods, and
	 * this class turns incoming transactions into calls on them.
	 */
	public static abstract class Stub extends Binder implements TitleService {
		/**
		 * Client-side wrapper around a binder from another process. Each forwarding method follows
		 * the same steps: obtain a request and a reply parcel, write the token and arguments, call
		 * transact, rethrow any remote exception, read the result, then recycle both parcels.
		 */
		private static class Proxy implements TitleService {
			/**
			 * Binder of the remote service; set once in the constructor and also returned by
			 * asBinder.
			 */
			private IBinder remote;

			Proxy(IBinder iBinder) {
				remote = iBinder;
			}

			@Override
			public String getPageText(String pageId) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					// The token goes first because onTransact enforces it before reading any
					// argument; a request without it is rejected.
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(pageId);
					// Flag 0 makes this a blocking two-way call, so the reply parcel is filled by
					// the time transact returns.
					this.remote.transact(TRANSACTION_getPageText, src, res, 0);
					// Must run before the result is read: it consumes the marker written by
					// writeNoException and rethrows an exception the server reported in place of a
					// result.
					res.readException();
					return res.readString();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					res.recycle();
					src.recycle();
				}
			}

			/**
			 * The reply is decoded as a typed list of HierarchicalList entries, matching
			 * writeTypedList in onTransact; the method's return type is a raw List, hence the
			 * unchecked suppression.
			 */
			@SuppressWarnings("unchecked")
			@Override
			public List listChildren(String titleId, String topicId, boolean onlyLeaves)
					throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(titleId);
					src.writeString(topicId);
					// Booleans travel as an int, 1 for true and 0 for false; the server decodes
					// any nonzero value as true.
					src.writeInt((onlyLeaves) ? 1 : 0);
					this.remote.transact(TRANSACTION_listChildren, src, res, 0);
					res.readException();
					return res.createTypedArrayList(HierarchicalList.CREATOR);
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			@Override
			public boolean isAvailable(String titleId) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(titleId);
					this.remote.transact(TRANSACTION_isAvailable, src, res, 0);
					res.readException();
					return res.readInt() != 0;
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			@Override
			public Catalog getCatalog() throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(TRANSACTION_getCatalog, src, res, 0);
					res.readException();
					// Yields null when the server wrote the 0 presence flag because getCatalog
					// returned null.
					return (Catalog) ParcelUtils.readParcelable(res, Catalog.CREATOR);
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			/**
			 * Returns the wrapped remote binder rather than the proxy itself, so the service
			 * reference can be passed on or compared.
			 */
			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public String[] listTitleNames(String id) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(id);
					this.remote.transact(TRANSACTION_listTitleNames, src, res, 0);
					res.readException();
					return res.createStringArray();
				} finally {
					res.recycle();
					src.recycle();
				}
			}
			
			@Override
			public void deleteTitle(String id) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(id);
					this.remote.transact(TRANSACTION_deleteTitle, src, res, 0);
					res.readException();
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			/**
			 * Argument order on the wire is titleId, ref, parent list, leaf flag, href, parser.
			 * onTransact reads in exactly this order, so reordering either side shifts every later
			 * field.
			 */
			@Override
			public HierarchicalList updateHierarchy(String titleId, String ref, HierarchicalList parent, boolean doLeaf, String href, Parser parser) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(titleId);
					src.writeString(ref);
					// Both parent and parser may be null; ParcelUtils then writes only a 0 flag
					// and the server receives null for that argument.
					ParcelUtils.writeParcelable(src, parent, 0);
					src.writeInt((doLeaf) ? 1  : 0);
					src.writeString(href);
					ParcelUtils.writeParcelable(src, parser, 0);
					this.remote.transact(TRANSACTION_updateHierarchy, src, res, 0);

					res.readException();
					return (HierarchicalList) ParcelUtils.readParcelable(res, HierarchicalList.CREATOR);
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			@Override
			public void renameUserFolder(String oldUserId, String newUserId, boolean subscribed) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();
				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(oldUserId);
					src.writeString(newUserId);
					src.writeInt((subscribed) ? 1 : 0);
					this.remote.transact(TRANSACTION_renameUserFolder, src, res, 0);
					res.readException();

				} finally {
					res.recycle();
					src.recycle();
				}
			}

			@Override
			public boolean isReady() throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();
				try {
					src.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(TRANSACTION_isReady, src, res, 0);
					res.readException();
					return res.readInt() != 0;
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			@Override
			public void saveLocation(String titleId, String loc) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(titleId);
					src.writeString(loc);
					this.remote.transact(TRANSACTION_saveLocation, src, res, 0);
					res.readException();

				} finally {
					res.recycle();
					src.recycle();
				}
			}

			@Override
			public Topic findTopic(String titleId, String basePath, String path, boolean preserveFragment) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(titleId);
					src.writeString(basePath);
					src.writeString(path);
					src.writeInt((preserveFragment) ? 1 : 0);
					this.remote.transact(TRANSACTION_findTopic, src, res, 0);
					res.readException();


					// Null when the server's lookup returned null. findTopic, getTopic and
					// searchTopic share this wire shape and differ only in their transaction code.
					return (Topic) ParcelUtils.readParcelable(res, Topic.CREATOR);
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			@Override
			public Topic getTopic(String title, String basePath, String path, boolean preserveFragment) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(title);
					src.writeString(basePath);
					src.writeString(path);
					src.writeInt((preserveFragment) ? 1 : 0);
					this.remote.transact(TRANSACTION_getTopic, src, res, 0);
					res.readException();


					return (Topic) ParcelUtils.readParcelable(res, Topic.CREATOR);
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			@Override
			public Topic searchTopic(String titleId, String basePath, String path, boolean preserveFragment) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(titleId);
					src.writeString(basePath);
					src.writeString(path);
					src.writeInt((preserveFragment) ? 1 : 0);
					this.remote.transact(TRANSACTION_searchTopic, src, res, 0);
					res.readException();

					return (Topic) ParcelUtils.readParcelable(res, Topic.CREATOR);
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			@Override
			public String[] listSections(String titleId) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(titleId);
					this.remote.transact(TRANSACTION_listSections, src, res, 0);
					res.readException();
					return res.createStringArray();
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			@Override
			public void addBookmark(String titleId, String pageId, String desc) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(titleId);
					src.writeString(pageId);
					src.writeString(desc);
					this.remote.transact(TRANSACTION_addBookmark, src, res, 0);
					res.readException();

				} finally {
					res.recycle();
					src.recycle();
				}

			}

			@Override
			public Bitmap loadImage(String titleId, String url, boolean preserveFragment) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(titleId);
					src.writeString(url);
					src.writeInt((preserveFragment) ? 1 : 0);
					this.remote.transact(TRANSACTION_loadImage, src, res, 0);
					res.readException();

					return (Bitmap) ParcelUtils.readParcelable(res, Bitmap.CREATOR);
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			@Override
			public Title getTitle(String titleId) throws RemoteException {
				Parcel src = Parcel.obtain();
				Parcel res = Parcel.obtain();

				try {
					src.writeInterfaceToken(DESCRIPTOR);
					src.writeString(titleId);
					this.remote.transact(TRANSACTION_getTitle, src, res, 0);
					res.readException();
					return (Title) ParcelUtils.readParcelable(res, Title.CREATOR);
				} finally {
					res.recycle();
					src.recycle();
				}
			}

			// The calls below are not available through the client proxy.
			@Override
			public String resolveUrl(String id, String url, String ref, boolean handleElinkUrl) {
				throw new UnsupportedOperationException();
			}

			@Override
			public boolean hasTopic(String titleName, String topicId, boolean leafOnly) {
				throw new UnsupportedOperationException();
			}

			@Override
			public String getFileName(String titleId) {
				throw new UnsupportedOperationException();
			}

			@Override
			public List listTitles(String id) {
				throw new UnsupportedOperationException();
			}

			@Override
			public void refresh() {
				throw new UnsupportedOperationException();
			}
		}
		/**
		 * Interface token checked by enforceInterface and looked up by queryLocalInterface; client
		 * and server must use the identical string.
		 */
		private static final String DESCRIPTOR = "com.telbeza.lonestar.repository.ISkyscapeTitleService";
		/**
		 * Transaction codes; the proxy and onTransact must agree on each value. All are at or
		 * above IBinder.FIRST_CALL_TRANSACTION, which is 1, so onTransact enforces the token for
		 * every one. Codes 11, 12, 14, 16 and 18 are dispatched in onTransact but never sent by
		 * Proxy.
		 */
		private static final int TRANSACTION_listChildren = 1;
		private static final int TRANSACTION_updateHierarchy = 2;
		private static final int TRANSACTION_searchTopic = 3;
		private static final int TRANSACTION_getTitle = 4;
		private static final int TRANSACTION_addBookmark = 5;
		private static final int TRANSACTION_saveLocation = 6;
		private static final int TRANSACTION_getPageText = 7;
		private static final int TRANSACTION_isAvailable = 8;
		private static final int TRANSACTION_listSections = 9;
		private static final int TRANSACTION_listTitleNames = 10;
		private static final int TRANSACTION_hasTopic = 11;
		private static final int TRANSACTION_getFileName = 12;

		private static final int TRANSACTION_renameUserFolder = 13;

		private static final int TRANSACTION_refresh = 14;

		private static final int TRANSACTION_deleteTitle = 15;

		private static final int TRANSACTION_listTitles = 16;

		private static final int TRANSACTION_loadImage = 17;
			private static final int TRANSACTION_resolveUrl = 18;

		private static final int TRANSACTION_getCatalog = 19;

		private static final int TRANSACTION_isReady = 20;
		private static final int TRANSACTION_findTopic = 21;
		private static final int TRANSACTION_getTopic = 22;

		/**
		 * attachInterface registers this object under DESCRIPTOR, which lets asInterface in the
		 * same process find it and skip parceling.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. If the binder lives in this process and its local
		 * interface is a TitleService, that object is called directly; otherwise calls go through
		 * a new Proxy.
		 */
		public static TitleService asInterface(IBinder iBinder) {
			if (iBinder == null) return null;
			IInterface iface = iBinder.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof TitleService) return (TitleService) iface;
			return new Proxy(iBinder);
		}

		/**
		 * The stub is itself the binder, so a service can hand this object out as its IBinder.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Returning true marks the code as handled; each handled reply holds the exception marker
		 * followed by the result, if any.
		 */
		public boolean onTransact(int code, Parcel src, Parcel res, int flag) throws RemoteException {
			// Only user call codes carry the token; system codes outside this range, such as
			// INTERFACE_TRANSACTION, are handled without checking it.
			if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
				src.enforceInterface(DESCRIPTOR);
			}

			// Answers a descriptor query with DESCRIPTOR so the framework can report which
			// interface this binder implements.
			if (code == IBinder.INTERFACE_TRANSACTION) {
				res.writeString(DESCRIPTOR);
				return true;
			}

			// Each case reads its arguments inline inside the call. Java evaluates arguments left
			// to right, so the reads happen in the order the proxy wrote them.
			switch (code)
			{

				case TRANSACTION_loadImage:
				{
					Bitmap b = loadImage(src.readString(), src.readString(), src.readInt() != 0);
					res.writeNoException();
					// Return values are written with PARCELABLE_WRITE_RETURN_VALUE as flags,
					// telling a Parcelable it is being written as a result.
					ParcelUtils.writeParcelable(res, b, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;

				}
				case TRANSACTION_getPageText:
				{
					String pageText = getPageText(src.readString());
					res.writeNoException();
					res.writeString(pageText);
					return true;
				}
				case TRANSACTION_listChildren:
				{
					List l = listChildren(src.readString(), src.readString(), src.readInt() != 0);
					res.writeNoException();
					// writeTypedList here pairs with createTypedArrayList on the proxy side, so
					// the list must hold Parcelable elements.
					res.writeTypedList(l);
					return true;
				}
				case TRANSACTION_isAvailable:
				{
					boolean isAvail = isAvailable(src.readString());
					res.writeNoException();
					res.writeInt((isAvail) ? 1 : 0);
					return true;
				}
				case TRANSACTION_getCatalog:
				{
					Catalog c = getCatalog();
					res.writeNoException();
					ParcelUtils.writeParcelable(res, c, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

					return true;
				}
				case TRANSACTION_listTitleNames:
				{
					String[] ids = listTitleNames(src.readString());
					res.writeNoException();
					res.writeStringArray(ids);
					return true;
				}
				case TRANSACTION_hasTopic:
				{
					boolean found = hasTopic(src.readString(), src.readString(), src.readInt() != 0);
					res.writeNoException();
					res.writeInt((found) ? 1 : 0);
					return true;
				}
				case TRANSACTION_getFileName:
				{
					String fileName = getFileName(src.readString());
					res.writeNoException();
					res.writeString(fileName);
					return true;
				}
				case TRANSACTION_deleteTitle:
				{
					deleteTitle(src.readString());
					res.writeNoException();
					return true;
				}
				case TRANSACTION_updateHierarchy:
				{
					// Six fields in request order: two strings, a framed HierarchicalList, a
					// boolean int, a string and a framed Parser. The two nested reads each consume
					// their own presence flag.
					HierarchicalList node = updateHierarchy(src.readString(), src.readString(), (HierarchicalList) ParcelUtils.readParcelable(src, HierarchicalList.CREATOR), src.readInt()!=0, src.readString(),  (Parser) ParcelUtils.readParcelable(src,Parser.CREATOR));
					res.writeNoException();
					ParcelUtils.writeParcelable(res, node, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}

				case TRANSACTION_renameUserFolder:
				{
					renameUserFolder(src.readString(), src.readString(), src.readInt() != 0);
					res.writeNoException();
					return true;
				}

				case TRANSACTION_refresh:
				{
					// Takes no arguments and replies with only the exception marker.
					refresh();
					res.writeNoException();
					return true;
				}

				case TRANSACTION_isReady:
				{
					boolean isAvail = isReady();
					res.writeNoException();
					res.writeInt((isAvail) ? 1 : 0);
					return true;
				}
				case TRANSACTION_saveLocation:
				{
					saveLocation(src.readString(), src.readString());
					res.writeNoException();
					return true;
				}
				case TRANSACTION_searchTopic:
				{
					Topic t = searchTopic(src.readString(), src.readString(), src.readString(), src.readInt() != 0);
					res.writeNoException();

					ParcelUtils.writeParcelable(res, t, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getTopic:
				{
					Topic t = getTopic(src.readString(), src.readString(), src.readString(), src.readInt() != 0);
					res.writeNoException();
					ParcelUtils.writeParcelable(res, t, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

					return true;
				}
				case TRANSACTION_findTopic:
				{
					Topic t = findTopic(src.readString(), src.readString(), src.readString(), src.readInt() != 0);
					res.writeNoException();
					
					ParcelUtils.writeParcelable(res, t, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

					return true;
				}
				case TRANSACTION_listSections:
				{
					String[] t = listSections(src.readString());
					res.writeNoException();
					res.writeStringArray(t);
					return true;
				}
				case TRANSACTION_addBookmark:
				{
					addBookmark(src.readString(), src.readString(), src.readString());
					res.writeNoException();
					return true;
				}
				case TRANSACTION_getTitle:
				{
					Title c = getTitle(src.readString());
					res.writeNoException();
					ParcelUtils.writeParcelable(res, c, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_listTitles:
				{
					List titles = listTitles(src.readString());
					res.writeNoException();
					// Written as a string list, so the List returned by listTitles must hold
					// strings.
					res.writeStringList(titles);

					return true;
				}
				case TRANSACTION_resolveUrl:

					// Four fields: three strings and a boolean int. The resolved string, possibly
					// null, is the whole result.
					String url = resolveUrl(src.readString(), src.readString(), src
							.readString(), src.readInt() != 0);
					res.writeNoException();
					res.writeString(url);
					return true;
			}
			// Codes not matched above fall through to Binder's default handling, which covers its
			// built-in system codes and reports the rest as unhandled.
			return super.onTransact(code, src, res, flag);
		}
	}
}
