package app.titleservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telbeza.lonestar.repository.service.TitleManagerService;
import com.telbeza.lonestar.repository.service.UserInfoFetcherService;

/**
 * Binds TitleManagerService and hands its binder to the app as a TitleSource.
 */
public class SkyscapeTitleManager {

	private final Context context;
	private ConnectionListener listener;
	private TitleServiceClient titleSource;
	private boolean bound;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			titleSource = new TitleServiceClient(TitleService.Stub.asInterface(binder));
			if (listener != null) {
				listener.onConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			titleSource = null;
			if (listener != null) {
				listener.onDisconnected();
			}
		}
	};

	public SkyscapeTitleManager(Context context) {
		this.context = context;
	}

	/** Binds the title service; the listener hears when it is connected. */
	public void setConnectionListener(ConnectionListener listener) {
		this.listener = listener;
		if (!bound) {
			bound = context.bindService(new Intent(context, TitleManagerService.class), connection, Context.BIND_AUTO_CREATE);
		}
	}

	public void disconnect() {
		if (bound) {
			context.unbindService(connection);
			bound = false;
		}
		titleSource = null;
	}

	public boolean isConnected() {
		return titleSource != null;
	}

	public TitleSource getTitleSource() {
		return titleSource;
	}

	public AccountApi getAccountApi() {
		return new AccountApi();
	}

	/** Fetches the user's profile from the publisher (UserInfoFetcherService saves it). */
	public static void syncUser(Context context, String userId, String email, String password) {
		Intent work = new Intent();
		work.putExtra("user_id", userId);
		work.putExtra("user_name", email);
		UserInfoFetcherService.enqueue(context, work);
	}

	/** Stores what receipt verification gives through the title service, where its licence check reads it. */
	public class AccountApi {
		/** The receipt-verification reply (verification/VerificationResponse.txt). */
		public void storeReceiptJson(String customerId, String json) {
			titleSource.saveLocation(customerId, json);
		}

		/** A verified purchase receipt (Receipts/&lt;id&gt;.txt). */
		public void storeReceiptWithToken(String customerId, String receiptJson, String id) {
			titleSource.addBookmark(customerId, receiptJson, id);
		}
	}
}
