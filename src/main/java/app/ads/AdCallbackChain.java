package app.ads;

/**
 * Forwards onAdClicked() to next and does nothing while next is null.
 */
public class AdCallbackChain implements AdClickCallback {
    public AdClickCallback next;

    @Override
    public void onAdClicked() {
        AdClickCallback next = this.next;
        if (next != null) next.onAdClicked();
    }
}
