package jp.co.jalbevex.secondhome.bar;

import android.support.v4.view.ViewPager;

/**
 * Refreshes the header on every onPageSelected call. The other two callbacks do nothing.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
  final SecondHomeOverlay home;

  PageChangeListener(SecondHomeOverlay home) {
    this.home = home;
  }

  @Override
  public void onPageSelected(int position) {
    home.updateHeader();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(int position) {
  }
}
