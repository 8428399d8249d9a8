package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for the navigator interface of MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: what a MagicIndicator hands the pager's events to.
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
