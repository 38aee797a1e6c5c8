// Small working replacement for Matisse: the "original size" switch; the system picker has none, so it is not called.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
