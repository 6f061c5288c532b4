package app.databinding;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telbeza.Lonestar.cardiacicd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

  /**
   * Matches the three-argument static inflate that every binding has, so method references from
   * different binding classes fit in one array.
   */
  interface Inflate {
    Object inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent);
  }

  /** Each binding inflates and binds its own layout; a missing view or one of another type fails. */
  @Test
  public void everyBindingBindsItsLayout() {
    // AppTheme is applied so that theme attributes in the layouts resolve as they do in the app.
    LayoutInflater inflater = LayoutInflater.from(
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    // Only bindings listed here are checked; a new binding class has to be added to this list.
    Inflate[] bindings = {
        AlreadyRatedAppBinding::inflate, CarouselItemBinding::inflate, EndUserLicenseBinding::inflate,
        FavouritesNotesBinding::inflate, FeatureItemBinding::inflate, FragmentAudioBinding::inflate,
        HierarchicalListBinding::inflate, HomeBinding::inflate, HomeScreenBinding::inflate,
        ItemRowBinding::inflate, LoginBinding::inflate, NotesPopupBinding::inflate,
        ProductDetailBinding::inflate, PurchaseOptionsBinding::inflate, QueriousBinding::inflate,
        RateAppBinding::inflate, SelectIndexBinding::inflate, SkyscapeActLinkBinding::inflate,
        SplashBinding::inflate, SplashPopupBinding::inflate, SubscriptionItemBinding::inflate,
        TopicBinding::inflate, VoucherSplashBinding::inflate, WebBinding::inflate,
        WebViewPopupBinding::inflate, WelcomeBinding::inflate, BannerBinding::inflate,
        HistoryPopupBinding::inflate, PopupListBinding::inflate,
    };
    for (Inflate binding : bindings) {
      // The result is ignored. The test passes when no inflate throws.
      binding.inflate(inflater, null, false);
    }
  }
}
