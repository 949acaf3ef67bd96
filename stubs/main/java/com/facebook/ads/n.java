// Stand-in for the shrunk ads SDK (Facebook Audience Network): the interstitial's listener.
package com.facebook.ads;

public interface n {
    void a(b ad);

    void a(b ad, d error);

    void b(b ad);

    void c(b ad);

    void d(b ad);

    /** The interstitial was dismissed. */
    void e(b ad);
}
