// Stand-in for the Google Mobile Ads SDK: no network; an ad loads at once, empty, and show() shows
// nothing.
package unnamed;

public class AdRequest {
    public static final String FLAG_TEST_DEVICE = "TEST_DEVICE";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
