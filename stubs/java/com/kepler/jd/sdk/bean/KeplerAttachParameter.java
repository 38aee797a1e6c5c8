// Stand-in for the JD (Kepler) SDK: extra parameters for an opening; the callers set none.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
