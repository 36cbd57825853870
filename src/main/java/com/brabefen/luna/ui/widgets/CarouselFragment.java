/*
 * Shows a swipeable pager of image-and-message pages that turns itself on a timer. newInstance
 * checks the two arrays and stores them both in fields and in the argument bundle. onCreateView
 * reloads them from the bundle, picks one of two layouts, and connects the pager to the inner
 * adapter, a drag listener and an AutoScrollHandler. onResume starts the timer and onPause stops
 * it, and a user drag also stops it until the next onResume.
 */
package com.brabefen.luna.ui.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentCarouselBinding;
import com.brabefen.luna.databinding.FragmentCarouselDotsInsideBinding;
import com.brabefen.luna.ui.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.rd.PageIndicatorView;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class CarouselFragment extends BaseFragment {
  private static final String ARG_DRAWABLE_IDS = "drawableIds";
  private static final String ARG_MESSAGES = "messages";
  private static final String ARG_LAYOUT_RES = "layoutRes";
  private static final String ARG_DOTS_INSIDE = "dotsInside";

  /**
   * Milliseconds between automatic page turns. It is copied into the handler in onCreateView, so a
   * later change does not reach a handler that already exists.
   */
  public long scrollDelay = 4_000;
  public int pageCount;
  public @LayoutRes int layoutRes;
  public boolean dotsInside;
  public int[] drawableIds;
  public CharSequence[] messages;
  public ViewPager carouselPager;
  public PageIndicatorView pageIndicator;
  public AutoScrollHandler autoScrollHandler;
  public FragmentCarouselBinding binding;
  public FragmentCarouselDotsInsideBinding dotsInsideBinding;

  /**
   * Both arrays must be non-null and of equal length, because page i shows drawableIds[i] with
   * messages[i] and the page count comes from messages.
   */
  public static CarouselFragment newInstance(
      int[] drawableIds,
      CharSequence[] messages,
      @LayoutRes int layoutRes,
      boolean dotsInside) {
    if (drawableIds == null || messages == null) {
      throw new IllegalArgumentException("Parameters drawableIds and messages cannot be null");
    }

    if (drawableIds.length != messages.length) {
      throw new IllegalArgumentException("drawableIds.length != messages.length");
    }

    CarouselFragment fragment = new CarouselFragment();
    fragment.drawableIds = drawableIds;
    fragment.messages = messages;
    fragment.pageCount = messages.length;
    fragment.layoutRes = layoutRes;
    fragment.dotsInside = dotsInside;

    // The same values go into the arguments so onCreateView can restore them when the framework
    // recreates the fragment through its no-argument constructor, which leaves these fields at
    // their defaults.
    Bundle args = new Bundle();
    args.putIntArray(ARG_DRAWABLE_IDS, drawableIds);
    args.putCharSequenceArray(ARG_MESSAGES, messages);
    args.putInt(ARG_LAYOUT_RES, layoutRes);
    args.putBoolean(ARG_DOTS_INSIDE, dotsInside);
    fragment.setArguments(args);

    return fragment;
  }

  @Nullable @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    Bundle args = getArguments();
    // Restores only when messages were stored, which newInstance always does; without arguments
    // the fields keep whatever was set on them directly.
    if (args != null && args.containsKey(ARG_MESSAGES)) {
      drawableIds = args.getIntArray(ARG_DRAWABLE_IDS);
      messages = args.getCharSequenceArray(ARG_MESSAGES);
      pageCount = messages.length;
      layoutRes = args.getInt(ARG_LAYOUT_RES);
      dotsInside = args.getBoolean(ARG_DOTS_INSIDE);
    }

    final View view;

    // Both layouts expose a pager and an indicator under the same names, so the rest of the class
    // works the same with either binding.
    if (dotsInside) {
      dotsInsideBinding = FragmentCarouselDotsInsideBinding.inflate(inflater, container, false);
      view = dotsInsideBinding.getRoot();

      carouselPager = dotsInsideBinding.carouselViewPager;
      pageIndicator = dotsInsideBinding.carouselPageIndicator;
    } else {
      binding = FragmentCarouselBinding.inflate(inflater, container, false);
      view = binding.getRoot();

      carouselPager = binding.carouselViewPager;
      pageIndicator = binding.carouselPageIndicator;
    }

    carouselPager.setAdapter(new CarouselPagerAdapter());
    carouselPager.addOnPageChangeListener(new PageChangeListener());

    // setScrollDelay must be called before this point to take effect, since the handler keeps its
    // own final copy of the delay.
    autoScrollHandler = new AutoScrollHandler(carouselPager, scrollDelay);

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
    dotsInsideBinding = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    autoScrollHandler.stop();
  }

  @Override
  public void onResume() {
    super.onResume();
    autoScrollHandler.start();
  }

  /**
   * Converts to milliseconds, e.g. 3 with SECONDS gives 3000.
   */
  public void setScrollDelay(int delay, TimeUnit timeUnit) {
    scrollDelay = timeUnit.toMillis(delay);
  }

  public class CarouselPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Inflated without a parent, and the pager attaches it below with addView. The page layout
      // must contain carousel_page_image and carousel_page_text.
      View view = getActivity().getLayoutInflater().inflate(layoutRes, null);

      ImageView image = view.findViewById(R.id.carousel_page_image);
      TextView text = view.findViewById(R.id.carousel_page_text);

      // Guards against positions beyond the arrays; such a page is still added to the pager, just
      // left empty.
      if (position < pageCount) {
        Glide.with(CarouselFragment.this)
            .load(drawableIds[position])
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(image);

        // Set text for this carousel
        text.setText(messages[position]);
        // Turns web addresses in the message into links, and the movement method makes those links
        // respond to taps.
        Linkify.addLinks(text, Linkify.WEB_URLS);
        text.setMovementMethod(LinkMovementMethod.getInstance());
      }

      // The returned view is the key the pager later passes back to isViewFromObject and
      // destroyItem.
      container.addView(view, 0);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }

  public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
      // A drag cancels the pending turn, and auto-scrolling stays off until the next onResume
      // starts it again.
      if (state == ViewPager.SCROLL_STATE_DRAGGING && autoScrollHandler != null) {
        autoScrollHandler.stop();
      }
    }
  }

  /**
   * Static and holding the pager only weakly, so queued delayed messages do not keep the pager's
   * views in memory. Message code 1 marks a pending page turn, and at most one is queued because
   * start clears any pending one before posting.
   */
  public static class AutoScrollHandler extends Handler {
    public final long scrollDelayMillis;
    public WeakReference<ViewPager> pager;

    public AutoScrollHandler(ViewPager pager, long scrollDelayMillis) {
      this.pager = new WeakReference<>(pager);
      this.scrollDelayMillis = scrollDelayMillis;
    }

    public void start() {
      stop();
      sendEmptyMessageDelayed(1, scrollDelayMillis);
    }

    public void stop() {
      removeMessages(1);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);

      if (msg.what != 1) {
        return;
      }

      // If the pager has been collected, the loop ends here instead of posting again.
      final ViewPager pager = this.pager.get();

      if (pager == null) {
        stop();
        return;
      }

      int pageCount = pager.getAdapter().getCount();
      int nextItem = pager.getCurrentItem() + 1;

      // Wraps from the last page to the first: with 3 pages at item 2, the next item 3 equals the
      // count, so it goes back to 0.
      if (nextItem == pageCount) {
        pager.setCurrentItem(0, true);
      } else {
        pager.setCurrentItem(nextItem, true);
      }

      // Reposts itself, so turns continue every scrollDelayMillis until stop removes the message.
      sendEmptyMessageDelayed(1, scrollDelayMillis);
    }
  }
}
