// Stand-in for the shrunk ads SDK (Facebook Audience Network): the native ad view types.
package com.facebook.ads;

public class u {
    public enum a {
        HEIGHT_300
    }
}
