package jp.co.jalbevex.secondhome.bar;

import android.support.v4.view.cn;

/**
 * Refreshes the header on every a(int) call. The other two callbacks do nothing.
 */
class PageChangeListener implements cn {
  final SecondHomeOverlay home;

  PageChangeListener(SecondHomeOverlay home) {
    this.home = home;
  }

  @Override
  public void a(int position) {
    home.updateHeader();
  }

  @Override
  public void a(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void b(int position) {
  }
}
