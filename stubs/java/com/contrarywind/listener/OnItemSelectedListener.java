// Small working replacement for the WheelView listener: told the index that settles in the middle.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
