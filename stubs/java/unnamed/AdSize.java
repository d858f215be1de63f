// Stand-in for the Google Mobile Ads SDK: no network; an ad loads at once, empty, and show() shows
// nothing.
package unnamed;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
