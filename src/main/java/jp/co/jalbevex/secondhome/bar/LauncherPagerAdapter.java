/*
 * Supplies the overlay's two pager pages. Page 0 is the launcher grid, with a fresh AppGridAdapter
 * styled from the overlay's style. Page 1 is the tools grid with a new ToolAdapter. Both adapters
 * and the tools page root are stored on the overlay, and the receivers and listeners read them
 * from there. Creating a page wires its grid to the overlay's shared click and long-click
 * listeners before the adapter is attached.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import jp.co.jalbevex.secondhome.AppSettings;
import jp.co.jalbevex.secondhome.R;

public class LauncherPagerAdapter extends PagerAdapter {
  final SecondHomeOverlay home;
  private final String[] tabTitles = { "LAUNCHER", "TOOLS & SETTINGS" };

  public LauncherPagerAdapter(SecondHomeOverlay home) {
    this.home = home;
  }

  @Override
  public int getCount() {
    // Must match the length of tabTitles, which getPageTitle indexes directly.
    return 2;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page object is its root view, which instantiateItem returns.
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ViewPager pager = (ViewPager) container;

    pager.removeView((View) object);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabTitles[position];
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Only page 1 uses this inflater. Page 0 inflates through home.context.
    LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View tabView = null;
    GridView gridLaunch;

    switch (position) {
    case 0:
      // Recreating this page replaces home.appGridAdapter, so later reloads act on the newest
      // grid.
      tabView = View.inflate(home.context, R.layout.view_home_launcher, null);

      gridLaunch = (GridView) tabView.findViewById(R.id.gridLaunch);
      gridLaunch.setOnItemClickListener(home.appClickListener);
      gridLaunch.setOnItemLongClickListener(home.appLongClickListener);

      // Columns follow the slot count, 4 for 24 slots and 3 otherwise. This puts the arrow cell
      // (index 3 or 2) at the end of the first row.
      if (AppSettings.getLauncherLayout(home.context) == 24) {
        gridLaunch.setNumColumns(4);
      } else {
        gridLaunch.setNumColumns(3);
      }
      home.appGridAdapter = new AppGridAdapter(home.context);
      // setStyle runs before setAdapter so that the margin and tint are set before any cell is
      // inflated. The style's itemSpacing becomes the cell margin and its labelColor the arrow
      // tint.
      home.appGridAdapter.setStyle(home.style.tabPaddingLeft, home.style.tabPaddingTop,
          home.style.itemSpacing, home.style.labelColor);
      gridLaunch.setAdapter(home.appGridAdapter);
     
      break;
    case 1:
      tabView = inflater.inflate(R.layout.view_functions, null);
      // AllocFinishReceiver finds the cleaner status view through this root.
      home.overlayContainer = (ViewGroup) tabView;
      gridLaunch = (GridView) tabView.findViewById(R.id.gridLaunch);

      gridLaunch.setOnItemClickListener(home.toolClickListener);
      gridLaunch.setOnItemLongClickListener(home.toolLongClickListener);

      // Until this page is created, home.toolAdapter stays null. Other classes check for that.
      home.toolAdapter = new ToolAdapter(home);

      gridLaunch.setAdapter(home.toolAdapter);
      break;
    }
    // getCount limits positions to 0 and 1, so tabView is always assigned before use. The view is
    // inserted at index 0 of the pager.
    tabView.setBackgroundColor(home.style.backgroundColor);
    ((ViewPager) container).addView(tabView, 0);
    return tabView;
  }

}
