// Stand-in for the shrunk ads SDK (Facebook Audience Network): the cache flags.
package com.facebook.ads;

public class s {
    public enum b {
        ALL
    }
}
