// Stand-in for the shrunk ads SDK (Facebook Audience Network): a banner size.
package com.facebook.ads;

public class h {
    public static final h c = new h();
}
