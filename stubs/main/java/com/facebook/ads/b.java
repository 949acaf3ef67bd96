// Stand-in for the shrunk ads SDK (Facebook Audience Network): an ad. No ad ever loads.
package com.facebook.ads;

public interface b {
}
