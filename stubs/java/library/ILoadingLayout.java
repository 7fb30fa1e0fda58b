// Stand-in for ILoadingLayout of the modified Android-PullToRefresh (Chris Banes' library, repackaged as `library`):
// the labels a pull-to-refresh header or footer shows.
package library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
