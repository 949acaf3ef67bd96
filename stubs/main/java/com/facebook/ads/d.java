// Stand-in for the shrunk ads SDK (Facebook Audience Network): an ad error.
package com.facebook.ads;

public class d {
}
