package app.ads;

/**
 * Forwards a() to next and does nothing while next is null.
 */
public class AdCallbackChain implements AdCallback {
    public AdCallback next;

    @Override
    public void a() {
        AdCallback next = this.next;
        if (next != null) next.a();
    }
}
