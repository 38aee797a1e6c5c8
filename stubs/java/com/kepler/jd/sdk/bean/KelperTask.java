// Stand-in for the JD (Kepler) SDK: the handle of an opening; nothing is left running.
package com.kepler.jd.sdk.bean;

public class KelperTask {
}
